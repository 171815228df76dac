/*
 * Runs a one-to-one video call. The peer's video fills the screen and the local preview sits in a
 * small window that can be dragged or tapped to swap the two. Control bars depend on the role:
 * userType "2" gets the bottom bar and any other value gets the side bar. The local preview and
 * beauty effect start in setupViews() before the peer arrives, and onUserJoined() later adds the
 * remote surface; placeVideos() then rearranges both. A chat list is fed by the user's own sends,
 * socket events and a timed room tip. Two one-second tasks on one Handler drive the
 * remaining-balance ring and the elapsed-time label.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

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
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.FaceUBaseDialog;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.InputDialog;
import com.welverex.sns.view.MaxListView;
import com.welverex.sns.view.OpenGuardPopup;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频通话房间：对方画面铺满，自己的画面在小窗（点小窗互换大小画面、可拖动），美颜、翻转摄像头、关闭画面，
 * 送礼、发消息、小游戏、解锁/发送微信、开通守护；计时与余额提醒同语音房间
 */
public class VideoLiveWithFaceUActivity extends LiveBaseActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.side_slip_layout)
    RelativeLayout rlSideSlip;
    @BindView(R.id.local_video_mask_layout)
    RelativeLayout rlLocalVideoMask;
    @BindView(R.id.close_head)
    ImageView closeHead;
    @BindView(R.id.video_shrink_layout)
    RelativeLayout rlLocalVideoShrink;
    @BindView(R.id.my_avatar_img)
    ImageView imgMyAvatar;
    @BindView(R.id.expand_img)
    ImageView imgVideoExpand;
    @BindView(R.id.game_play_btn)
    ImageView btnGamePlay;
    @BindView(R.id.btn_user_game_play)
    ImageView btnUserGamePlay;
    @BindView(R.id.btn_game_danmu_status)
    ImageView btnDanmuStatus;
    @BindView(R.id.user_count_down_avatar_layout)
    RelativeLayout rlCountDownLayout;
    @BindView(R.id.count_down_avatar_img)
    CircleImageView countDwonAvatarImg;
    @BindView(R.id.remote_video_layout)
    FrameLayout remoteWindowLayout;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.anchor_type_tv)
    TextView tvAnchorType;
    @BindView(R.id.follow_btn)
    ImageView tvFollow;
    @BindView(R.id.total_time_tv)
    TextView tvTotalTime;
    @BindView(R.id.gold_lack_tips_tv)
    TextView tvGoldLackTips;
    @BindView(R.id.bottom_right_layout)
    LinearLayout layoutBottomRight;
    @BindView(R.id.time_remain_layout)
    RelativeLayout rlTimeRemain;
    @BindView(R.id.time_reamin_progress_bar)
    CircleProgressBar pbTimeRemain;
    @BindView(R.id.time_remain_tv)
    TextView tvTimeRemain;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.buy_wechat)
    TextView tvBuyWechat;
    @BindView(R.id.face_more_img)
    ImageView ivFaceMore;
    @BindView(R.id.iv_user_status)
    ImageView ivUserStatus;
    @BindView(R.id.iv_open_guard)
    ImageView ivOpenGuard;
    @BindView(R.id.tv_compete_guard)
    TextView tvCompeteGuard;
    @BindView(R.id.current_guard_head_img)
    ImageView currentGuardHead;
    @BindView(R.id.rv_guard_recycler)
    RecyclerView mRecyclerGuard;
    @BindView(R.id.switch_camera_img)
    ImageView imgSwitchCamera;
    @BindView(R.id.danmakuView_game_win)
    DanmakuView danmakuViewGameWin;
    @BindView(R.id.meiyan_img)
    ImageView imgMeiyan;
    @BindView(R.id.close_video_layout)
    RelativeLayout rlCloseLocakVideo;
    @BindView(R.id.close_video_cb)
    CheckBox cbLocalVideo;
    @BindView(R.id.user_close_video_cb)
    CheckBox cbUserLocalVideo;
    @BindView(R.id.send_gift_img)
    ImageView imgSendGift;
    @BindView(R.id.keyboard_img)
    ImageView imgKeyBoard;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.bottom_view)
    LinearLayout llBottom;
    @BindView(R.id.rl_btn_contain)
    LinearLayout rlBtnContain;
    @BindView(R.id.gift_item_view)
    GiftItemView giftItemView;
    @BindView(R.id.large_gift_image_view)
    GiftSurfaceView giftSurfaceView;
    @BindView(R.id.message_rv)
    MaxListView lvMessage;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_arrow_tips)
    TextView tvArrowTips;
    @BindView(R.id.btn_user_mei_yan)
    ImageView btnUserMeiYan;
    @BindView(R.id.btn_user_switch_camera)
    ImageView btnUserSwitchCamera;
    @BindView(R.id.btn_user_game_danmu_status)
    ImageView btnUserDanmuStatus;

    /**
     * Backs messageAdapter; entries are added through addMessage() and removed by the tip timer,
     * and the list's visibility follows whether it is empty.
     */
    private List<LiveIMMsg> messages;
    private LiveMessageAdapter messageAdapter;
    private SurfaceView localSurface;
    private SurfaceView remoteSurface;
    /**
     * True puts the local surface in the small window and the remote one in the full-screen
     * layout; switchVideo() flips it and placeVideos() reads it.
     */
    private boolean localInSmallWindow = true;
    /**
     * Starts false, and initView() calls showDanmuStatus() so the icons and the danmaku view match
     * this off state.
     */
    private boolean danmuEnabled;
    private FaceUBaseDialog beautyDialog;
    private InputDialog inputDialog;
    private OpenGuardPopup guardPopup;
    private CountDownTimer tipTimer;
    private LiveIMMsg tipMsg;

    /**
     * Created lazily by updateSurplusTime() or startTotalTimeTask(), shared by both tasks, and
     * cleared in onDestroy().
     */
    private Handler handler;
    private TimeRemainTask timeRemainTask;
    private TotalTimeTask totalTimeTask;
    /**
     * Seconds left for the remaining-time ring; updateSurplusTime() resets it and TimeRemainTask
     * lowers it by one per tick.
     */
    private int remainSeconds;
    /**
     * Starts at 1, so unless updateTotalTime() sets another value the first tick formats a
     * duration of one second.
     */
    private int elapsedSeconds = 1;

    /**
     * Raw screen coordinates and the small window's translation at ACTION_DOWN; during a drag the
     * new translation is the start translation plus the finger's movement.
     */
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    @Override
    public int getLayoutId() {
        return R.layout.video_live_with_face_u_activity;
    }

    @Override
    public void initView() {
        super.initView();
        messages = new ArrayList<>();
        messageAdapter = new LiveMessageAdapter(this, messages);
        // Gives the message list a height of 190 dp, converted to pixels for this screen.
        lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(this, 190.0F));
        lvMessage.setAdapter(messageAdapter);
        // The control bars and the message list stay hidden until showControls() is called from
        // onRoomJoined(), onMediaReady() or onGameListDismissed().
        llBottom.setVisibility(View.GONE);
        rlBtnContain.setVisibility(View.GONE);
        layoutBottomRight.setVisibility(View.GONE);
        rlSideSlip.setVisibility(View.GONE);
        rlLocalVideoMask.setVisibility(View.GONE);
        closeHead.setVisibility(View.GONE);
        ivArrow.setVisibility(View.GONE);
        tvArrowTips.setVisibility(View.GONE);
        tvBuyWechat.setVisibility(View.GONE);
        // Hides the low-balance tips; handler is still null here, so no task needs removing.
        onCallNormal();
        showDanmuStatus();
    }

    @Override
    public void initData3() {
        super.initData3();
        // This flag stays true while the room is open and is reset in onDestroy().
        PreferenceStore.getInstance().putBoolean("isVideoLiveRunning", true);
    }

    @Override
    public void initLiveView() {
        giftAnimator.bindGiftView2(giftItemView, giftSurfaceView);
    }

    @Override
    public void bindRemoteUser(UserBaseBean bean) {
        // A null bean leaves peerUid and every view unchanged.
        if (bean == null) {
            return;
        }
        peerUid = bean.getUid();
        Glide.with(this).load(bean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(imgHead);
        Glide.with(this).load(bean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(countDwonAvatarImg);
        // The super VIP flag is checked first, so a user who has both flags shows only the super
        // VIP icon.
        if ("1".equals(bean.getIs_svip())) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(bean.getIs_vip())) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.vip_flag);
        } else {
            imgVipFlag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getLevel())) {
            gradeView.setVisibility(View.GONE);
        } else {
            gradeView.setVisibility(View.VISIBLE);
            // user_type "2" is the same anchor value used for userType elsewhere; the grade view
            // is shown only when a level is present.
            gradeView.setGrade("2".equals(bean.getUser_type()), bean.getLevel());
        }
        tvAnchorType.setVisibility("2".equals(bean.getUser_type()) ? View.VISIBLE : View.GONE);
        tvNickName.setText(bean.getNickname());
        tvId.setText(getString(R.string.id_number, bean.getUid()));
    }

    @Override
    public void setupCallerView() {
        tvTotalTime.setVisibility(View.VISIBLE);
        tvFollow.setVisibility(View.GONE);
        ivOpenGuard.setVisibility(View.GONE);
        tvCompeteGuard.setVisibility(View.GONE);
    }

    @Override
    public void setupCalleeView() {
        tvTotalTime.setVisibility(View.GONE);
        tvFollow.setVisibility(View.VISIBLE);
        // With no match info or no data, the follow button stays visible; it is hidden only when
        // relationAttention is "1".
        MatchSuccessInfo.DataBean dataBean = matchInfo == null ? null : matchInfo.getData();
        if (dataBean != null && "1".equals(dataBean.getRelationAttention())) {
            tvFollow.setVisibility(View.GONE);
        }
    }

    /**
     * 进频道前：打开本地预览并套上美颜，等待对方时显示对方头像
     */
    @Override
    public void setupViews() {
        super.setupViews();
        // The local renderer and preview are created before anyone joins, so the caller sees
        // themselves while the countdown avatar layout is shown.
        localSurface = RtcEngine.CreateRendererView(getApplicationContext());
        getAgoraManager().preview(true, localSurface, 0);
        getAgoraManager().enableBeautyEffect();
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Stored levels fall back to blur 4, colour 0.2 and red 0.5; blur 4 reaches the engine as
        // 4 / 6, about 0.67.
        applyBeauty(prefs.getFloat("blur_level", 4f), prefs.getFloat("color_level", 0.2f), prefs.getFloat("red_level", 0.5f));
        placeVideos();
        rlCountDownLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 磨皮 0～6，美白、红润 0～1
     */
    private void applyBeauty(float blurLevel, float colorLevel, float redLevel) {
        // Only the blur level is rescaled from 0-6 to 0-1 (for example 3 becomes 0.5); colour and
        // red pass through unchanged, in the order colour, scaled blur, red.
        getAgoraManager().setBeautyEffectOptions(colorLevel, blurLevel / 6f, redLevel);
    }

    /**
     * 大画面放进 remoteWindowLayout，小画面放进小窗 rlLocalVideoShrink 的最底层
     */
    private void placeVideos() {
        // Before the peer joins, remoteSurface is null; with localInSmallWindow true the
        // full-screen layout then stays empty and only the local preview shows in the small
        // window.
        SurfaceView big = localInSmallWindow ? remoteSurface : localSurface;
        SurfaceView small = localInSmallWindow ? localSurface : remoteSurface;
        // Both surfaces are detached first because after a swap each one still sits in the other
        // container, and addView throws for a view that already has a parent.
        detach(big);
        detach(small);
        if (big != null) {
            // The small surface is marked as a media overlay so it draws above the full-screen
            // surface; the big one is cleared of that flag in case it was the small one before.
            big.setZOrderMediaOverlay(false);
            // Index 0 places the video beneath the container's other children, so overlays such as
            // the masks stay on top.
            remoteWindowLayout.addView(big, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (small != null) {
            small.setZOrderMediaOverlay(true);
            rlLocalVideoShrink.addView(small, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(View view) {
        // Null-safe: a surface that was never created or has no ViewGroup parent is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        // Engine events may arrive off the UI thread, so surface creation and view changes are
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A remote surface is created only once per peer; later joins are ignored until
                // onRemoteUserLeft() clears remoteSurface.
                if (isFinishing() || remoteSurface != null) return;
                remoteSurface = RtcEngine.CreateRendererView(getApplicationContext());
                // The new surface is bound to the joined uid, so that user's video renders into
                // it.
                getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                placeVideos();
                rlCountDownLayout.setVisibility(View.GONE);
                closeHead.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onUserMuteVideo(int uid, final boolean muted) {
        // A muted peer is covered by their avatar in closeHead; unmuting hides it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPeerClosedVideo(muted);
            }
        });
    }

    @Override
    public void onRemoteUserLeft(int uid) {
        super.onRemoteUserLeft(uid);
        // Clearing remoteSurface lets the next onUserJoined() build a new surface, and the avatar
        // covers the empty video area meanwhile.
        detach(remoteSurface);
        remoteSurface = null;
        showPeerClosedVideo(true);
    }

    private void showPeerClosedVideo(boolean closed) {
        closeHead.setVisibility(closed ? View.VISIBLE : View.GONE);
        // The avatar is loaded only when hiding the video and the peer is known; reopening just
        // hides the image.
        if (closed && toUser != null) {
            Glide.with(this).load(toUser.getAvatar()).error(R.mipmap.default_head).into(closeHead);
        }
    }

    @Override
    public void onMicStateApplied(int uid, boolean microphoneVoiceOpen) {
        super.onMicStateApplied(uid, microphoneVoiceOpen);
        ivUserStatus.setImageResource(microphoneVoiceOpen ? R.mipmap.open_mick_icon : R.mipmap.close_mick_icon);
    }

    @Override
    public void onRoomJoined() {
        super.onRoomJoined();
        showControls();
        // The WeChat button appears only when wxStatus is "2" and it has not been bought yet.
        tvBuyWechat.setVisibility("2".equals(wxStatus) && !wxBuy ? View.VISIBLE : View.GONE);
        // The anchor gets a "send WeChat" label and the elapsed-time task; anyone else gets
        // "unlock WeChat" and, on a first call, the arrow hint toward the gift button.
        if ("2".equals(userType)) {
            tvBuyWechat.setText("发送微信");
            startTotalTimeTask();
        } else {
            tvBuyWechat.setText("解锁微信");
            if (isFirstCall) {
                ivArrow.setVisibility(View.VISIBLE);
                tvArrowTips.setVisibility(View.VISIBLE);
            }
        }
        showRoomTips();
    }

    @Override
    public void onCallStarted() {
        super.onCallStarted();
        rlCountDownLayout.setVisibility(View.GONE);
    }

    /**
     * 主播用底部按钮栏，用户用右侧按钮栏
     */
    private void showControls() {
        boolean anchor = "2".equals(userType);
        llBottom.setVisibility(anchor ? View.VISIBLE : View.GONE);
        rlBtnContain.setVisibility(anchor ? View.GONE : View.VISIBLE);
        // The message list is shown only if it already holds messages, so an empty list is not
        // shown as a blank area.
        lvMessage.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void hideControls() {
        llBottom.setVisibility(View.GONE);
        rlBtnContain.setVisibility(View.GONE);
        lvMessage.setVisibility(View.GONE);
    }

    private void showRoomTips() {
        // With no stored tip, no message and no timer are created.
        String tips = PreferenceStore.getInstance().getString("roomTips", "");
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        tipMsg = new LiveIMMsg();
        tipMsg.setType("3");
        tipMsg.setMessage(tips);
        addMessage(tipMsg);
        // A 15 s timer with an unused one-second tick; when it finishes it removes the tip message
        // and hides the list if that leaves it empty.
        tipTimer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                messages.remove(tipMsg);
                messageAdapter.notifyDataSetChanged();
                lvMessage.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
            }
        };
        tipTimer.start();
    }

    private void addMessage(LiveIMMsg msg) {
        messages.add(msg);
        messageAdapter.notifyDataSetChanged();
        lvMessage.setVisibility(View.VISIBLE);
        // Scrolls to the newest message.
        lvMessage.setSelection(messages.size() - 1);
    }

    @Override
    public void onCallTimeWarning() {
        // A warning that is already visible is not rebuilt; isShown() is also false when an
        // ancestor is hidden, in which case the tips are set up again.
        if (tvGoldLackTips.isShown()) {
            return;
        }
        tvGoldLackTips.setVisibility(View.VISIBLE);
        rlTimeRemain.setVisibility(View.VISIBLE);
        // The anchor sees the remaining-time text and no charge button; anyone else sees the
        // charge button instead.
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
    public void onCallNormal() {
        // INVISIBLE keeps the tip's space in the layout, unlike GONE.
        tvGoldLackTips.setVisibility(View.INVISIBLE);
        rlTimeRemain.setVisibility(View.GONE);
        // Only the countdown is stopped; the elapsed-time task keeps running.
        if (handler != null && timeRemainTask != null) {
            handler.removeCallbacks(timeRemainTask);
            timeRemainTask = null;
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
        // Removing before posting leaves a single pending copy that runs at once, so repeated
        // updates do not make the countdown tick faster.
        handler.removeCallbacks(timeRemainTask);
        handler.post(timeRemainTask);
    }

    @Override
    public void updateTotalTime(int totalTime) {
        // Replaces the local count with the given total and restarts the elapsed-time task from
        // it.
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
        handler.removeCallbacks(totalTimeTask);
        handler.post(totalTimeTask);
    }

    @OnClick(R.id.expand_img)
    public void showLocalVideo() {
        // Swaps only when the local video is in the small window, which makes the local video full
        // screen; the view passed in is not used by switchVideo().
        if (localInSmallWindow) {
            switchVideo(rlLocalVideoShrink);
        }
    }

    /**
     * 点小窗：自己和对方的画面互换大小
     */
    @OnClick(R.id.gl_surface_view)
    public void switchVideo(View view) {
        // Each tap flips which surface is full screen, and placeVideos() moves both surfaces to
        // match.
        localInSmallWindow = !localInSmallWindow;
        placeVideos();
    }

    /**
     * 拖动小窗；拖动过的触摸不再当作点击
     */
    @OnTouch(R.id.gl_surface_view)
    public boolean ontouch(MotionEvent event) {
        // DOWN returns false so a tap can still become a click; once a move passes the touch slop,
        // the touch is consumed and the click is suppressed.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = rlLocalVideoShrink.getTranslationX();
                startTranslationY = rlLocalVideoShrink.getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                // With a slop of 8 px, a 5 px move does nothing and a 12 px move starts the drag
                // at start + 12; after that, dragging stays true even if the finger comes back
                // within the slop.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    rlLocalVideoShrink.setTranslationX(startTranslationX + dx);
                    rlLocalVideoShrink.setTranslationY(startTranslationY + dy);
                }
                return dragging;
            default:
                // UP and other actions return dragging, so the up of a dragged touch is consumed
                // and onClick does not fire.
                return dragging;
        }
    }

    @OnClick({R.id.btn_game_danmu_status, R.id.btn_user_game_danmu_status})
    public void setDanmeChaneg() {
        // Both danmaku buttons share this toggle; setBroadcastEnabled() receives the new state and
        // then both icons are refreshed.
        danmuEnabled = !danmuEnabled;
        setBroadcastEnabled(danmuEnabled);
        showDanmuStatus();
    }

    private void showDanmuStatus() {
        int icon = danmuEnabled ? R.mipmap.barrage_slider_on : R.mipmap.barrage_slider_off;
        // Both the anchor's and the user's buttons get the same icon, so they stay in step
        // whichever one was tapped.
        btnDanmuStatus.setImageResource(icon);
        btnUserDanmuStatus.setImageResource(icon);
        danmakuViewGameWin.setVisibility(danmuEnabled ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", peerUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    @OnClick(R.id.follow_btn)
    public void addAttention() {
        HashMap<String, String> params = new HashMap<>();
        // The response is JSON with a code; only "0" hides the follow button, and any other code
        // shows the server's message.
        params.put("to_uid", peerUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_success);
                    tvFollow.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", params, "api/User.Attention/add");
    }

    @OnClick(R.id.charge_tv)
    public void toCharge() {
        showChargeDialog();
    }

    @OnClick(R.id.buy_wechat)
    public void recommendOrBuyWechat() {
        // userType "1" opens the dialog to unlock the peer's WeChat; any other value recommends
        // one's own.
        if ("1".equals(userType)) {
            showWechatDialog("解锁对方的微信");
        } else {
            recommendWechat();
        }
    }

    @OnClick(R.id.face_more_img)
    public void playMoreStatus() {
        // Toggles on isShown(), so if an ancestor is hidden the layout is set to VISIBLE rather
        // than hidden.
        layoutBottomRight.setVisibility(layoutBottomRight.isShown() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_user_face_more)
    public void playUserMoreStatus() {
        rlSideSlip.setVisibility(rlSideSlip.isShown() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.iv_open_guard)
    public void setOpenGuard() {
        // The popup is built once with the matchInfo present at the first tap and is reused
        // afterwards.
        if (guardPopup == null) {
            guardPopup = new OpenGuardPopup(this, matchInfo);
        }
        new com.lxj.xpopup.XPopup.Builder(this).asCustom(guardPopup).show();
    }

    @OnClick(R.id.tv_compete_guard)
    public void setCompeteGuard() {
        setOpenGuard();
    }

    @OnClick({R.id.switch_camera_img, R.id.btn_user_switch_camera})
    public void switchCamera() {
        getRtcEngine().switchCamera();
    }

    @OnClick({R.id.meiyan_img, R.id.btn_user_mei_yan})
    public void addMeiyan() {
        // The dialog is built once; its level changes go through applyBeauty(), so they get the
        // same blur scaling as the stored levels.
        if (beautyDialog == null) {
            beautyDialog = new FaceUBaseDialog(this);
            beautyDialog.setLevelListener(new FaceUBaseDialog.BeautyLevelListener() {
                @Override
                public void onLevelsChanged(float blurLevel, float colorLevel, float redLevel) {
                    applyBeauty(blurLevel, colorLevel, redLevel);
                }
            });
        }
        beautyDialog.show();
    }

    /**
     * 关闭/打开自己的画面：对方收到 onUserMuteVideo，自己这边用头像遮住
     */
    @OnCheckedChanged({R.id.close_video_cb, R.id.user_close_video_cb})
    public void muteVideo(CompoundButton button, boolean checked) {
        // Muting stops sending local video, and the peer gets onUserMuteVideo; locally the user's
        // own avatar covers the preview.
        getRtcEngine().muteLocalVideoStream(checked);
        rlLocalVideoMask.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked) {
            Glide.with(this).load(UserPrefs.getInstance().getString("user_avator", ""))
                    .error(R.mipmap.default_head).into(imgMyAvatar);
        }
        // Both checkboxes are synced; setChecked with the value already set does not notify again,
        // so this handler does not loop.
        cbLocalVideo.setChecked(checked);
        cbUserLocalVideo.setChecked(checked);
    }

    @OnClick({R.id.send_gift_img, R.id.btn_user_gift_send})
    public void sendGift() {
        ivArrow.setVisibility(View.GONE);
        tvArrowTips.setVisibility(View.GONE);
        // The gift dialog is told whether the user is the anchor; the controls are hidden until a
        // later showControls() call.
        giftAnimator.showGiftsDialog("2".equals(userType));
        hideControls();
    }

    @Override
    public void onMediaReady() {
        super.onMediaReady();
        showControls();
    }

    @OnClick({R.id.play_small_game_img, R.id.btn_user_small_game})
    public void playGame() {
        showGameList();
    }

    @Override
    public void adjustDialogPosition(int dialogHeight) {
        // The dialog height is not used; the controls are just hidden while the dialog is open.
        hideControls();
    }

    @Override
    public void onGameListDismissed() {
        showControls();
    }

    @OnClick({R.id.keyboard_img, R.id.btn_user_text_send})
    public void openKeyBoard() {
        if (inputDialog == null) {
            inputDialog = new InputDialog(this, R.style.InputDialog);
            inputDialog.setListener(new InputDialog.MessageSendListener() {
                @Override
                public void onSend(String msg) {
                    sendText(msg);
                }
            });
        }
        inputDialog.show();
    }

    /**
     * 通话中的文字消息走私信接口发给对方
     */
    private void sendText(final String text) {
        // Text goes to the peer through the private message request with to_uid and the message.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", peerUid);
        params.put("message", text);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // On code "0" the input is cleared and closed, and the text is added locally
                    // under the user's own nickname; code "1004" opens the low-balance dialog
                    // instead.
                    inputDialog.clearInput();
                    inputDialog.dismiss();
                    LiveIMMsg msg = new LiveIMMsg();
                    msg.setType("1");
                    msg.setName(UserPrefs.getInstance().getString("nickName", ""));
                    msg.setMessage(text);
                    addMessage(msg);
                } else if ("1004".equals(baseBean.getCode())) {
                    showGoldLackDialog();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtil.showToast(getApplicationContext(), "发送失败，请重试！");
            }
        }, "post", params, "api/Room.message/sendText");
    }

    @OnClick({R.id.close_img, R.id.btn_user_close})
    public void leaveRoom() {
        tryQuit();
    }

    private class TimeRemainTask implements Runnable {

        @Override
        public void run() {
            // A negative count stops the task without rescheduling: from 0 it shows 100% once,
            // drops to -1 and ends on the next run.
            if (remainSeconds < 0) {
                return;
            }
            int maxTime = 300;
            // With 300 s as the full scale, 240 s left gives (300 - 240) / 300 * 100 = 20%.
            float percent = (maxTime - remainSeconds) / ((float) maxTime) * 100;
            pbTimeRemain.setProgress(percent);
            pbTimeRemain.invalidate();
            if ("2".equals(userType)) {
                // Only the anchor sees the text; 125 s formats as 2 minutes and 5 seconds.
                tvTimeRemain.setText(getString(R.string.time_remain, remainSeconds / 60, remainSeconds % 60));
            }
            remainSeconds--;
            // Removing before postDelayed keeps at most one pending copy of the task.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    private class TotalTimeTask implements Runnable {

        @Override
        public void run() {
            tvTotalTime.setText(TimeFormatter.getInstance().formatDuration(elapsedSeconds));
            elapsedSeconds++;
            // Reposts itself every second with no end condition; only onDestroy() stops it.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * 本房间的推荐话题，和对方发来的文字消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessages(SocketBaseBean<MessageSocketBean> message) {
        // A topic for this room becomes a type "2" message; a text from the peer becomes a type
        // "1" message; anything else is dropped. The topic test comes first, and the text branch
        // guards against a null sender.
        MessageSocketBean socketMessage = message.getData();
        MessageSocketBean.DataBean data = socketMessage.getData();
        LiveIMMsg liveIMMsg = new LiveIMMsg();
        if (roomId.equals(data.getRoom_id()) && "topic".equals(data.getType())) {
            liveIMMsg.setType("2");
            liveIMMsg.setMessage(getString(R.string.recommend_topic, data.getMsg()));
        } else if (socketMessage.getFromUser() != null && peerUid.equals(socketMessage.getFromUser().getUid()) && "text".equals(data.getType())) {
            liveIMMsg.setType("1");
            liveIMMsg.setName(socketMessage.getFromUser().getNickname());
            liveIMMsg.setMessage(data.getMsg());
        } else {
            return;
        }
        addMessage(liveIMMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxSellMessage(WxRecommendBean wxRecommendBean) {
        // Every WxRecommendBean event opens the WeChat dialog, whatever it contains.
        showWechatDialog("对方向你发来她的个人微信");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the running flag and stops the local preview by passing a null view.
        PreferenceStore.getInstance().putBoolean("isVideoLiveRunning", false);
        getAgoraManager().preview(false, null, 0);
        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
        if (handler != null) {
            // Clears both timing tasks so neither runs after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
