/*
 * Shows the user's current cover image and lets them replace it. A photo chooser opens on entry
 * and from the replace link, and the picked file is shown at once. The file is then uploaded via
 * OssUploader, and its URL is saved through the profile update endpoint. backgroundUrl holds the
 * picked path and is reset to "" when that upload or the save fails. The back button returns it to
 * the caller as the "backgroundUrl" extra with RESULT_OK. Results of activities started from this
 * screen are forwarded to ActivityResultDispatcher.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.picker.ActivityResultDispatcher;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DisplayUtil;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.SelectPhotoDialog;

import java.util.HashMap;

public class CoverBackgroundActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_replace_cover)
    TextView tvReplaceCover;
    @BindView(R.id.iv_cover_background)
    ImageView ivCoverBackground;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    String coverUrl;
    private SelectPhotoDialog photoDialog;
    private float dialogWidth;
    private float dialogHeight;
    /**
     * Local path of the last picked photo, not the uploaded URL. It is "" if nothing was picked,
     * or after a failed save or a failed upload of that same path.
     */
    private String backgroundUrl = "";
    private OssUploader imageUploader;

    @Override
    public void initData() {
        super.initData();
        imageUploader = new OssUploader();
        coverUrl = getIntent().getStringExtra("user_cover");
        if (!TextUtils.isEmpty(coverUrl)) {
            // Integer.MIN_VALUE for both sizes asks Glide for the bitmap at its original size, so
            // the aspect ratio below uses the real image dimensions.
            Glide.with(this).load(coverUrl).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    // keep the image's aspect ratio at full screen width
                    int scaleheight = DisplayUtil.getScreenWidth(CoverBackgroundActivity.this) * bitmapHeight / bitmapWidth;
                    ViewGroup.LayoutParams layoutParams = ivCoverBackground.getLayoutParams();
                    layoutParams.height = scaleheight;
                    layoutParams.width = DisplayUtil.getScreenWidth(CoverBackgroundActivity.this);
                    ivCoverBackground.setImageBitmap(bitmap);
                }
            });
        }

        tvReplaceCover.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        dialogWidth = ScreenUtils.getDensity(this);
        dialogHeight = dialogWidth;

        // The chooser opens as soon as the screen loads, without waiting for a tap.
        addBaseLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the dispatcher can hand it to whichever picker started the
        // activity.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void addBaseLayout() {
        // The dialog and its listener are built once and reused on each later replace tap.
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setSize(dialogWidth, dialogHeight);
            photoDialog.setListener(new SelectPhotoDialog.Listener() {
                @Override
                public void onPhotoSelected(String imgPath) {
                    // The preview loads from the local path right away, while the upload runs in
                    // the background.
                    backgroundUrl = imgPath;
                    uploadCover(backgroundUrl);
                    Glide.with(CoverBackgroundActivity.this).load(backgroundUrl).into(ivCoverBackground);
                }
            });
        }
        photoDialog.show();
    }

    private void uploadCover(final String path) {
        imageUploader.uploadFile(path, new RequestHandler() {
            @Override
            public void deliver(Object request, Object result, String objectKey) {
                // saveCover sends this URL as page_cover, not the local path.
                String url = imageUploader.getFileUrl(objectKey);
                saveCover(url);
            }

            @Override
            public void execute(Object request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                // backgroundUrl is cleared only if it still names this upload's path, so a failed
                // older upload does not wipe a newer pick.
                if (path.equals(backgroundUrl)) {
                    backgroundUrl = "";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // Sends "" when nothing was picked or the last upload or save failed; the caller
                // gets RESULT_OK either way.
                intent.putExtra("backgroundUrl", backgroundUrl);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_replace_cover:
                addBaseLayout();
                break;
        }
    }

    private void saveCover(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_cover", url);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean base = new Gson().fromJson(o.toString(), BaseBean.class);
                // A non-"0" code only shows the server's message and leaves backgroundUrl set,
                // while onFail clears it.
                if (!"0".equals(base.getCode())) {
                    ToastUtil.showToast(CoverBackgroundActivity.this, base.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                backgroundUrl = "";
                ToastUtil.showToast(CoverBackgroundActivity.this, "保存失败，请重试");
            }
        }, "post", params, "api/User.Info/update");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cover_background;
    }
}
