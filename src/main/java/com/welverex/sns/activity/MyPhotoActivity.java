/*
 * Shows a user's photo album in a three-column grid and, for the user's own album, lets them
 * upload photos and delete a selection of them through the album API. An empty toUid extra means
 * the own album; then an add-button item (item type 1) is kept as the last entry of photoList,
 * removed while select mode is on and restored by cancel(). Photos load on the first resume and
 * again after the VIP page was opened. An upload first sends the file through OssUploader and then
 * registers the resulting URL with the server. Each successful upload or delete sets RESULT_OK,
 * and every list change is followed by notifyDataSetChanged.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.e.a.c_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MyPhotoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MyPhotoItemBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyPhotoActivity extends BaseActivity {
    @BindView(R.id.my_photo_rv)
    RecyclerView rvPhoto;   //包括上传，添加按钮的全部图片集合
    @BindView(R.id.img_back)
    ImageView imgBack;  //返回
    @BindView(R.id.title_tv)
    TextView tvTitle;   //标题文字
    @BindView(R.id.tv_cancel)
    TextView tvCancel;  //取消
    @BindView(R.id.tv_delete)
    TextView tvDelete;  //删除
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Sends each picked file and turns its returned key into a URL; created in onCreate before any
     * pick can happen.
     */
    private OssUploader photoPicker;
    /**
     * For the own album the last entry is the add-button item, except while select mode is on.
     */
    ArrayList<MyPhotoItemBean> photoList = new ArrayList(); //所有的图片数据
    /**
     * While true, taps toggle selection instead of opening the viewer, and the add-button item is
     * out of the list.
     */
    private boolean selectMode; //当前是否处于选择模式
    private boolean isOwnAlbum; //当前浏览的是否是自己的相册，用于判断是编辑还是浏览
    /**
     * Together with returnedFromVip, decides in onResume whether the album is fetched again.
     */
    private boolean firstLoad = true;
    private boolean returnedFromVip = false;
    private ConfirmDialog vipDialog;
    private MyPhotoAdapter adapter;

    // 权限助手
    private PermissionHelper permissionHelper;
    private String toUid;   //跳转到当前页面时的uid，用来判断，自己和他人的相册
    private String uploadFlag;  //跳转到当前页面时的tag，用来判断

    /**
     * Rebuilt from scratch by buildDeleteParams for each delete request.
     */
    private String selectedIds; //选中图片的id，以逗号拼接

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.photoPicker = new OssUploader();
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        toUid = getIntent().getStringExtra("toUid");  //得到跳转过来的uid，用来判断，自己和他人的相册
        // A missing or empty toUid extra means the album being shown is the user's own.
        isOwnAlbum = TextUtils.isEmpty(toUid);
        uploadFlag = getIntent().getStringExtra("upload_my_photo"); //得到跳转过来的tag，用来判断
    }

    @Override
    public void initView() {
        if (isOwnAlbum) tvTitle.setText(getString(R.string.edit_album_text));  //关于对自己照片的管理
        else tvTitle.setText(getString(R.string.browse_album_text));

        // The status text is shown only when the launch extra equals "upload_my_photo"; any other
        // value or none leaves it hidden.
        if (!TextUtils.isEmpty(uploadFlag) && uploadFlag.equals("upload_my_photo")) {
            tvStatus.setVisibility(View.VISIBLE);
        }
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is built over photoList, and each later change to that list here is followed
        // by notifyDataSetChanged.
        adapter = new MyPhotoAdapter(photoList, isOwnAlbum);
        rvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(getApplicationContext(), 10.0F), true));
        adapter.bindToRecyclerView(rvPhoto);   //给RecyclerView设置适配器
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() { //点击监听事件
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                MyPhotoItemBean item = (MyPhotoItemBean) adapter.getItem(position);
                // The add-button check comes first, so that item is never selected or opened in
                // the viewer.
                if (1 == item.getItemType()) {//点击的是添加按钮
                    addBaseLayout(); //添加图片，跳出的框
                } else if (selectMode) {    //编辑模式
                    toggleSelect(adapter, item);  //选中或不选
                } else    //浏览当前图片
                    if ("1".equals(item.getAlbum_status())) {
                        openPhotoViewer(position);
                    } else showVipDialog(); //提示开通vip
            }
        });
    }

    /**
     * Flips one item, then enables delete as soon as any item is selected and disables it when
     * none is. For example, with photos A and B where only A is selected, tapping A finds nothing
     * selected and disables delete.
     */
    private void toggleSelect(com.chad.library.adapter.base.BaseQuickAdapter adapter, MyPhotoItemBean item) {
        item.setSelect(!item.isSelect());    //点击时改变当前的选中状态
        adapter.notifyDataSetChanged();
        for (MyPhotoItemBean photoItemBean : photoList) {
            if (photoItemBean.isSelect()) {  //如果当前编辑模式，已经产生了选中的item，则开放删除按钮
                tvDelete.setEnabled(true);
                return;
            }
        }
        tvDelete.setEnabled(false);   //反之，禁用掉删除按钮，不能点击
    }

    /**
     * 申请存储权限后打开图片选择
     */
    private void addBaseLayout() {
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Picking starts only after storage permission is granted; a denial does nothing.
                PhotoPicker.getInstance().pickImageByMode(MyPhotoActivity.this, pickListener, 1);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * 选图结果回调，逐张上传图片
     */
    private PhotoPicker.PickResultListener pickListener = new PhotoPicker.PickResultListener() {
        @Override
        public void onImageResult(c_2 pickResult) {
            List<MediaBean> array = pickResult.a();
            // Loading is shown once for the whole batch; each upload's failure callback or its
            // server registration dismisses it.
            showLoading();
            boolean originPicture = pickResult.b();
            for (MediaBean photoBean : array) {
                String url = originPicture ? photoBean.c() : photoBean.i();
                photoPicker.uploadFile(url, new RequestHandler() {
                    @Override
                    public void deliver(Object request, Object result, String ossKey) {
                        // A successful upload chains key to URL to uploadPhoto, which adds the
                        // photo to the album on the server.
                        String ossUrl = photoPicker.getFileUrl(ossKey);
                        uploadPhoto(ossUrl);
                    }

                    @Override
                    public void execute(Object request, ClientException clientException, ServiceException serviceException) {
                        dismissLoading();
                    }
                });
            }
        }
    };

    private void showVipDialog() {
        // Built on first use and reused, so its listener is attached only once.
        if (vipDialog == null) {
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

    /**
     * 打开vip购买页面
     */
    private void openVipPage() {
        Intent intent = new Intent(this, OpenVipActivity.class);
        startActivity(intent);
        // Makes the next onResume reload the album, so album status values are fetched again after
        // the VIP page.
        returnedFromVip = true;
    }

    /**
     * 打开相册浏览
     */
    private void openPhotoViewer(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        ArrayList<MyPhotoItemBean> list = new ArrayList<>();
        // The own album copies every entry but the last, which is the add button; another user's
        // album passes only status "1" photos, matching the ones that can be tapped.
        if (isOwnAlbum) {
            for (int i = 0; i < (photoList.size() - 1); i++) {
                list.add(photoList.get(i));
            }
        } else {
            for (int i = 0; i < photoList.size(); i++) {
                MyPhotoItemBean bean = photoList.get(i);
                if ("1".equals(bean.getAlbum_status())) {
                    list.add(bean);
                }
            }
        }
        intent.putExtra("urls", list);
        // Maps the tapped position into the filtered list. For example, with [A status 0, B status
        // 1, C status 1], tapping C at 2 gives list [B, C] and position 1.
        intent.putExtra("position", list.indexOf(photoList.get(position)));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume and once after the VIP page, then clears both flags so
        // ordinary resumes keep the current list.
        if (firstLoad || returnedFromVip) {
            loadPhotos();
            firstLoad = false;
            returnedFromVip = false;
        }
    }

    /**
     * 在列表末尾加入添加按钮
     */
    private void addAddButton() {
        // Returns early when the last entry is already the add button, so calls from loadPhotos
        // and from cancel never add a second one.
        if (!photoList.isEmpty() && 1 == photoList.get(photoList.size() - 1).getItemType()) return;
        MyPhotoItemBean addItem = new MyPhotoItemBean();
        addItem.setItemType(1);
        photoList.add(photoList.size(), addItem);
    }

    /**
     * 获取服务器上的照片
     */
    private void loadPhotos() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failBean) {
                dismissLoading();
                // On failure the list is kept, but the own album still gets its add button so
                // uploading stays possible.
                if (isOwnAlbum)
                    addAddButton();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object succBean) {
                dismissLoading();
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean result = gson.fromJson((String) succBean, listType);
                if ("0".equals(result.getCode())) {
                    // Only code "0" replaces the list; other codes keep the old list and show the
                    // server message, and either way the add button is appended if missing.
                    photoList.clear();
                    if (result.getData() != null) {
                        if (result.getData().getList() != null) {
                            photoList.addAll(0, result.getData().getList());
                        }
                    }
                    // Delete is shown only for the own album with at least one photo; the count is
                    // taken before the add button is appended.
                    if (isOwnAlbum && photoList != null && photoList.size() > 0)
                        tvDelete.setVisibility(View.VISIBLE);
                    else tvDelete.setVisibility(View.GONE);
                } else ToastUtil.showToast(MyPhotoActivity.this, result.getMsg());
                if (isOwnAlbum)
                    addAddButton();
                adapter.notifyDataSetChanged();
            }
        }, "post", buildLoadParams(), "api/User.Album/lists");
    }

    /**
     * to_uid is sent only when a uid was passed in; a single page is requested.
     */
    private HashMap<String, String> buildLoadParams() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(toUid))
            map.put("to_uid", toUid);
        map.put("_request_id", "0");     // 第0页
        map.put("_rows", "20");          // 每页20行
        return map;
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(String imageUrl) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failBean) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object succBean) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MyPhotoItemBean>>() {
                }.getType();
                BaseBean<MyPhotoItemBean> bean = gson.fromJson((String) succBean, type);
                if ("0".equals(bean.getCode())) {
                    MyPhotoItemBean photoItemBean = bean.getData();
                    // The new item is given status "1" and check status "2" locally rather than
                    // reloading, and inserting at size() - 1 places it just before the add button.
                    photoItemBean.setAlbum_status("1");
                    photoItemBean.setCheckStatus("2");
                    photoList.add(photoList.size() - 1, photoItemBean);
                    Intent intent = new Intent();
                    // RESULT_OK tells the launching screen the album changed.
                    setResult(RESULT_OK, intent);
                    adapter.notifyDataSetChanged();
                }
            }
        }, "post", buildUploadParams(imageUrl), "api/User.Album/add");
    }

    private HashMap<String, String> buildUploadParams(String imageUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("image_url", imageUrl);
        return map;
    }


    /**
     * 返回按钮
     */
    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    /**
     * 取消按钮
     */
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        // Leaves select mode: delete is re-enabled so the next tap enters select mode again, all
        // selections are cleared, and the add button comes back.
        tvDelete.setEnabled(true);
        imgBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        selectMode = false;
        for (MyPhotoItemBean photoItemBean : photoList) {
            photoItemBean.setSelect(false);
        }
        addAddButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除按钮
     */
    @OnClick(R.id.tv_delete)
    public void delete() {
        // The first tap enters select mode with delete disabled until a photo is chosen, swaps the
        // back button for cancel, and removes the last entry, the add button, so it cannot be
        // selected; the next tap sends the delete.
        if (!selectMode) {
            tvDelete.setEnabled(false);
            imgBack.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            selectMode = true;
            photoList.remove(photoList.size() - 1);
            adapter.notifyDataSetChanged();
        } else deleteSelected();
    }

    /**
     * 删除所有的选中照片
     */
    private void deleteSelected() {
        // The list changes only when the code is "0" and data is present; otherwise the server
        // message is shown and the selection is kept.
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failBean) {
                dismissLoading();
                ToastUtil.showToastRes(MyPhotoActivity.this, R.string.delete_fail);
            }

            @Override
            public void onSuccess(Object succBean) {
                dismissLoading();
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) succBean, BaseBean.class);
                if ("0".equals(bean.getCode()) && bean.getData() != null) {
                    Iterator<MyPhotoItemBean> iterator = photoList.iterator();    //遍历所有的图片，如果是选中的图片，则要删除
                    while (iterator.hasNext()) {
                        MyPhotoItemBean photoItemBean = iterator.next();
                        // Iterator.remove is used because removing from the list inside a for-each
                        // loop would throw ConcurrentModificationException.
                        if (photoItemBean.isSelect()) iterator.remove();
                    }
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    adapter.notifyDataSetChanged(); //集合数据已经变化，刷新界面
                    ToastUtil.showToastRes(MyPhotoActivity.this, R.string.delete_success);
                    // cancel() ends select mode and restores the add button after the selected
                    // items are gone.
                    cancel();
                } else ToastUtil.showToast(MyPhotoActivity.this, bean.getMsg());
            }
        }, "post", buildDeleteParams(), "api/User.Album/del");
    }

    /**
     * Joins the selected ids with commas. For example, ids 12 and 15 give "12,15," and then
     * "12,15". It relies on at least one selected item, which toggleSelect ensures before enabling
     * delete.
     */
    private HashMap<String, String> buildDeleteParams() {
        selectedIds = "";
        for (MyPhotoItemBean photoItemBean : photoList) {
            if (photoItemBean.isSelect()) {
                selectedIds += photoItemBean.getId() + ",";
            }
        }
        String ids = selectedIds.substring(0, selectedIds.length() - 1); //去掉最后的逗号

        HashMap<String, String> map = new HashMap<>();
        map.put("id", ids);
        return map;
    }
}
