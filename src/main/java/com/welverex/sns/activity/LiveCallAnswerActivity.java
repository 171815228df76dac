/*
 * Shows an incoming live call, lets the user answer or refuse it, and opens the call room once a
 * match arrives. initWindow copies the caller and call data out of the "liveCallBean" intent extra
 * into fields. initView draws them and starts a countdown of applyWait seconds that refuses the
 * call when it runs out. Answering asks for permissions and then posts the agree request. Refusing
 * posts the refuse request and finishes after the hang-up tone. EventBus handlers react to a match
 * (open the room) or to a cancel from the other side, and a sticky CallEventMarker stays posted
 * until onDestroy.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.EventReporter;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.GradeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接听界面activity
 */

public class LiveCallAnswerActivity extends BaseActivity {

    @BindView(R.id.call_type_tv)
    TextView tvCallType;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.agree_tv)
    TextView tvAnswer;
    @BindView(R.id.refuse_tv)
    TextView tvRefuse;
    @BindView(R.id.tips_tv)
    TextView tipsTv;

    private String roomType;//呼叫方的通话类型，语音、视频
    /**
     * Started in initView and cancelled in onDestroy, so its onFinish cannot call refuse after the
     * screen is destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * The only value buildParams sends, as call_id, for both the agree and the refuse request.
     */
    private String callId;

    /**
     * Holds seconds as a decimal string; initView parses it with Integer.valueOf, so it must be
     * numeric.
     */
    private String applyWait;//呼叫等待时间

    /**
     * Set by refuse so that cancelCall ignores a cancel that arrives after this side has already
     * hung up, which avoids a second toast and tone.
     */
    private boolean refused;

    /**
     * Read once in initWindow; every caller and call field below is copied from it there.
     */
    private LiveCallBean liveCallBean;
    private String anchorUid;
    private String userUid;
    /**
     * Local user type from UserPrefs; "2" hides the per-minute cost tip in initView.
     */
    private String localUserType;
    private String fromUid;
    private String avatarUrl;
    private String isSvip;
    private String isVip;
    private String level;
    /**
     * The caller's type; GradeView receives true when it equals "2".
     */
    private String fromUserType;
    private String nickName;
    private String coin;

    /**
     * Used by answer to request runtime permissions; results come back through permissionCallback.
     */
    private PermissionHelper callHelper;
    /**
     * Used only in agreeCall, to log a "call" event with the room id.
     */
    private EventReporter callNotifier;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        ScreenUtils.setupActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ringtone starts as soon as the screen is created; onDestroy releases the shared
        // RingtonePlayer.
        RingtonePlayer.getInstance().playRingTone();
        callHelper = new PermissionHelper(this);
        callHelper.openMainActivity(this, savedInstanceState);


        callNotifier = new EventReporter(getApplicationContext());
        // Sticky, so later subscribers and sticky lookups still see the marker until onDestroy
        // removes it.
        EventBus.getDefault().postSticky(new CallEventMarker());
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // The extra must be present, because every line below dereferences it and initView depends
        // on the copied fields.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        localUserType = UserPrefs.getInstance().getString("userType", "");
        //取出所有必要信息
        fromUid = liveCallBean.getFromUser().getUid();
        // Appends an image-processing query to the caller's avatar URL; only this modified URL is
        // kept.
        avatarUrl = liveCallBean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
        isSvip = liveCallBean.getFromUser().getIs_svip();
        isVip = liveCallBean.getFromUser().getIs_vip();
        level = liveCallBean.getFromUser().getLevel();
        fromUserType = liveCallBean.getFromUser().getUser_type();
        nickName = liveCallBean.getFromUser().getNickname();
        roomType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
        coin = liveCallBean.getData().getCoin();
        anchorUid = liveCallBean.getData().getAnchor_uid();
        userUid = liveCallBean.getData().getUser_uid();
    }

    @Override
    public void initView() {
        super.initView();
        Glide.with(this).load(avatarUrl).error(R.mipmap.default_head).into(imgHead);
        // Super VIP wins over VIP. For example, isSvip "0" with isVip "1" shows vip_flag; with
        // neither equal to "1" the badge is hidden.
        if ("1".equals(isSvip)) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(isVip)) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.vip_flag);
        } else {
            imgVipFlag.setVisibility(View.GONE);
        }
        // When level is null or empty, GradeView keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(level)) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(fromUserType), level);
        }
        // roomType "0" means video; any other value, including null, is treated as voice.
        if (String.valueOf(0).equals(roomType)) {
            tvCallType.setText("视频通话");
        } else {
            tvCallType.setText("语音通话");
        }
        tvNickName.setText(nickName);
        // The timeout is applyWait × 1000 ms, ticking every second. For example, "30" gives 30000
        // ms, after which onFinish refuses the call.
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refuse();//按设定时间响应挂断
            }
        }.start();
        // Only when the local user type is not "2" does the tip show the coin cost per minute.
        if (!"2".equals(localUserType)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText("通话后每分钟消费" + coin + "美豆");
        } else {
            tipsTv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.agree_tv)
    public void answer() {
        // A video call needs camera and microphone, a voice call only the microphone. The agree
        // request is sent only after the permission is granted.
        if (String.valueOf(0).equals(roomType)) {
            callHelper.requestCameraAndAudioPermission(permissionCallback);
        } else {
            callHelper.requestAudioPermission(permissionCallback);
        }
    }


    /**
     * Turns a grant into requestAgree. A denial does nothing, so the screen keeps ringing until
     * refuse is triggered or the timer ends.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            requestAgree();
        }

        @Override
        public void onDenied() {

        }
    };

    /**
     * Posts call_id to the agree endpoint behind a loading dialog. Code "0" posts the plain string
     * "close_activity" on EventBus; this screen itself closes only when agreeCall receives a
     * MatchSuccessInfo. Other codes toast the server message, and a request failure toasts a
     * network hint.
     */
    private void requestAgree() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
                ToastUtil.showToast(getApplicationContext(), "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    EventBus.getDefault().post("close_activity");
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildParams(), "api/Room.Live/agree");
    }

    @OnClick(R.id.refuse_tv)
    public void refuse() {
        refused = true;
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        }, "post", buildParams(), "api/Room.Live/refuse");
        RingtonePlayer.getInstance().playHangUpWithListener(completionListener);
    }


    /**
     * Back refuses the call instead of just finishing, so the server is told about the refusal.
     */
    @Override
    public void onBackPressed() {
        refuse();
    }

    /**
     * Handles a cancel pushed over EventBus on the main thread. It does nothing after a local
     * refusal or for type "home.cancel"; otherwise it toasts and plays the hang-up tone, which
     * finishes the screen when it completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> bean) {
        if (!refused) {
            if (!bean.getType().equals("home.cancel")) {
                ToastUtil.showToast(getApplicationContext(), "对方取消了呼叫");
                RingtonePlayer.getInstance().playHangUpWithListener(completionListener);
            }
        }
    }


    /**
     * Shared by refuse and cancelCall, so the screen closes when the hang-up sound finishes, not
     * when a request returns.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();
        }
    };

    /**
     * Builds a new map for each request, holding only call_id.
     */
    private HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        return params;
    }

    /**
     * Runs on the main thread when the match succeeds. It plays the connect tone, logs the room
     * id, and opens the video room for roomType "0" or the voice room otherwise, passing the match
     * as "matchInfo". It then finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfo info) {//匹配成功
        RingtonePlayer.getInstance().playTurnOn();
        callNotifier.logEvent("call", info.getData().getRoomId());
        Intent intent = new Intent();
        if (String.valueOf(0).equals(roomType)) {
            intent.setClass(this, VideoLiveWithFaceUActivity.class);
        } else {
            intent.setClass(this, VoiceLiveActivity.class);
        }
        intent.putExtra("matchInfo", info);
        startActivity(intent);
        finish();
    }

    /**
     * Cancels the timer so a late onFinish cannot send a refusal, releases the ringtone player,
     * and removes the sticky marker posted in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            applyWait = null;
        }
        RingtonePlayer.getInstance().release();
        EventBus.getDefault().removeStickyEvent(CallEventMarker.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_answer_activity;
    }

    /**
     * Empty type: only its presence as a sticky event carries meaning.
     */
    public class CallEventMarker {
    }
}
