/*
 * Runs a one-to-one chat screen with the customer-service account whose uid is stored in
 * PreferenceStore under "customeService". initView builds the list, adapter, send action and pull
 * listener, and initData3 then loads the first page, posts to sendFaq, sends a message.read socket
 * frame and posts an UnReadMsgUpdateEvent. Older pages come in by pull-to-refresh and are put at
 * the head of the shared messages list, while pushed messages arrive through updateChatMessage and
 * are appended. Text goes straight to sendText, but camera or gallery images are first uploaded
 * through OssUploader and only then are their URL and size posted by uploadImage.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.g.h;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CustomerChatAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CustomMessageHasReadBean;
import com.welverex.sns.bean.CustomeChatBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.roomdata.SocketManager;
import com.welverex.sns.utils.ImageLoader;
import com.welverex.sns.utils.KeyboardHeightObserver;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomeChatActivity extends BaseActivity {
/**
 * Paging cursor sent as _request_id: empty for the first page, then after each non-empty
 * successful load it holds the _request_id of that page's first item, so the next request
 * continues from there.
 */
private String requestId = "";
    /**
     * Static, so it can be read without an instance; it is true from onCreate until onDestroy.
     */
    public static boolean isActive = false;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.chat_edt)
    EditText editChat;
    @BindView(R.id.message_rv)
    RecyclerView recyclerView;
    @BindView(R.id.layout_bottom)
    LinearLayout llBottom;
    @BindView(R.id.input_layout)
    LinearLayout layoutInput;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.back_img)
    ImageView imgBack;
    private String toUid;
    private CustomerChatAdapter messageAdapter;
    /**
     * Backing list handed to CustomerChatAdapter: loads insert at index 0, pushes append at the
     * end, and every change is followed by notifyDataSetChanged.
     */
    private List<CustomeChatBean> messages;

    /**
     * imageUrl, imageWidth and imageHeight are filled by the camera or gallery path and the upload
     * callback, then read by buildImageParams.
     */
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    /**
     * Trimmed text captured when the send key is pressed; buildTextParams reads this copy, not the
     * live EditText.
     */
    private String inputText;
    private OssUploader imageUploader;
private PermissionHelper permissionChecker;
    Gson gson = new Gson();
    /**
     * Once refreshMessages sets it, nothing sets it back, so every later page load uses the offset
     * scroll.
     */
    private boolean isPullRefreshing;//是否是下拉更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUploader = new OssUploader();
        isActive = true;
        permissionChecker=new PermissionHelper(this);
    }

    /**
     * Adds no view: it only hands a new UnReadMsgUpdateEvent to EventBus.getDefault().post.
     */
    private void addBaseLayout() {
        UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();

        EventBus.getDefault().post(event);

    }

    /**
     * Builds {"type":"message.read","data":{"from_uid":fromUid}} and sends it through the
     * SocketManager singleton; if a put throws, the trace is printed and whatever was built so far
     * is still sent.
     */
    private void markMessagesRead(String fromUid) {
        JSONObject unreadMag = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            unreadMag.put("type", "message.read");
            data.put("from_uid", fromUid);
            unreadMag.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SocketManager.getInstance().sendMessage(unreadMag.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("客服");
        messages = new ArrayList<>();
        messageAdapter = new CustomerChatAdapter(messages);
        messageAdapter.setImageClickListener(new CustomerChatAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                Intent intent = new Intent(CustomeChatActivity.this, BigPictureActivity.class);
                // Looks the URL up in the map built by updateImagePositions; if it is absent, no
                // PICTURE_POSITION extra is added.
                for (Map.Entry<String, Integer> entry : ImageLoader.getInstance().getIndexMap().entrySet()) {
                    if (entry.getKey().equals(imageUrl)) {
                        intent.putExtra("PICTURE_POSITION", entry.getValue());
                    }
                }
                intent.putExtra("picture_type", 0);
                CustomeChatActivity.this.startActivity(intent);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);

        editChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is acted on, and false is returned in every case, so
                // the event is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    inputText = editChat.getText().toString().trim();
                    // Blank or whitespace-only input shows a toast and sends nothing.
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtil.showToastRes(CustomeChatActivity.this, R.string.input_is_empty_toast);
                        return false;
                    }
                    sendText();
                }
                return false;
            }
        });
        initRefresh();
        KeyboardHeightObserver.attachListener(this, keyboardListener);
    }

    private void initRefresh() {
        swipeRefreshLayout.setEnableLoadMore(false);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshMessages();
            }
        });
    }

    /**
     * Marks the load as a pull, tells the adapter this is no longer the first load, and reuses
     * loadMessages with the current requestId to fetch the next page.
     */
    private void refreshMessages() {
        isPullRefreshing = true;
        loadMessages();
    }

    @Override
    public void initData3() {
        super.initData3();

        // If no uid was stored this is the empty string, and it is sent as-is in every request.
        toUid = PreferenceStore.getInstance().getString("customeService", "");
        showLoading();
        loadMessages();
        requestFaq();
        // The read receipt and the event are sent whether or not the loads above succeed, since
        // they are not tied to their callbacks.
        markMessagesRead(toUid);
        addBaseLayout();
    }

    /**
     * Posts an empty map to sendFaq; the reply body is ignored and both outcomes call
     * swipeRefreshLayout.finishRefresh(1000) alike.
     */
    private void requestFaq() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onFail(Object error) {
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", new HashMap<>(), "api/Room.Message/sendFaq");
    }

    /**
     * Rebuilds the URL-to-position map used by the image click handler: positions count only image
     * messages in list order, and a repeated URL keeps its first position. Example: [text, image
     * A, image B, image A] gives imageUrls [A, B, A] and the map A→0, B→1.
     */
    private void updateImagePositions() {
        HashMap<String, Integer> indexMap = new LinkedHashMap<>();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (CustomeChatBean bean : messages) {
            if (bean.getData().getType().equals("image")) {
                String imageUrl = bean.getData().getInfo().getImage_url();
                if (imageUrl != null) {
                    imageUrls.add(imageUrl);
                }
            }
        }
        if (imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                if (!indexMap.containsKey(imageUrls.get(i))) {
                    indexMap.put(imageUrls.get(i), i);
                }
            }
        }
        ImageLoader.getInstance().setIndexMap(indexMap);
    }

    @OnClick(R.id.back_img)
    public void back() {
     finish();
    }

    @OnClick(R.id.iv_add)
    public void showBottomLayout() {
        // Hides the keyboard first, then toggles the extras panel; isShown is also false when an
        // ancestor is hidden, and in that case the panel is made visible.
        hideKeyboard();
        if (llBottom.isShown()) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.take_picture_tv)
    public void takePicture() {

// The camera opens only after storage permission is granted, and a denial does nothing; the photo
// comes back through the 19001 case of onActivityResult.
permissionChecker.requestStoragePermission(new PermissionHelper.PermissionCallback() {
    @Override
    public void onGranted() {
        PhotoPicker.getInstance().openCamera(CustomeChatActivity.this);
    }

    @Override
    public void onDenied() {

    }
});

    }

    /**
     * 选择图片
     */
    @OnClick(R.id.select_photo_tv)
    public void selectPhoto() {
// Same permission gate as takePicture, leading to the gallery picker.
permissionChecker.requestStoragePermission(new PermissionHelper.PermissionCallback() {
    @Override
    public void onGranted() {
        pickGalleryPhoto();
    }

    @Override
    public void onDenied() {

    }
});
    }

    private void pickGalleryPhoto() {
        // Only onMediaResult acts: it stores the chosen file path and its dimensions, shows
        // loading and starts the upload; onResult is left empty.
        PhotoPicker.getInstance().pickMediaByMode(CustomeChatActivity.this, new PhotoPicker.Callback2() {
            @Override
            public void onResult(Object o) {

            }

            @Override
            public void onMediaResult(cn.finalteam.rxgalleryfinal.e.a.d_2 mediaResult) {
                // 获取输出文件
                String outFile;
                if (mediaResult.b()) {
                    outFile = mediaResult.a().c();
                } else {
                    outFile = mediaResult.a().i();
                }
                imageWidth = mediaResult.a().k();
                imageHeight = mediaResult.a().l();
                showLoading();
                imageUploader.uploadFile(outFile, uploadCallback);

            }
        }, 2);
    }

    /**
     * Shared by the camera and gallery paths: deliver turns the upload response into a URL with
     * getFileUrl and chains uploadImage, which keeps the loading indicator until sendImage
     * returns; execute only dismisses it.
     */
    private RequestHandler uploadCallback = new RequestHandler() {
        @Override
        public void deliver(Object ctx, Object jsonData, String response) {
            imageUrl = imageUploader.getFileUrl(response);
            uploadImage();
        }

        @Override
        public void execute(Object serverCtx, ClientException request, ServiceException exception) {
            dismissLoading();
        }
    };

    /**
     * 上传图片到服务器
     */
    private void uploadImage() {
        // Posts the uploaded URL and size to sendImage; the reply is parsed only for its code, and
        // a code other than "0" shows the server message. Nothing is added to messages here.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Type type = new TypeToken<BaseListBean<SocketBaseBean<CustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<CustomeChatBean>> baseListBean = new Gson().fromJson((String) result, type);
                if (!"0".equals(baseListBean.getCode())) {
                    ToastUtil.showToast(CustomeChatActivity.this, baseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                dismissLoading();
            }
        }, "post", buildImageParams(), "api/Room.message/sendImage");
    }

    private HashMap<String, String> buildImageParams() {
        HashMap<String, String> map = new HashMap<>();
        // Width and height are sent as decimal strings taken from the last pick or from the camera
        // case's screen size.
        map.put("image_height", String.valueOf(imageHeight));
        map.put("image_width", String.valueOf(imageWidth));
        map.put("image_url", imageUrl);
        map.put("to_uid", toUid);
        return map;
    }

    /**
     * Lifts the input row by the keyboard height through its bottom margin and hides the extras
     * panel so the two do not stack; when the keyboard hides, the margin goes back to zero.
     */
    private KeyboardHeightObserver.KeyboardChangeListener keyboardListener = new KeyboardHeightObserver.KeyboardChangeListener() {
        @Override
        public void onKeyboardShown(int height) {
            llBottom.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutInput.getLayoutParams();
            params.setMargins(0, 0, 0, height);
            layoutInput.setLayoutParams(params);
        }

        @Override
        public void onKeyboardHidden(int height) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutInput.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            layoutInput.setLayoutParams(params);
        }
    };

    /**
     * 获取消息列表
     */
    private void loadMessages() {
        // Fetches one page from requestId; on code "0" the page is unwrapped from its socket
        // wrappers, put at the head of the list, and the cursor moves on.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                Type type = new TypeToken<BaseListBean<SocketBaseBean<CustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<CustomeChatBean>> baseListBean = new Gson().fromJson((String) result, type);
                if ("0".equals(baseListBean.getCode())) {
                    List<SocketBaseBean<CustomeChatBean>> list = baseListBean.getData().getList();
                    if (list != null && !list.isEmpty()) {
                        List<CustomeChatBean> tempData = new ArrayList<>();
                        // An empty or null page leaves requestId unchanged, so the next pull
                        // repeats the same request.
                        requestId = list.get(0).get_request_id();
                        for (SocketBaseBean<CustomeChatBean> bean : list) {
                            tempData.add(bean.getData());
                        }
                        //加到数据的头部
                        messages.addAll(0, tempData);
                        messageAdapter.notifyDataSetChanged();

                        // After a pull, the last item of the new page is placed at the top edge so
                        // the earlier view continues just below it; on the first load the list is
                        // empty beforehand, so this scrolls to its end. Example: 20 items loaded
                        // gives position 19.
                        if (isPullRefreshing) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(tempData.size() - 1, 0);
                        } else {
                            recyclerView.scrollToPosition(tempData.size() - 1);
                        }

                    }
                    // Runs even for an empty page, and every code "0" reply also posts a
                    // CustomMessageHasReadBean through EventBus.
                    updateImagePositions();

                    EventBus.getDefault().post(new CustomMessageHasReadBean());
                } else {
                    ToastUtil.showToast(CustomeChatActivity.this, baseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", buildListParams(), "api/Room.message/lists");
    }

    private HashMap<String, String> buildListParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", requestId);
        // The page size is fixed at 20 rows.
        map.put("_rows", "20");
        map.put("to_uid", toUid);
        return map;
    }

    /**
     * 发送文本信息
     */
    private void sendText() {
        // Sent text is never appended here: on code "0" only the input is cleared, so the message
        // shows up in the list only if it comes back through updateChatMessage or a later load.
        // Failures are silent.
        ApiManager.getInstance().request(new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                h.a("onSuccess() --- ");
                BaseBean bean = new Gson().fromJson((String) result, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    editChat.setText("");
                } else {
                    ToastUtil.showToast(CustomeChatActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", buildTextParams(), "api/Room.message/sendText");
    }

    private HashMap<String, String> buildTextParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("message", inputText);
        map.put("to_uid", toUid);
        return map;
    }

    //消息推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatMessage(SocketBaseBean<MessageSocketBean> bean) {
        // A read receipt is sent for every push, before checking whether the push belongs to this
        // conversation.
        markMessagesRead(toUid);
        MessageSocketBean data = bean.getData();
        // Drops pushes where neither the sender nor the receiver is the service uid, so other
        // chats stay out of this list.
        if (!toUid.equals(data.getFromUser().getUid()) && !toUid.equals(data.getToUser().getUid())) {
            return;
        }
        // Text is copied field by field, while every other type is converted by serializing data
        // to a JSON string and reading it back as CustomeChatBean.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        String type = data.getData().getType();
        if ("text".equals(type)) {
            CustomeChatBean bean1 = new CustomeChatBean();
            bean1.setFromUser(data.getFromUser());
            bean1.setToUser(data.getToUser());

            CustomeChatBean.MessageInfo messageInfo = new CustomeChatBean.MessageInfo();
            messageInfo.setMsg(data.getData().getMsg());
            messageInfo.setCreate_at(data.getData().getCreate_at());
            messageInfo.setType(data.getData().getType());

            bean1.setData(messageInfo);

            messages.add(bean1);
        } else if ("custom_faq".equals(type)) {
            CustomeChatBean bean1 = gson.fromJson(jsonStr, new TypeToken<CustomeChatBean>() {
            }.getType());

            messages.add(bean1);
            // Non-text messages may carry an image, so the position map is rebuilt; the text
            // branch skips it.
            updateImagePositions();
        } else {
            CustomeChatBean bean1 = gson.fromJson(jsonStr, new TypeToken<CustomeChatBean>() {
            }.getType());

            messages.add(bean1);
            updateImagePositions();
        }
        messageAdapter.notifyDataSetChanged();
        // Shows the newest, just-appended item.
        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);

    }

    @Override
    public int getLayoutId() {
        return R.layout.custome_chat_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) // 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        switch (requestCode) {
            case 19001: { // 相机
                // 获取输出文件
                String outFile = cn.finalteam.rxgalleryfinal.b_2.a.getAbsolutePath();
                // The screen size is used both as the compression bound and as the width and
                // height later sent with the image, not the photo's own size.
                imageWidth = ScreenUtils.getScreenWidth(this);
                imageHeight = ScreenUtils.getScreenHeight(this);
                // A PNG named by the current time in the cache dir receives the compressed copy,
                // and that copy is what gets uploaded.
                String outputFile = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                PhotoPicker.getInstance().compressImage(outFile, outputFile, imageWidth, imageHeight);
              showLoading();
                imageUploader.uploadFile(outputFile, uploadCallback);
            }
            break;
        }
    }

    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus; a
        // null service is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
