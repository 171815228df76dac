/*
 * Shows a three-column grid of short videos. The list is either the user's own, which can be
 * edited, or another user's, which is browse only; the choice depends on whether a "toUid" extra
 * was passed. The list is fetched on the first resume and again after a visit to the VIP page. For
 * the own profile an upload tile is kept as the last item, except while multi-select delete mode
 * is on. Uploading runs the picker, then the cover screen, then two parallel file uploads, and
 * finally an add request whose item is inserted just before the upload tile.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.e.a.c_2;

import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MyVideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.view.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyVideoActivity extends BaseActivity implements PhotoPicker.PickResultListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.video_rv)
    RecyclerView rvVideo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Built over videoItems itself, so every change to that list below must be followed by
     * notifyDataSetChanged before it shows up.
     */
    private MyVideoAdapter adapter;
    /**
     * True while multi-select delete is active; for that whole time the upload tile is out of the
     * list, and taps toggle selection instead of playing.
     */
    private boolean selectMode;
    /**
     * Rebuilt from scratch by buildDeleteParams on every delete request.
     */
    private String selectedIds;
    /**
     * Backing list shared with the adapter. For the own profile outside select mode its last
     * element is the upload tile (item type 1), which is why inserts use size() - 1.
     */
    List<MyVideoItemBean> videoItems = new ArrayList<>();

    private ConfirmDialog vipDialog;
    private String targetUid;
    /**
     * Local path of the picked video, kept from onMediaSelected until onActivityResult starts the
     * uploads.
     */
    private String videoPath;
    private String coverImageUrl;
    /**
     * Duration value set in onActivityResult and sent as video_time.
     */
    private int videoTime;
    /**
     * Built before uploading, and added to the list only once the add request succeeds.
     */
    private MyVideoItemBean pendingItem;

    private OssUploader uploader;
    /**
     * Remote URLs filled in by the two upload callbacks; submitVideo runs only once both are
     * non-empty.
     */
    private String uploadedVideoUrl;
    private String uploadedImageUrl;
    /**
     * Set when the VIP page is opened so that the next onResume reloads the list; firstLoad forces
     * the initial load.
     */
    private boolean needRefresh;
    private boolean firstLoad = true;
    /**
     * True when no target uid was passed. It enables the upload tile, the delete button and the
     * tips.
     */
    private boolean ownProfile;
    private String uploadFlag;
    private PermissionHelper mediaPermissionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploader = new OssUploader();
        mediaPermissionHelper = new PermissionHelper(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        targetUid = getIntent().getStringExtra("toUid");
        uploadFlag = getIntent().getStringExtra("upload_my_video");
        // An empty extra also counts as own profile; initView reads this flag, so this method has
        // to run before it.
        ownProfile = TextUtils.isEmpty(targetUid);
    }

    @Override
    public void initView() {
        super.initView();
        if (ownProfile) {
            tvTips.setVisibility(View.VISIBLE);
            // The tips text is swapped only when the extra carries exactly this value.
            if (!TextUtils.isEmpty(uploadFlag) && uploadFlag.equals("upload_my_video"))
                tvTips.setText(getResources().getString(R.string.up_my_video_text));
            tvTitle.setText(getString(R.string.edit_video_text));
        } else {
            tvTitle.setText(getString(R.string.browse_video_text));
            tvTips.setVisibility(View.GONE);
        }
        adapter = new MyVideoAdapter(videoItems, ownProfile);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 marks the upload tile added by addUploadButton; every other item is a
                // real video.
                MyVideoItemBean item = (MyVideoItemBean) adapter.getItem(position);
                if (1 == item.getItemType()) {
                    // The picker opens only after media permission is granted; a denial does
                    // nothing.
                    mediaPermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            PhotoPicker.getInstance().pickVideoByMode(MyVideoActivity.this, 1, MyVideoActivity.this, 1);
                        }
                        @Override
                        public void onDenied() {
                        }
                    });
                } else {
                    //进入播放视频页面
                    if (selectMode) {
                        // In select mode a tap flips the item's selection, and delete is enabled
                        // only if any item is still selected. For example, selecting A and then
                        // deselecting A leaves delete disabled.
                        item.setSelect(!item.isSelect());
                        adapter.notifyDataSetChanged();
                        boolean enabled = false;
                        for (MyVideoItemBean temp : videoItems) {
                            if (temp.isSelect()) {
                                enabled = true;
                                break;
                            }
                        }
                        tvDelete.setEnabled(enabled);
                    } else {
                        // Items with status "1" play; any other status shows the VIP dialog
                        // instead.
                        if ("1".equals(item.getVideoStatus())) {
                            openVideoPlayer(position);
                        } else {
                            addBaseLayout();
                        }
                    }
                }
            }
        });
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvVideo.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(getApplicationContext(), 10), true));
        rvVideo.setAdapter(adapter);
    }

    /**
     * Builds the playlist handed to VideoPlayActivity, together with the tapped position.
     */
    private void openVideoPlayer(int position) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        ArrayList<MyVideoItemBean> urls = new ArrayList<>();
        if (ownProfile) {
            // Own list: every item except the last, which is the upload tile. Videos of any status
            // are included.
            for (int i = 0; i < videoItems.size() - 1; i++) {
                MyVideoItemBean item = videoItems.get(i);
                urls.add(item);
            }
        } else {
            // Another user's list: only items with status "1" are passed on.
            for (int i = 0; i < videoItems.size(); i++) {
                MyVideoItemBean item = videoItems.get(i);
                if ("1".equals(item.getVideoStatus())) {
                    urls.add(item);
                }
            }
        }
        intent.putExtra("urls", urls);
        intent.putExtra("position", urls.indexOf(videoItems.get(position)));
        startActivity(intent);
    }

    /**
     * Shows a confirm dialog whose OK button opens the VIP page; the dialog is created on the
     * first call and reused afterwards.
     */
    public void addBaseLayout() {
        if (null == vipDialog) {
            vipDialog = new ConfirmDialog(this, getString(R.string.open_vip_toast), false);
            vipDialog.setOkText(getString(R.string.vip_privilege_text));
            vipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVipPage();
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    private void openVipPage() {
        Intent intent = new Intent(this, OpenVipActivity.class);
        startActivity(intent);
        // Makes the next onResume reload the list when the user comes back.
        needRefresh = true;
    }

    /**
     * Appends an empty item of type 1, which is shown as the upload tile, unless the last element
     * already is one; callers keep it as the last element.
     */
    private void addUploadButton() {
        if (!videoItems.isEmpty() && 1 == videoItems.get(videoItems.size() - 1).getItemType()) return;
        MyVideoItemBean uploadButton = new MyVideoItemBean();
        uploadButton.setItemType(1);
        videoItems.add(uploadButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume and on the resume after openVipPage, not on every return to
        // the screen.
        if (firstLoad || needRefresh) {
            loadVideoList();
            firstLoad = false;
            needRefresh = false;
        }
    }

    private void loadVideoList() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                dismissLoading();
                // On a failed request the current items are kept, and an upload tile is still
                // kept as the last item.
                if (ownProfile) addUploadButton();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyVideoItemBean>>() {
                }.getType();
                BaseListBean<MyVideoItemBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    // Cleared only on code "0", so any other code keeps the old items and just
                    // shows the server message.
                    videoItems.clear();
                    if (null != baseBean.getData() && null != baseBean.getData().getList()) {
                        videoItems.addAll(baseBean.getData().getList());
                    }
                    // Checked before the upload tile is appended, so delete shows only when at
                    // least one real video came back.
                    if (ownProfile && (videoItems != null && videoItems.size() > 0)) {
                        tvDelete.setVisibility(View.VISIBLE);
                    } else {
                        tvDelete.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(MyVideoActivity.this, baseBean.getMsg());
                }
                if (ownProfile) {
                    addUploadButton();
                }
                adapter.notifyDataSetChanged();
            }
        }, "post", buildListParams(), "api/User.Video/lists");
    }

    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(targetUid)) {
            params.put("to_uid", targetUid);
        }
        // Always requests the first batch: request id "0" with 20 rows.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Uploads one file; type 1 stores its URL as the video and any other value stores it as the
     * cover image. Both uploads share the URL fields, so whichever callback finishes second sees
     * both set and triggers submitVideo.
     */
    private void uploadFile(String path, final int type) {
        uploader.uploadFile(path, new RequestHandler() {
            @Override
            public void deliver(Object request, Object result, String fileName) {
                synchronized (MyVideoActivity.this) { // the two uploads answer on OSS's threads, maybe at once
                if (1 == type) {
                    uploadedVideoUrl = uploader.getFileUrl(fileName);
                } else {
                    uploadedImageUrl = uploader.getFileUrl(fileName);
                }
                if (!TextUtils.isEmpty(uploadedVideoUrl) && !TextUtils.isEmpty(uploadedImageUrl)) {
                    submitVideo();
                }
                }
            }

            @Override
            public void execute(Object request, com.alibaba.sdk.android.oss.ClientException result, ServiceException error) {
                // A failed upload leaves its URL empty, so the check in deliver never reaches
                // submitVideo; only the loading indicator is hidden and a toast shown.
                dismissLoading();
                ToastUtil.showToastRes(MyVideoActivity.this, R.string.upload_fail);
            }
        });
    }

    /**
     * Gson target for the add response; uploadId is read from the JSON key named in
     * SerializedName.
     */
    class UploadResult {
        @SerializedName("a")
        private String uploadId;

        public String getUploadId() {
            return uploadId;
        }
    }

    /**
     * Registers the uploaded files with the server. On code "0" with data, the pending item gets
     * the returned id, status "1" and check status "2", and is then shown in the list.
     */
    private void submitVideo() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UploadResult>>() {
                }.getType();
                BaseBean<UploadResult> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode()) && null != baseBean.getData()) {
                    String id = baseBean.getData().getUploadId();
                    pendingItem.setId(id);
                    pendingItem.setVideoStatus("1");
                    pendingItem.setCheckStatus("2");
                    // Index size() - 1 puts it just before the upload tile. For example, with 3
                    // videos plus the tile (size 4) it goes to index 3 and the tile moves to index
                    // 4.
                    videoItems.add(videoItems.size() - 1, pendingItem);
                    Intent intent = new Intent();
                    // Reports RESULT_OK to the launching activity.
                    setResult(RESULT_OK, intent);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToastRes(MyVideoActivity.this, R.string.upload_success);
                } else {
                    ToastUtil.showToast(MyVideoActivity.this, baseBean.getMsg());
                }
            }
        }, "post", buildSubmitParams(), "api/User.Video/add");
    }

    /**
     * Sends the two remote URLs and the duration computed in onActivityResult.
     */
    private HashMap<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("image_url", uploadedImageUrl);
        params.put("video_url", uploadedVideoUrl);
        params.put("video_time", String.valueOf(videoTime));
        return params;
    }

    /**
     * The first tap enters select mode; a tap while already in select mode sends the delete
     * request.
     */
    @OnClick(R.id.tv_delete)
    public void delete() {
        if (!selectMode) {
            // Stays disabled until an item is selected; see the click handler.
            tvDelete.setEnabled(false);
            imgBack.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            selectMode = true;
            adapter.setHidePlay(selectMode);
            // Drops the upload tile, the last element, so it cannot be selected; cancel adds it
            // back.
            videoItems.remove(videoItems.size() - 1);
            adapter.notifyDataSetChanged();
        } else {
            deleteSelectedVideos();
        }
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    /**
     * Leaves select mode: clears every selection, restores the back button and re-adds the upload
     * tile removed on entry.
     */
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        tvDelete.setEnabled(true);
        imgBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        selectMode = false;
        adapter.setHidePlay(selectMode);
        for (MyVideoItemBean temp : videoItems) {
            temp.setSelect(false);
        }
        addUploadButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * On code "0" with data, the selected items are removed locally and cancel() restores normal
     * mode. A failed request leaves select mode and the selections unchanged.
     */
    private void deleteSelectedVideos() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object data) {
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode()) && null != baseBean.getData()) {
                    // Iterator.remove is used because removing from videoItems inside a for-each
                    // loop would throw ConcurrentModificationException.
                    for (Iterator<MyVideoItemBean> iterator = videoItems.iterator(); iterator.hasNext(); ) {
                        MyVideoItemBean temp = iterator.next();
                        if (temp.isSelect()) {
                            iterator.remove();
                        }
                    }
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    cancel();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildDeleteParams(), "api/User.Video/del");
    }

    /**
     * Joins the ids of selected items with commas and cuts the trailing one. For example, ids 12
     * and 34 give "12,34," and then "12,34".
     */
    private HashMap<String, String> buildDeleteParams() {
        selectedIds = "";
        for (MyVideoItemBean temp : videoItems) {
            if (temp.isSelect()) {
                selectedIds += (temp.getId() + ",");
            }
        }
        String ids = selectedIds.substring(0, selectedIds.length() - 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ids);
        return params;
    }

    @Override
    public void onImageResult(c_2 medias) {
        // Only the first picked item is used.
        MediaBean item = medias.a().get(0);
        if (null != item) {
            videoPath = item.c();
            Intent intent = new Intent(this, VideoCoverActivity.class);
            intent.putExtra("url", videoPath);
            // Request code 100 ties the cover screen's result to onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the cover screen starts an upload.
        if (100 == requestCode && RESULT_OK == resultCode) {
            showLoading();
            coverImageUrl = data.getStringExtra("url");
            // The "time" extra is divided by 1000 with integer division, so for example 15300
            // becomes 15.
            videoTime = data.getIntExtra("time", 0) / 1000;
            pendingItem = new MyVideoItemBean();
            pendingItem.setImageUrl(coverImageUrl);
            pendingItem.setVideoUrl(videoPath);
            pendingItem.setVideoTime(String.valueOf(videoTime));

            // Cleared before either upload starts, so URLs left from an earlier upload cannot make
            // the first callback submit early.
            uploadedVideoUrl = "";
            uploadedImageUrl = "";
            // The cover and the video upload in parallel; submitting waits for both through the
            // check in uploadFile.
            uploadFile(coverImageUrl, 2);
            uploadFile(videoPath, 1);
        }
    }
}
