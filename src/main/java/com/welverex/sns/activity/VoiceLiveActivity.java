/*
 * Runs the voice live room screen on top of LiveBaseActivity. It shows the remote user's profile,
 * reveals the controls once the room is joined, and routes the mic and speaker toggles to the RTC
 * engine. userType decides the button labels, the hints and the timers: "2" gets an elapsed-time
 * counter and a remaining-time countdown, while other values get a charge entry and an unlock
 * dialog. Recommended topics arrive over EventBus and are appended to a shared message list shown
 * in a MaxListView, next to a room tip that is removed after 15 seconds. One lazily created
 * Handler drives both per-second tasks, and onDestroy cancels it together with the tip timer.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LiveMessageAdapter;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.WxRecommendBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.TimeFormatter;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.MaxListView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音直播间
 */

public class VoiceLiveActivity extends LiveBaseActivity {

    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.microphone_cb)
    CheckBox cbMic;
    @BindView(R.id.speaker_cb)
    CheckBox cbSpeaker;
    @BindView(R.id.gift_img)
    ImageView imgGift;
    @BindView(R.id.buy_wechat)
    TextView tvBuyWechat;
    @BindView(R.id.follow_btn)
    Button btnFollow;
    @BindView(R.id.recommend_topic_lv)
    MaxListView lvRecommendTopic;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.large_gift_image_view)
    GiftSurfaceView giftSurfaceView;
    @BindView(R.id.gift_item_view)
    GiftItemView giftItemView;
    @BindView(R.id.tips_tv)
    TextView tvGoldLackTips;
    @BindView(R.id.bottom_layout)
    LinearLayout llBottom;
    @BindView(R.id.time_remain_layout)
    RelativeLayout rlTimeRemain;
    @BindView(R.id.time_reamin_progress_bar)
    CircleProgressBar pbTimeRemain;
    @BindView(R.id.time_remain_tv)
    TextView tvTimeRemain;
    @BindView(R.id.total_time_tv)
    TextView tvTotalTime;
    @BindView(R.id.charge_tv)
    TextView tvCharge;

    /**
     * Controls how long the room tip is shown. It is null until showRoomTips starts it and again
     * after it is cancelled.
     */
    private CountDownTimer tipTimer;
    /**
     * Backing list shared with topicAdapter. Every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<LiveIMMsg> messages;
    private LiveMessageAdapter topicAdapter;

    /**
     * Created on first use by either timer task, and removed in releaseHandler.
     */
    private Handler handler;
    private TimeRemainTask timeRemainTask;
    private TotalTimeTask totalTimeTask;
    /**
     * Seconds left as shown by TimeRemainTask. The countdown stops once this drops below zero.
     */
    private int remainSeconds;
    /**
     * Next elapsed value TotalTimeTask will display.
     */
    private int elapsedSeconds;
    /**
     * Kept so that the tip timer can remove exactly this entry from messages.
     */
    private LiveIMMsg tipMsg;

    public VoiceLiveActivity() {
        // The first tick of TotalTimeTask therefore shows one second rather than zero.
        elapsedSeconds = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_live;
    }

    @Override
    public void initView() {
        super.initView();
        messages = new ArrayList<>();
        topicAdapter = new LiveMessageAdapter(this, messages);
        // The list height is given as 190 dp converted to pixels for the device density.
        lvRecommendTopic.setListViewHeight(DensityUtils.getInstance().dp2px(this, 190.0F));
        lvRecommendTopic.setAdapter(topicAdapter);
    }

    @Override
    public void onRoomJoined() {
        super.onRoomJoined();
        llBottom.setVisibility(View.VISIBLE);
        // The WeChat button shows only when wxStatus is "2" and wxBuy is false.
        boolean showBuy = "2".equals(wxStatus) && !wxBuy;
        if (showBuy) {
            tvBuyWechat.setVisibility(View.VISIBLE);
        } else {
            tvBuyWechat.setVisibility(View.GONE);
        }
        // For userType "2" the button reads "send WeChat", and the elapsed timer starts as soon as
        // the room is joined. Every other type sees "unlock WeChat" and no timer is started here.
        if ("2".equals(userType)) {
            tvBuyWechat.setText("发送微信");
            startTotalTimeTask();
        } else {
            tvBuyWechat.setText("解锁微信");
        }
        showRoomTips();
    }

    private void showRoomTips() {
        // A missing or empty stored tip adds no message and starts no timer.
        String tips = PreferenceStore.getInstance().getString("roomTips", "");
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        tipMsg = new LiveIMMsg();
        tipMsg.setType("3");
        tipMsg.setMessage(tips);
        messages.add(tipMsg);
        topicAdapter.notifyDataSetChanged();
        lvRecommendTopic.setVisibility(View.VISIBLE);
        // 5 * 3 * 1000 is 15000 ms, so the tip stays for 15 seconds. Only onFinish does any work.
        long showMillis = 5 * 3 * 1000;
        tipTimer = new CountDownTimer(showMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The tip is removed by reference, and the list is hidden only if no topic
                // messages are left.
                messages.remove(tipMsg);
                topicAdapter.notifyDataSetChanged();
                boolean gone = messages.isEmpty();
                if (gone) {
                    lvRecommendTopic.setVisibility(View.GONE);
                } else {
                    lvRecommendTopic.setVisibility(View.VISIBLE);
                }
            }
        };
        tipTimer.start();
    }


    @Override
    public void initData3() {
        super.initData3();
    }

    @Override
    public void bindRemoteUser(UserBaseBean bean) {
        // A null bean is ignored. Any exception while filling the views is printed rather than
        // thrown.
        if (bean == null) {
            return;
        }
        try {
            // peerUid is saved because the profile screen and the follow request both use it.
            peerUid = bean.getUid();
            // 设置头像
            Glide.with(this)
                    .load(bean.getAvatar())
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .into(imgHead);
            // 是否VIP
            boolean isVip = "1".equals(bean.getIs_vip());
            if (isVip) {
                imgVipFlag.setVisibility(View.VISIBLE);
            } else {
                imgVipFlag.setVisibility(View.GONE);
            }
            // 设置昵称
            tvNickName.setText(bean.getNickname());
            // 设置ID号
            tvId.setText(getString(R.string.id_number, bean.getUid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupCallerView() {
        // 显示已用时间
        tvTotalTime.setVisibility(View.VISIBLE);
        // 不显示关注
        btnFollow.setVisibility(View.GONE);
    }

    @Override
    public void setupCalleeView() {
        // 不显示已用时间
        tvTotalTime.setVisibility(View.GONE);
        // 显示关注
        btnFollow.setVisibility(View.VISIBLE);
        // If the match data is missing, the follow button stays visible.
        MatchSuccessInfo.DataBean dataBean = matchInfo.getData();
        if (dataBean == null) {
            return;
        }
        // 是否关注用户
        boolean isAttention = "1".equals(dataBean.getRelationAttention());
        if (isAttention) {
            hideFollowButton();
        }
    }

    @Override
    public void initLiveView() {
        // Gives the gift animator both the small item view and the full-screen surface it draws
        // into.
        giftAnimator.bindGiftView2(giftItemView, giftSurfaceView);
    }

    @Override
    public void onCallTimeWarning() {
        // If the warning is already on screen, the call returns, so repeated warnings do not reset
        // the views.
        if (tvGoldLackTips.isShown()) {
            return;
        }
        tvGoldLackTips.setVisibility(View.VISIBLE);
        rlTimeRemain.setVisibility(View.VISIBLE);
        // userType "2" sees the countdown text, and other users see the charge entry instead.
        if ("2".equals(userType)) {
            tvGoldLackTips.setText(R.string.remain_user_to_charge);
            tvTimeRemain.setVisibility(View.VISIBLE);
            tvCharge.setVisibility(View.GONE);
        } else {
            tvGoldLackTips.setText(R.string.your_gold_lack_tips);
            tvCharge.setVisibility(View.VISIBLE);
            tvTimeRemain.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSurplusTime(int surplusTime) {
        remainSeconds = surplusTime;
        if (timeRemainTask == null) {
            timeRemainTask = new TimeRemainTask();
        }
        if (handler == null) {
            handler = new Handler();
        }
        // Removing the task before posting keeps one tick chain at a time. A new surplus value
        // restarts the countdown instead of adding a second, faster chain.
        handler.removeCallbacks(timeRemainTask);
        handler.post(timeRemainTask);
    }

    @Override
    public void updateTotalTime(int totalTime) {
        // The server value replaces the local count, and ticking restarts from it.
        this.elapsedSeconds = totalTime;
        startTotalTimeTask();
    }

    private void startTotalTimeTask() {
        if (totalTimeTask == null) {
            totalTimeTask = new TotalTimeTask();
        }
        if (handler == null) {
            handler = new Handler();
        }
        // Same single-chain rule as the countdown, so repeated calls do not speed up the clock.
        handler.removeCallbacks(totalTimeTask);
        handler.post(totalTimeTask);
    }

    @Override
    public void onCallNormal() {
        // INVISIBLE keeps the tip's layout space. The countdown is stopped and its task dropped,
        // so the next updateSurplusTime starts a new one.
        tvGoldLackTips.setVisibility(View.INVISIBLE);
        rlTimeRemain.setVisibility(View.GONE);
        if (handler != null && timeRemainTask != null) {
            handler.removeCallbacks(timeRemainTask);
            timeRemainTask = null;
        }
    }

    private void hideFollowButton() {
        btnFollow.setVisibility(View.GONE);
    }


    @OnClick(R.id.head_img)
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", peerUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    @OnClick(R.id.follow_btn)
    public void onFollowBtnClick() {
        followUser();
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid) {
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
    }

    @OnClick(R.id.charge_tv)
    public void toCharge() {
        showChargeDialog();
    }

    @OnClick(R.id.buy_wechat)
    public void recommendOrBuyWechat() {
        // userType "1" gets the unlock dialog, and every other type recommends its own WeChat.
        if ("1".equals(userType)) {
            // 解锁对方微信
            showWechatDialog("解锁对方的微信");
        } else {
            recommendWechat();
        }
    }

    @OnCheckedChanged(R.id.microphone_cb)
    public void onMicCloseChecked(boolean checked) {
        // A checked box mutes the local audio stream.
        getRtcEngine().muteLocalAudioStream(checked);
    }

    @OnClick(R.id.gift_img)
    public void sendGift() {
        boolean male = "2".equals(userType);
        // userType "2" is passed to the gifts dialog as the male flag. The bottom bar and the
        // topic list stay hidden until onMediaReady shows them again.
        giftAnimator.showGiftsDialog(male);
        llBottom.setVisibility(View.GONE);
        lvRecommendTopic.setVisibility(View.GONE);
    }

    @Override
    public void onMediaReady() {
        super.onMediaReady();
        llBottom.setVisibility(View.VISIBLE);
        lvRecommendTopic.setVisibility(View.VISIBLE);
    }

    @OnCheckedChanged(R.id.speaker_cb)
    public void onSpeakerOpenChecked(boolean checked) {
        // A checked box routes audio to the speakerphone.
        getRtcEngine().setEnableSpeakerphone(checked);
    }

    @OnClick(R.id.close_img)
    public void closeVoiceLive() {
        showQuitDialog();
    }

    /**
     * 关注用户
     */
    private void followUser() {
        // Posts to_uid to the follow endpoint. A response code of "0" counts as success and hides
        // the follow button. Any other code shows the server's message, and a failed request shows
        // a generic failure toast.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is taken to be a JSON string with code and msg fields.
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                String code = baseBean.getCode();
                if (TextUtils.equals(code, "0")) {
                    // 关注成功
                    ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_success);
                    hideFollowButton();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", buildFollowParams(), "api/User.Attention/add");
    }

    private HashMap<String, String> buildFollowParams() {
        HashMap<String, String> params = new HashMap<>();
        // 被关注人Id
        params.put("to_uid", peerUid);
        return params;
    }


    /**
     * Ticks once a second. It shows the minutes and seconds left, and shows the elapsed share of a
     * 300-second window as a percentage. For example, 240 seconds left shows 4:00 and a progress
     * of (300 - 240) / 300 * 100 = 20.
     */
    private class TimeRemainTask implements Runnable {

        @Override
        public void run() {
            // After the tick that shows 0, the value becomes -1, so this run returns without
            // reposting and the countdown ends.
            if (remainSeconds < 0) {
                return;
            }
            int minute = remainSeconds / 60;
            int second = remainSeconds % 60;
            int maxTime = 300;
            float precent = (maxTime - remainSeconds) / ((float) maxTime);
            precent = precent * 100;
            String time = getString(R.string.time_remain, minute, second);
            pbTimeRemain.setProgress(precent);
            pbTimeRemain.invalidate();
            if ("2".equals(userType)) {
                tvTimeRemain.setText(time);
            }
            remainSeconds--;
            // Clearing any pending copy first keeps a single tick scheduled.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Counts up once a second, for example showing the formatted value of 1 and then moving to 2.
     * It has no stop condition of its own and ends only when releaseHandler clears the handler.
     */
    private class TotalTimeTask implements Runnable {

        @Override
        public void run() {
            String time = TimeFormatter.getInstance().formatDuration(elapsedSeconds);
            tvTotalTime.setText(time);
            elapsedSeconds++;
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTopics(SocketBaseBean<MessageSocketBean> message) {
        // Only messages of type "topic" for this room are added, marked as type "2". The list is
        // still shown and scrolled to its last entry for every event received.
        MessageSocketBean.DataBean socketMessage = message.getData().getData();
        if (roomId.equals(socketMessage.getRoom_id()) && "topic".equals(socketMessage.getType())) {
            LiveIMMsg liveIMMsg = new LiveIMMsg();
            String txt = getString(R.string.recommend_topic, socketMessage.getMsg());
            liveIMMsg.setMessage(txt);
            liveIMMsg.setType("2");
            messages.add(liveIMMsg);
            topicAdapter.notifyDataSetChanged();
        }
        if (!lvRecommendTopic.isShown()) {
            lvRecommendTopic.setVisibility(View.VISIBLE);
        }
        lvRecommendTopic.setSelection(messages.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxSellMessage(WxRecommendBean wxRecommendBean) {
        // Every WxRecommendBean event opens the WeChat dialog, whatever its contents.
        showWechatDialog("对方向你发来她的个人微信");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tip timer keeps onFinish from touching the list after destroy. Releasing
        // the handler stops both tick chains.
        cancelTipTimer();
        releaseHandler();
    }

    private void cancelTipTimer() {
        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
    }

    private void releaseHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
