/*
 * Takes the user through uploading two ID card photos, front then back, and submits them for room
 * authorization. Tapping the add area asks for storage permission, opens a crop picker, uploads
 * the cropped file through OssUploader and appends the returned URL to imageUrls while showing a
 * preview. The confirm button moves cardSide from POSITIVE to NEGATIVE once one URL exists. From
 * NEGATIVE it posts all URLs, joined by commas, once two or more are held. A success reply moves
 * cardSide to FINISH, after which confirm closes the screen.
 */
package com.welverex.sns.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.e.a.d_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.popup.ApplyRulePopup;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpLoadIDCardAcitivity extends BaseActivity {

    /**
     * Created in onCreate and shared by every add tap.
     */
    private OssUploader imageUploader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_doubt)
    ImageView ivDoubt;
    @BindView(R.id.btn_upload_first)
    TextView btnUploadFirst;
    @BindView(R.id.btn_upload_first_arrow)
    ImageView btnUploadFirstArrow;
    @BindView(R.id.btn_upload_sencond)
    TextView btnUploadSencond;
    @BindView(R.id.btn_upload_sencond_arrow)
    ImageView btnUploadSencondArrow;
    @BindView(R.id.btn_vip)
    TextView btnVip;
    @BindView(R.id.tv_upload_type)
    TextView tvUploadType;
    @BindView(R.id.rl_add_id_card)
    RelativeLayout rlAddIdCard;
    @BindView(R.id.ll_add_card_contain)
    LinearLayout llAddCardContain;
    @BindView(R.id.tv_upload_finish_status)
    TextView tvUploadFinishStatus;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.iv_my_id_card)
    ImageView ivMyIdcard;
    /**
     * 当前操作步骤
     */
    private UploadStep cardSide = UploadStep.POSITIVE;
    private PermissionHelper permissionHelper;
    /**
     * URL of the most recent upload, loaded into ivMyIdcard as the preview.
     */
    private String imageUrl;
    /**
     * Every uploaded URL in upload order; nothing here removes entries, so each added photo stays
     * in the submitted list.
     */
    private List<String> imageUrls;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUploader = new OssUploader();
        permissionHelper = new PermissionHelper(this);
        // The crop is requested as a square whose side is the screen width, e.g. 1080 x 1080 on a
        // 1080-pixel-wide screen.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = screenWidth;
    }

    @Override
    public void initView() {
        super.initView();
        // Starts empty, and btn_ok does nothing until an upload has added a URL here.
        imageUrls = new ArrayList<>();
    }

    @Override
    public void initData3() {
        super.initData3();
        // Only the first step gets its labels here; later steps set their text at the moment
        // cardSide changes.
        if (cardSide.equals(UploadStep.POSITIVE)) {
            tvUploadType.setText(getString(R.string.id_card_positive_text));
            tvTips.setText(getString(R.string.upload_tips_text, "正面"));
            btnOk.setText(getString(R.string.uoload_text));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.upload_id_card_activity;
    }

    @OnClick({R.id.iv_back, R.id.rl_add_id_card, R.id.iv_doubt, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Displays ApplyRulePopup; this branch leaves the upload state untouched.
            case R.id.iv_doubt:
                // 弹窗提醒
                new com.lxj.xpopup.XPopup.Builder(this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(new ApplyRulePopup(this))
                        .show();
                break;
            case R.id.rl_add_id_card:
                // The picker opens only after storage permission is granted; on denial the tap has
                // no effect.
                permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        addBaseLayout();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case R.id.btn_ok:
                // With no uploaded URL, confirm is ignored in every step.
                if (imageUrls != null && imageUrls.size() > 0) {
                    // Front step: the first upload exists, so the screen relabels for the back
                    // side, highlights the second step indicator and advances cardSide; nothing is
                    // sent yet.
                    if (cardSide.equals(UploadStep.POSITIVE)) {
                        tvUploadType.setText(getString(R.string.id_card_negative_text));
                        tvTips.setText(getString(R.string.upload_tips_text, "反面"));
                        Drawable drawable = getResources().getDrawable(R.mipmap.upload_id_card_sencond_icon_p);
                        // setCompoundDrawables draws nothing unless bounds are set, so they are
                        // sized to the drawable's own minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btnUploadSencond.setCompoundDrawables(null, drawable, null, null);
                        btnUploadSencondArrow.setImageResource(R.mipmap.icon_arrow_p);
                        btnUploadSencond.setTextColor(getResources().getColor(R.color.color_cff218e));
                        cardSide = UploadStep.NEGATIVE;
                    } else if (cardSide.equals(UploadStep.NEGATIVE) && imageUrls.size() > 1) {
                        //图片提交到服务器
                        submitAuth(imageUrl);
                    } else if (cardSide.equals(UploadStep.FINISH)) {
                        // FINISH is reached only after a successful submit, so confirm now just
                        // closes the screen.
                        finish();
                    }
                }
                break;

        }
    }

    private void addBaseLayout() {
        // Crops to screenWidth x screenHeight; only onResult is handled, and the cropped file path
        // comes from result.toString().
        PhotoPicker.getInstance().cropImage(UpLoadIDCardAcitivity.this, new PhotoPicker.Callback2() {
            @Override
            public void onResult(Object result) {
                String path = result.toString();
                imageUploader.uploadFile(path, new RequestHandler() {
                    @Override
                    public void deliver(Object request, Object result, String url) {
                        // The URL is recorded and appended directly in this callback, and only the
                        // Glide load goes through runOnUiThread.
                        imageUrl = imageUploader.getFileUrl(url);
                        AppLogger.debug("openSelectPhoto()", imageUrl + "=imageUrl");
                        AppLogger.debug("openSelectPhoto()", cardSide + "=status");
                        // Appends whatever cardSide is, so front-step and back-step uploads share
                        // one list; reaching two entries is what lets the back step submit.
                        imageUrls.add(imageUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(UpLoadIDCardAcitivity.this).load(imageUrl).into(ivMyIdcard);
                            }
                        });
                    }

                    @Override
                    public void execute(Object request, ClientException clientException, ServiceException serviceException) {
                        if (clientException != null) {
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            serviceException.printStackTrace();
                        }
                        ToastUtil.showToast(UpLoadIDCardAcitivity.this, "添加失败");
                    }
                });
            }

            @Override
            public void onMediaResult(d_2 mediaResultBeans) {

            }
        }, screenWidth, screenHeight);
    }


    //提交认证图片url，多个用逗号分隔
    private void submitAuth(String url) {
        // Both onSuccess and onFail dismiss this loading indicator.
        showLoading();
        HashMap params = new HashMap<>();
        // The server gets one images field holding every URL, comma-separated, e.g. two uploads a
        // and b give "a,b".
        params.put("images", joinImageUrls());
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                BaseBean bean = new Gson().fromJson(result.toString(), BaseBean.class);
                // Code "0" counts as success. Any other code shows the server's message and leaves
                // cardSide unchanged, so confirm can send again.
                if ("0".equals(bean.getCode())) {
                    // Only a success in the NEGATIVE step switches to the finished view and sets
                    // FINISH.
                    if (cardSide.equals(UploadStep.NEGATIVE)) {
                        llAddCardContain.setVisibility(View.GONE);
                        tvUploadFinishStatus.setVisibility(View.VISIBLE);
                        btnOk.setText(getString(R.string.go_to_party_text));
                        cardSide = UploadStep.FINISH;
                    }
                } else {
                    ToastUtil.showToast(UpLoadIDCardAcitivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {
                dismissLoading();
            }
        }, "post", params, "groupchat/room/auth");
    }


    // 将所有张图片拼接成url
    private String joinImageUrls() {
        String url = "";
        if (imageUrls == null || imageUrls.isEmpty()) {
            return url;
        }
        // Joins with commas and no trailing comma. For [a, b, c] the loop appends "a,", then "b,",
        // then "c", giving "a,b,c". A null or empty list returns before the loop.
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == imageUrls.size() - 1) {
                url = url + imageUrls.get(i);
            } else {
                url = url + imageUrls.get(i) + ",";
            }
        }

        return url;
    }

    /**
     * Steps in order. cardSide only moves forward: POSITIVE to NEGATIVE on confirm, and NEGATIVE
     * to FINISH on a successful submit.
     */
    private enum UploadStep {
        POSITIVE, NEGATIVE, FINISH
    }
}
