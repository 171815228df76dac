/*
 * Popup that shows a user card for userId. On create it requests groupchat/Room/openCard with
 * to_uid and fills the nickname, fan count, avatar and follow state from the response. The follow
 * button calls api/User.Attention/add or del with the to_uid that response returned. Each success
 * updates the button text, the fan count and the following flag. The gift and match-video buttons
 * dismiss the popup and call optional listeners; the match-video button is visible only when
 * showMatchVideo is true.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;
import com.welverex.sns.bean.AttentionBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.OpenCardBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 房间开牌弹框
 */
public class OpenCardPopup extends CenterPopupView {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.btn_follow)
    TextView btnFollow;
    @BindView(R.id.btn_send_gift)
    TextView btnSendGift;
    @BindView(R.id.btn_match_video)
    TextView btnMatchVideo;
    private Context context;
    /**
     * Used only for the card request; follow calls use toUid from the response instead.
     */
    private int userId;
    private boolean showMatchVideo;
    /**
     * Copied from is_attention in the card response and updated by each successful follow call; it
     * decides whether the next tap adds or removes.
     */
    private boolean following;
    /**
     * Null until the card request succeeds with code 0.
     */
    private String toUid;
    private OnSendGiftListener sendGiftListener;
    private OnMatchVideoListener matchVideoListener;
    /**
     * showMatchVideo only sets the match-video button's visibility in initView.
     */
    public OpenCardPopup(@NonNull Context context, int userId, boolean showMatchVideo) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.showMatchVideo = showMatchVideo;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.open_card_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.iv_close)
    public void setClose(View view) {
        dismiss();
    }

    private void initView() {
        AppLogger.debug("initView()", "mIsShowVideo="+showMatchVideo);
        if (showMatchVideo) {
            btnMatchVideo.setVisibility(View.VISIBLE);
        } else {
            btnMatchVideo.setVisibility(View.GONE);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", String.valueOf(userId));
        // Views are filled inside the callback, so they keep their layout values until the request
        // succeeds. onFail does nothing and leaves toUid null.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<OpenCardBean>>() {
                }.getType();
                // data is cast to String, so the callback must deliver raw JSON text.
                BaseBean<OpenCardBean> bean = gson.fromJson((String) data, type);
                // Only code 0 counts as success; any other code leaves the views, toUid and
                // following unchanged.
                if ("0".equals(bean.getCode())) {
                    OpenCardBean openCardBean = bean.getData();
                    tvNickname.setText(openCardBean.getNickname());
                    tvFans.setText(context.getString(R.string.fans_num_text, openCardBean.getFans_count()));
                    Glide.with(context).load(openCardBean.getAvatar()).into(ivHead);
                    toUid = openCardBean.getTo_uid();
                    // Any is_attention other than 1 counts as not following; for example, 0 shows
                    // the follow text and sets following false.
                    if (openCardBean.getIs_attention().equals("1")) {
                        btnFollow.setText(context.getString(R.string.cancel_follow_text));
                        following = true;
                    } else {
                        btnFollow.setText(context.getString(R.string.follow_text));
                        following = false;
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "groupchat/Room/openCard");
    }


    @OnClick({R.id.btn_follow, R.id.btn_send_gift,R.id.btn_match_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                // Taps before the card loads, or after it failed, do nothing.
                if (toUid == null) {
                    break;
                }
                // following flips only in the success callbacks below, not on the tap itself.
                if(following){
                    unfollow();
                }else{
                    follow();

                }
                break;
            case R.id.btn_send_gift:
                // Dismisses before calling the listener, so the listener runs while the popup is
                // already closing.
                dismiss();
                if(sendGiftListener != null){
                    sendGiftListener.onSendGift();
                }
                break;
            case R.id.btn_match_video:
                dismiss();
                if(matchVideoListener != null){
                    matchVideoListener.onClick();
                }
                break;
        }
    }


    /**
     * 取消关注
     */
    private void unfollow() {
        // On code 0 the button offers follow again, and the fan count is replaced with the
        // response's count rather than changed locally.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> bean = gson.fromJson((String) data, type);
                if (bean.getCode().equals("0")) {
                    AttentionBean attentionBean = bean.getData();
                    btnFollow.setText(context.getString(R.string.follow_text));
                    tvFans.setText(context.getString(R.string.fans_num_text, attentionBean.getFans_count()));
                    following = false;
                }
            }
            @Override
            public void onFail(Object o) {
            }
        }, "post", buildParams(), "api/User.Attention/del");
    }

    /**
     * Mirror of unfollow: it posts to the add endpoint, and on code 0 it shows the cancel text and
     * sets following true.
     */
    private void follow() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> bean = gson.fromJson((String) data, type);
                if (bean.getCode().equals("0")) {
                    AttentionBean attentionBean = bean.getData();
                    btnFollow.setText(context.getString(R.string.cancel_follow_text));
                    tvFans.setText(context.getString(R.string.fans_num_text, attentionBean.getFans_count()));
                    following = true;
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", buildParams(), "api/User.Attention/add");
    }

    /**
     * Built fresh for each call from the current toUid, which onViewClicked has already checked is
     * not null.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    public void setOnSendGiftListener(OnSendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    public void setonMatchVideoListener(OnMatchVideoListener matchVideoListener) {
        this.matchVideoListener = matchVideoListener;
    }

    public interface OnSendGiftListener{
        void onSendGift();
    }

    public interface OnMatchVideoListener{
        void onClick();
    }
}
