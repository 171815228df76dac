/*
 * Outgoing-call waiting screen. initWindow reads the LiveCallBean extra, and initView then shows
 * the callee, starts a countdown of applyWait seconds and animates "calling" dots, while a
 * ringtone plays from onCreate. The user's cancel button or Back cancels the call on the server
 * and finishes once the hang-up tone completes. EventBus events decide the outcome: a cancel from
 * the other side shows a tip and ends the screen, and a match opens the video or voice live
 * screen. hasCancelled is shared between local cancelling and the remote-cancel handler.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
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
import com.welverex.sns.utils.InputMethodLeakFixer;
import com.welverex.sns.utils.RingtonePlayer;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//邀请通话
public class InviteCallActivity extends BaseActivity {
    @BindView(R.id.call_type_tv)
    TextView tvCallType;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.cancel_call_tv)
    TextView tvCancelCall;
    @BindView(R.id.calling_tv)
    TextView tvCalling;
    @BindView(R.id.tips_tv)
    TextView tvTips;


    /**
     * Set by cancelCallOnServer, whether the cancel came from the user or the timeout, so later
     * remote cancel events are ignored.
     */
    private boolean hasCancelled;
    private LiveCallBean callBean;
    /**
     * Filled in initWindow from the intent; initView reads them, so it depends on initWindow
     * having run first.
     */
    private String avatarUrl, nickName, roomType, callId, applyWait, toUserId;
    private CountDownTimer callTimer;//全程倒计时计时器
    /**
     * Selects the offline tip over the busy tip in the remote-cancel handler.
     */
    private boolean timedOut;
    private int dotIndex = 0;
    private CallingDotsRunnable dotsRunnable;
    private Handler handler;
    private EventReporter callHelper;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        //防止息屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RingtonePlayer.getInstance().playRingTone();
        callHelper = new EventReporter(getApplicationContext());
    }

    @Override
    public void initView() {
        super.initView();
        Glide.with(this).load(avatarUrl).error(R.mipmap.default_head).into(imgHead);
        // roomType "0" selects the video label here and the video screen in agreeCall; any other
        // value, null included, is treated as voice.
        if (String.valueOf(0).equals(roomType)) {
            tvCallType.setText("视频通话");
        } else {
            tvCallType.setText("语音通话");
        }
        tvNickName.setText(nickName);

        // applyWait is in seconds, e.g. "30" gives 30000 ms ticking each second; Integer.valueOf
        // throws if it is null or not numeric.
        callTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On timeout the call is cancelled on the server, timedOut is recorded, the offline
                // tip is shown and the screen closes when the hang-up tone finishes.
                cancelCallOnServer();
                timedOut = true;
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.user_offline_tips);
                handler.removeCallbacks(dotsRunnable);
                tvCalling.setVisibility(View.GONE);
                RingtonePlayer.getInstance().playHangUpWithListener(completionListener);
            }
        };
        callTimer.start();

        handler = new Handler();
        dotsRunnable = new CallingDotsRunnable();
        // The first dots update comes after 300 ms; the runnable then reposts itself.
        handler.postDelayed(dotsRunnable, 300);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        callBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        toUserId = callBean.getToUser().getUid();
        // The avatar URL gets a resize parameter asking for a 150 px high image.
        avatarUrl = callBean.getToUser().getAvatar() + "?x-oss-process=image/resize,h_150";
        nickName = callBean.getToUser().getNickname();
        roomType = callBean.getData().getRoomType();
        callId = callBean.getData().getCallId();
        applyWait = callBean.getData().getApplyWait();
    }

    @OnClick(R.id.cancel_call_tv)
    public void cancelCall() {
        // The cancel button takes the same path as Back.
        addBaseLayout();
    }

    /**
     * Despite its name, this cancels the call on the server and finishes only after the hang-up
     * tone ends, through completionListener.
     */
    private void addBaseLayout() {
        cancelCallOnServer();
        RingtonePlayer.getInstance().playHangUpWithListener(completionListener);
    }

    private HashMap<String, Object> buildCancelParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callTimer != null) {
            callTimer.cancel();
            applyWait = null;
        }
        if (handler != null) {
            // Clearing all callbacks stops the dots runnable, which would otherwise repost itself
            // forever.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Releases the shared ringtone player started in onCreate.
        RingtonePlayer.getInstance().release();

        InputMethodLeakFixer.clearInputMethodLeak(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back cancels the call instead of just closing the screen.
        addBaseLayout();
    }

    private void cancelCallOnServer() {
        // Set before the request goes out, so it holds even if the request fails.
        hasCancelled = true;
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean logoutBean = gson.fromJson((String) result, BaseBean.class);
                // The reply only gets parsed; neither its code nor a failure changes what the
                // screen does.
                if ("0".equals(logoutBean.getCode())) {

                }
            }

            @Override
            public void onFail(Object e) {

            }
        }, "post", buildCancelParams(), "api/Room.live/cancel");
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_call_activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> cancelInfo) {
        // Acts only when this side has not cancelled and the event type is not "home.cancel".
        if (!hasCancelled && !cancelInfo.getType().equals("home.cancel")) {
            RingtonePlayer.getInstance().playHangUp();
            tvTips.setVisibility(View.VISIBLE);
            if (timedOut) {
                tvTips.setText(R.string.user_offline_tips);
            } else {
                tvTips.setText(R.string.user_busy_tips);
            }
            // Stops the dots animation and hides the calling text so only the tip remains.
            handler.removeCallbacks(dotsRunnable);
            tvCalling.setVisibility(View.GONE);
            // The screen closes when the hang-up tone finishes.
            RingtonePlayer.getInstance().playHangUpWithListener(completionListener);
        }
    }

    /**
     * Shared by the local and remote cancel paths, so both finish the activity only after the tone
     * completes.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            finish();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfo matchSuccessInfo) {
        //接听的声音
        RingtonePlayer.getInstance().playTurnOn();
        // The call is logged with the matched room id before leaving.
        callHelper.logEvent("call", matchSuccessInfo.getData().getRoomId());
        Intent intent = new Intent();
        if (String.valueOf(0).equals(roomType)) {
            intent.setClass(this, VideoLiveWithFaceUActivity.class);
        } else {
            intent.setClass(this, VoiceLiveActivity.class);
        }
        // The live screen receives the full match info.
        intent.putExtra("matchInfo", matchSuccessInfo);
        startActivity(intent);
        finish();
    }


    /**
     * Cycles dotIndex 0, 1, 2 every 300 ms; e.g. at 2 it shows three dots and resets to 0. The
     * trailing spaces keep the text width fixed.
     */
    private class CallingDotsRunnable implements Runnable {

        @Override
        public void run() {
            switch (dotIndex) {
                case 0:
                    tvCalling.setText("正在呼叫.  ");
                    break;
                case 1:
                    tvCalling.setText("正在呼叫.. ");
                    break;
                case 2:
                    tvCalling.setText("正在呼叫...");
                    break;
            }
            dotIndex++;
            if (3 == dotIndex) {
                dotIndex = 0;
            }
            handler.postDelayed(this, 300);
        }
    }
}
