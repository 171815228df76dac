/*
 * Shows a dialog card for one user. showCard stores the target id and whether the video button
 * should appear, then loadCardInfo posts to_uid to the openCard endpoint and fills the nickname,
 * fan count, avatar and follow state from the response. The follow button alternates between
 * follow and unfollow requests, both keyed by the toUid that the card response returned.
 * isFollowing is flipped on each click and set back by the request callbacks when the server
 * rejects the request or the call fails. The gift and video buttons close the dialog and hand
 * control to optional listeners set by the caller.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.AttentionBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.OpenCardBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OpenCardDialog extends Dialog {
    private Context context;
    /**
     * Numeric id passed to showCard; it is sent as to_uid only for the openCard request.
     */
    private int targetUid;
    private boolean isShowVideo;
    /**
     * Tracks which text the follow button shows. It is set from is_attention when the card loads
     * and flipped on each follow-button click.
     */
    private boolean isFollowing;
    /**
     * String uid from the openCard response; it stays null until a card load succeeds, and follow
     * and unfollow send it.
     */
    private String toUid;
    private SendGiftListener sendGiftListener;
    private MatchVideoListener matchVideoListener;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.btn_match_video)
    TextView btnMatchVideo;
    @BindView(R.id.btn_send_gift)
    TextView btnSendGift;
    @BindView(R.id.btn_follow)
    TextView btnFollow;

    public OpenCardDialog(Context ctx) {
        super(ctx, R.style.custom_dialog);
        this.context = ctx;
        // setContentView must run before ButterKnife.bind, because binding looks up each annotated
        // id in the inflated layout and fails if a required view is absent.
        setContentView(R.layout.open_card_popup);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_close)
    public void setClose(View view) {
        dismiss();
    }

    /**
     * 点击打开小卡片对象
     *
     * @param uid         目标用户ID
     * @param isShowVideo 是否显示视频
     */
    public void showCard(int uid, boolean isShowVideo) {
        // Each call requests the card again, so reopening it for another uid refreshes every
        // field. showCard never calls show(), so the caller must display the dialog.
        this.targetUid = uid;
        this.isShowVideo = isShowVideo;
        loadCardInfo();
    }

    @OnClick({R.id.btn_match_video, R.id.btn_send_gift, R.id.btn_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_gift:
                // The dialog is dismissed first and then the optional listener runs; with no
                // listener set, the click only closes the card.
                dismiss();
                if (sendGiftListener != null) {
                    sendGiftListener.onSendGift();
                }
                break;
            case R.id.btn_match_video:
                dismiss();
                if (matchVideoListener != null) {
                    matchVideoListener.onMatchVideo();
                }
                break;
            case R.id.btn_follow:
                // The flag is flipped right after the request is issued, without waiting for the
                // reply. The follow and unfollow callbacks set it back when the code is not "0" or
                // the call fails, and the button text changes only in their success branch.
                if (isFollowing) {
                    // 已关注用户，需要取关
                    unfollow();
                    isFollowing = false;
                } else {
                    // 关注用户
                    follow();
                    isFollowing = true;
                }
                break;
            default:
                break;
        }
    }

    private void loadCardInfo() {
        AppLogger.debug("initView()", "mIsShowVideo=" + isShowVideo);
        // GONE rather than INVISIBLE, so the hidden video button takes no layout space.
        if (isShowVideo) {
            btnMatchVideo.setVisibility(View.VISIBLE);
        } else {
            btnMatchVideo.setVisibility(View.GONE);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", String.valueOf(targetUid));
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<OpenCardBean>>() {
                }.getType();
                BaseBean<OpenCardBean> responseData = gson.fromJson((String) result, type);
                // Only code "0" fills the views; any other code, or onFail, leaves the previous
                // contents and isFollowing unchanged.
                if ("0".equals(responseData.getCode())) {
                    // 装载用户昵称和粉丝数
                    OpenCardBean dataBean = responseData.getData();
                    tvNickname.setText(dataBean.getNickname());
                    tvFans.setText(context.getString(R.string.fans_num_text, dataBean.getFans_count()));
                    Glide.with(context)
                            .load(dataBean.getAvatar())
                            .into(ivHead);
                    // Replaces any earlier uid; follow and unfollow send this value rather than
                    // targetUid.
                    toUid = dataBean.getTo_uid();
                    AppLogger.debug("onSuccess()", "cardBean.getFans_count()=" + dataBean.getFans_count());
                    // "1" means the user is already followed, so the button offers cancel and the
                    // flag becomes true; any other value offers follow.
                    if (dataBean.getIs_attention().equals("1")) {
                        // 改变按钮文字
                        btnFollow.setText(context.getString(R.string.cancel_follow_text));
                        isFollowing = true;
                    } else {
                        btnFollow.setText(context.getString(R.string.follow_text));
                        isFollowing = false;
                    }
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", map, "groupchat/Room/openCard");

    }

    private void unfollow() {
        // Posts toUid to the attention delete endpoint. On code "0" it shows the follow text and
        // the fan count the server returns; otherwise it restores isFollowing to true, since the
        // click had already cleared it.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> responseData = gson.fromJson((String) result, type);
                if (responseData.getCode().equals("0")) {
                    // 改变关注按钮状态
                    btnFollow.setText(context.getString(R.string.follow_text));
                    tvFans.setText(context.getString(R.string.fans_num_text, responseData.getData().getFans_count()));
                } else {
                    isFollowing = true;
                }
            }

            @Override
            public void onFail(Object result) {
                isFollowing = true;
            }
        }, "post", buildToUidParams(), "api/User.Attention/del");
    }

    private void follow() {
        // Mirror of unfollow against the add endpoint: on code "0" the button offers cancel and
        // the fan count updates, otherwise isFollowing goes back to false.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> responseData = gson.fromJson((String) result, type);
                if (responseData.getCode().equals("0")) {
                    // 改变关注按钮状态
                    btnFollow.setText(context.getString(R.string.cancel_follow_text));
                    tvFans.setText(context.getString(R.string.fans_num_text, responseData.getData().getFans_count()));
                } else {
                    isFollowing = false;
                }
            }

            @Override
            public void onFail(Object result) {
                isFollowing = false;
            }
        }, "post", buildToUidParams(), "api/User.Attention/add");


    }

    // 公共的参数
    private HashMap<String, String> buildToUidParams() {
        // Shared by follow and unfollow; the value is null if no card response has succeeded yet.
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", toUid);
        return map;
    }

    public void setSendGiftListener(SendGiftListener l) {
        // Optional; if it is null, the gift button only dismisses the dialog.
        this.sendGiftListener = l;
    }

    public void setMatchVideoListener(MatchVideoListener l) {
        this.matchVideoListener = l;
    }

    public interface SendGiftListener {
        void onSendGift();
    }

    public interface MatchVideoListener {
        void onMatchVideo();
    }
}
