/*
 * Shows the user's avatar and lets the user replace it with a photo chosen through
 * SelectPhotoDialog. initView loads the avatar URL passed in the "user_avator" extra. Picking a
 * photo shows it locally and uploads it with OssUploader; on delivery the server URL is turned
 * into a file URL and posted as "avatar" to api/User.Info/update. The back button returns the
 * picked photo string as the activity result, and every activity result is also forwarded to
 * ActivityResultDispatcher.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.picker.ActivityResultDispatcher;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.SelectPhotoDialog;

import java.util.HashMap;

/**
 * 编辑个人头像
 */
public class PersonImageActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_replace_picture)
    TextView tvReplacePicture;
    @BindView(R.id.person_image_portrait)
    ImageView personImagePortrait;

    String avatarUrl;

    @BindView(R.id.iv_image_bj)
    ImageView ivImageBj;

    private SelectPhotoDialog photoDialog;


    private float screenWidth;
    private float screenHeight;

    /**
     * Photo string last delivered by the dialog, not the uploaded URL; it starts empty, so the
     * back button returns "" when nothing was picked.
     */
    private String imageUrl="";


    private OssUploader ossUploader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化文件上传器
        ossUploader = new OssUploader();
    }

    @Override
    public void initView() {
        super.initView();
        avatarUrl = getIntent().getStringExtra("user_avator");

        // With an empty or missing extra, the placeholder ivImageBj stays visible and no image is
        // loaded.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ivImageBj.setVisibility(View.GONE);
            personImagePortrait.setVisibility(View.VISIBLE);
            Glide.with(this).load(avatarUrl).into(personImagePortrait);
        }

        ivBack.setOnClickListener(this);
        tvReplacePicture.setOnClickListener(this);
        //设置窗口
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Height copies the width, so the dialog gets a square size, e.g. 1080 by 1080 on a screen
        // 1080 pixels wide.
        screenHeight = screenWidth;
    }

    /**
     * 上传用户头像到OSS
     */
    private void uploadAvatar(String avatarPath) {
        // An upload failure, whether a client or a service error, only shows a toast; the toast is
        // posted with runOnUiThread so it runs on the main thread whichever thread calls execute.
        ossUploader.uploadFile(avatarPath, new RequestHandler() {
            @Override
            public void execute(Object request, ClientException clientError, ServiceException serviceError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastRes(PersonImageActivity.this, R.string.upload_fail);
                    }
                });
            }

            @Override
            public void deliver(Object request, Object result, String serverUrl) {
                // The server URL reported by the uploader is mapped to the file URL that is then
                // sent to the server as the avatar.
                String url = ossUploader.getFileUrl(serverUrl);
                updateAvatarOnServer(url);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class and then to the shared dispatcher, so handlers registered
        // there receive them too.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_image;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // RESULT_OK is set even when no photo was chosen; the caller then receives an
                // empty imageUrl.
                intent.putExtra("imageUrl", imageUrl);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_replace_picture:
                addBaseLayout();  // 更换用户的头像
                break;
        }
    }

    /**
     * 从相册或者拍摄选取图片
     */
    private void addBaseLayout() {
        // The dialog and its listener are built once and reused; its size comes from initView,
        // which must run first.
        if (photoDialog == null) {

            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setSize(screenWidth,screenHeight);

            photoDialog.setListener(new SelectPhotoDialog.Listener() {
                @Override
                public void onPhotoSelected(String photo) {
                    // Swaps the placeholder for the portrait view before the picked photo is
                    // loaded into it.
                    ivImageBj.setVisibility(View.GONE);
                    personImagePortrait.setVisibility(View.VISIBLE);
                    imageUrl = photo;

                    // 上传用户头像到OSS
                    uploadAvatar(imageUrl);

                    // The picked photo is shown locally whatever the later upload or server update
                    // reports.
                    Glide.with(PersonImageActivity.this).load(imageUrl).into(personImagePortrait);
                }
            });
        }
        photoDialog.show();
    }

    private void updateAvatarOnServer(String url) {
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("avatar", url);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean1 = new Gson().fromJson(o.toString(), BaseBean.class);
                // Code "0" means success and nothing further happens; any other code shows the
                // server's msg as a toast.
                if ("0".equals(baseBean1.getCode())) {

                } else {
                    ToastUtil.showToast(PersonImageActivity.this, baseBean1.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                // Any request failure shows the generic network error string.
                ToastUtil.showToastRes(PersonImageActivity.this, R.string.network_error);
            }
        }, "post", params1, "api/User.Info/update");
    }
}
