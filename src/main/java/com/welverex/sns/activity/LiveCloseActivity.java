/*
 * Shows the end-of-live summary for the room given by the "roomId" intent extra. initWindow reads
 * that id together with the local user type and uid, and initData then fetches the room info from
 * the server. On a "0" response, bindData fills in the anchor's avatar, blurred cover, nickname,
 * id, audience count and live time. The report link is hidden when the local user is the anchor,
 * and the share row shows only for user type "1". Each share button asks for storage permission
 * and then shares a web link built from the server's share data to the chosen platform.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.LiveCloseInfo;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 直播结束页
 */

public class LiveCloseActivity extends BaseActivity {

    @BindView(R.id.report_tv)
    TextView tvReport;
    @BindView(R.id.cover_img)
    ImageView imgCover;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvIdNum;
    @BindView(R.id.close_tips_tv)
    TextView tvCloseTips;
    @BindView(R.id.live_time_layout)
    RelativeLayout rlLiveTime;
    @BindView(R.id.live_time_tv)
    TextView tvLiveTime;
    @BindView(R.id.client_num_layout)
    RelativeLayout rlClentNum;
    @BindView(R.id.client_num_tv)
    TextView tvClientNum;

    /**
     * Taken from the intent; sent as room_id and passed on to the complaint screen.
     */
    private String roomId;
    /**
     * Set only when requestRoomInfo succeeds; bindData and shareTo read it.
     */
    private LiveCloseInfo closeInfo;
    /**
     * Local user type from UserPrefs; "1" shows the share row.
     */
    private String userType;
    /**
     * Compared with anchorUid to tell whether the viewer is the anchor of this room.
     */
    private String userUid;
    private String anchorUid;//主播uid
    @BindView(R.id.share_layout)
    RelativeLayout rlShare;
    @BindView(R.id.share_wechat)
    ImageView imgWechat;
    @BindView(R.id.share_wxcircle)
    ImageView imgCircle;
    @BindView(R.id.share_qq)
    ImageView imgQQ;
    @BindView(R.id.share_qzone)
    ImageView imgQzone;

    @Override
    protected void initWindow() {
        super.initWindow();
        roomId = getIntent().getStringExtra("roomId");
        userType = UserPrefs.getInstance().getString("userType", "");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
    }

    @Override
    public void initData() {
        super.initData();
        requestRoomInfo();
    }

    /**
     * Posts room_id to the room info endpoint. Only code "0" stores the data, takes the anchor uid
     * and binds the views; other codes leave the page as laid out, and a failure only dismisses
     * loading.
     */
    private void requestRoomInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // A TypeToken keeps the generic argument LiveCloseInfo, which a plain class
                // literal would lose, so Gson can build the nested data object.
                Type type = new TypeToken<BaseBean<LiveCloseInfo>>() {
                }.getType();
                BaseBean<LiveCloseInfo> baseBean = new Gson().fromJson((String) o, type);
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    closeInfo = baseBean.getData();
                    anchorUid = closeInfo.getAnchor_uid();
                    bindData();
                }
            }
        }, "post", params, "game/Room/info");
    }

    private void bindData() {
        // The share row shows only for user type "1" and is hidden for every other value.
        if ("1".equals(userType)) {
            rlShare.setVisibility(View.VISIBLE);
        } else {
            rlShare.setVisibility(View.GONE);
        }
        // A match means the anchor is viewing their own ended room: reporting is hidden and the
        // shorter closing text is used.
        if (userUid.equals(anchorUid)) {
            tvReport.setVisibility(View.GONE);
            tvCloseTips.setText("当前直播已结束");
        } else {
            tvReport.setVisibility(View.VISIBLE);
            tvCloseTips.setText("当前直播已结束，您可查看其他直播");
        }
        rlClentNum.setVisibility(View.VISIBLE);
        rlLiveTime.setVisibility(View.VISIBLE);
        // The header avatar loads with a resize query appended, while the cover below uses the
        // unmodified URL.
        Glide.with(this).load(closeInfo.getAvatar() + "?x-oss-process=image/resize,h_150").into(imgHead);
        tvNickName.setText(closeInfo.getNickname());
        // Fills the id_number format string with the anchor uid.
        tvIdNum.setText(getString(R.string.id_number, anchorUid));
        // The cover reuses the avatar, blurred with radius 25 by BlurTransformation using Glide's
        // bitmap pool.
        Glide.with(this).load(closeInfo.getAvatar()).bitmapTransform(new BlurTransformation(this, Glide.get(this).getBitmapPool(), 25)).into(imgCover);
        // Fills the user_num format string with the audience count.
        tvClientNum.setText(getString(R.string.user_num, closeInfo.getClient_count()));
        tvLiveTime.setText(closeInfo.getTime());
    }

    @OnClick(R.id.back_tv)
    public void back() {
        finish();
    }

    /**
     * Opens ComplainActivity against the anchor of this room, with roomType fixed to "1".
     */
    @OnClick(R.id.report_tv)
    public void report() {
        Intent intent = new Intent(this, ComplainActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("toUid", anchorUid);
        intent.putExtra("roomType", "1");
        startActivity(intent);
    }

    @OnClick(R.id.share_wechat)
    public void wechatShare() {
        shareTo(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.share_wxcircle)
    public void wxCircleShare() {
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @OnClick(R.id.share_qq)
    public void qqShare() {
        shareTo(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.share_qzone)
    public void qqZoneShare() {
        shareTo(SHARE_MEDIA.QZONE);
    }

    /**
     * Does nothing when the server sent no share data. Otherwise the share runs only after storage
     * permission is granted, and a denial is ignored.
     */
    private void shareTo(final SHARE_MEDIA platform) {
        final LiveCloseInfo.ShareBean shareBean = closeInfo.getShare();
        if (shareBean != null) {
            new PermissionHelper(this).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    doShare(shareBean, platform);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Maps the share data onto a web link: domain is the URL, title stays the title, and sub_title
     * becomes the description. The logo serves as both the image and its thumbnail, and
     * shareListener reports the result.
     */
    private void doShare(LiveCloseInfo.ShareBean shareBean, SHARE_MEDIA media) {
        String url = shareBean.getDomain();
        String title = shareBean.getTitle();
        String description = shareBean.getSub_title();
        String thumb = shareBean.getLogo();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        UMImage image = new UMImage(LiveCloseActivity.this, thumb);
        image.setThumb(new UMImage(LiveCloseActivity.this, thumb));
        web.setThumb(image);  //缩略图
        web.setDescription(description);//描述
        new ShareAction(LiveCloseActivity.this)
                .withMedia(web)
                .setPlatform(media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Only success and error give feedback, as a toast naming the platform; start and cancel are
     * silent.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(LiveCloseActivity.this,platform + " 分享成功啦");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(LiveCloseActivity.this,platform + " 分享失败啦");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.game_live_close;
    }
}
