/*
 * Shows an incoming-call screen with the caller's name and avatar, plays a ringtone and lets the
 * user refuse or agree. Agreeing posts the call id to the server. On result code "0", the caller
 * uid and the current time go into static lists that are saved to preferences and outlive the
 * activity. A matching "home.cancel" socket event closes the screen unless the user already
 * refused. Sticky events mark the screen as showing from onCreate until onDestroy.
 */
package com.welverex.sns.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindCallActivity extends BaseActivity {

    @BindView(R.id.refuse_tv)
    TextView refuseTv;
    @BindView(R.id.agree_tv)
    TextView agreeTv;
    @BindView(R.id.call_type_tv)
    TextView callTypeTv;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.nick_name_layout)
    LinearLayout nickNameLayout;
    @BindView(R.id.tips_tv)
    TextView tipsTv;

    /**
     * Filled from the intent's LiveCallBean in initWindow; initData3 and the click handlers read
     * them later.
     */
    private String avatarUrl, userType, nickName, fromUid, fromUserType;
    private String roomType, callId, applyWait, anchorUid, userUid;
    /**
     * Set on refuse so a cancel event that arrives afterwards does not toast or play the hang-up
     * sound a second time.
     */
    private boolean refused;
    private LiveCallBean liveCallBean;

    // 跨界面实例保留，每次来电都是新的界面
    private static long lastHourTime;
    /**
     * Both timestamps start at 0, so the first recordCallHistory call in a process always resets
     * both lists.
     */
    private static long lastDayTime;
    /**
     * Holds at most five timestamps within the current hour window; see recordCallHistory.
     */
    static List<Long> callTimeList = new ArrayList<>();
    static List<String> callIdList = new ArrayList<>();


    @Override
    protected void initWindow() {
        super.initWindow();
        // The intent must carry a LiveCallBean under "liveCallBean"; without it,
        // getSerializableExtra returns null and the next lines throw a NullPointerException.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        userType = UserPrefs.getInstance().getString("userType", "");
        fromUid = liveCallBean.getFromUser().getUid();
        // Appends an image-processing query that requests the avatar resized to a height of 150
        // pixels.
        avatarUrl = liveCallBean.getFromUser().getAvatar()
                + "?x-oss-process=image/resize,h_150";
        fromUserType = liveCallBean.getFromUser().getUser_type();
        nickName = liveCallBean.getFromUser().getNickname();
        roomType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
        anchorUid = liveCallBean.getData().getAnchor_uid();
        userUid = liveCallBean.getData().getUser_uid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RingtonePlayer.getInstance().playRingTone();
        // Posted sticky so that subscribers registered later still receive it while this screen
        // lives; onDestroy removes it.
        EventBus.getDefault().postSticky(new FindCallEvent());
    }

    @Override
    public void initData3() {
        super.initData3();
        nickNameTv.setText(nickName);
        Glide.with(this)
                .load(avatarUrl)
                .error(R.mipmap.default_head).into(headImg);
    }

    public class FindCallEvent {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_call;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RingtonePlayer.getInstance().release();
        // Also clears the answer screen's sticky marker, so neither marker outlives the call
        // screen.
        EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.CallEventMarker.class);
        EventBus.getDefault().removeStickyEvent(FindCallEvent.class);

    }

    @OnClick({R.id.refuse_tv, R.id.agree_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.refuse_tv:
                refused = true;
                // The screen closes at once through finish() below instead of waiting for the
                // hang-up sound to end.
                RingtonePlayer.getInstance().playHangUpWithListener(onCompletionListener);
                finish();
                break;
            case R.id.agree_tv:
                addBaseLayout();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> callCancelBeanSocketBaseBean) {
        AppLogger.debug("cancelCall()",refused + "");
        // Acts only for the call this screen shows and only on the "home.cancel" type; other
        // cancel events are logged and ignored.
        if (!refused) {

            String mCallId = callCancelBeanSocketBaseBean.getData().getData().getCallId();
            AppLogger.debug("cancelCall()",mCallId);
            if (mCallId.equals(callId)) {
                if(callCancelBeanSocketBaseBean.getType().equals("home.cancel")){
                    ToastUtil.showToast(getApplicationContext(), "对方取消了呼叫");
                    // Unlike refuse, the screen stays open here until the hang-up sound completes
                    // and onCompletionListener finishes it.
                    RingtonePlayer.getInstance().playHangUpWithListener(onCompletionListener);
                }
            }
        }
    }

    /**
     * Shared by the refuse and cancel paths, so the activity finishes when the hang-up sound ends.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            finish();
        }
    };

    /**
     * 此处应该同意视频通话
     */
    private void addBaseLayout() {
        // Sends only the call id. A network failure just shows a toast and leaves the screen open
        // for another try.
        HashMap<String, String> params = new HashMap<>();
        params.put("call_id", callId);

        AppLogger.debug("agreeCall()", "mCallId=" + callId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failMsg) {
                ToastUtil.showToast(FindCallActivity.this, "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);

                // The code is compared as a string. "0" records history and broadcasts
                // "close_activity", while "1026" and "1027" only save the code and show the server
                // message. Every parsed response finishes the screen.
                if ("0".equals(baseBean.getCode())) {
                    onAgreeSuccess();
                    EventBus.getDefault().post("close_activity");
                    // The latest result code is stored under this key on "0", "1026" and "1027",
                    // but not for any other code.
                    PreferenceStore.getInstance().putString("find_call_ond_day_code", baseBean.getCode());
                    finish();

                } else if ("1026".equals(baseBean.getCode()) || "1027".equals(baseBean.getCode())) {

                    PreferenceStore.getInstance().putString("find_call_ond_day_code", baseBean.getCode());
                    ToastUtil.showToast(FindCallActivity.this, baseBean.getMsg());
                    finish();
                } else {
                    ToastUtil.showToast(FindCallActivity.this, baseBean.getMsg());
                    finish();
                }
            }
        }, "post", params, "api/Room.Live/homeAgree");
    }

    private void onAgreeSuccess() {
        recordCallHistory();
    }

    public void recordCallHistory() {

        // Both windows are measured from the previous recorded call, not from the first call in
        // the window, because lastDayTime and lastHourTime are overwritten on every call.
        long time = System.currentTimeMillis();

        // For example, agreed calls at 0 h, 20 h and 40 h are each under 24 h apart, so the list
        // never resets and grows to three distinct caller uids.
        if (time - lastDayTime >= 24 * 60 * 60 * 1000L) {
            callIdList.clear();
            callIdList.add(fromUid);
            PreferenceStore.getInstance().putList("call_id_list", callIdList);
        } else {
            // A caller already in the list is not added again, so repeat calls from one uid count
            // once per day window.
            if (!callIdList.contains(fromUid)) {
                callIdList.add(fromUid);
                PreferenceStore.getInstance().putList("call_id_list", callIdList);
            }
        }
        AppLogger.debug("isOneHourOut()", "mToUid=" + fromUid);
        lastDayTime = time;

        // 60 * 60 * 1000 is 3,600,000 ms; a gap of at least an hour restarts the list with just
        // the current time.
        if (time - lastHourTime >= 60 * 60 * 1000L) {
            callTimeList.clear();
            callTimeList.add(time);
            PreferenceStore.getInstance().putList("call_time_list", callTimeList);
        } else {
            // Caps the list at five. For example, if six calls are agreed ten minutes apart, the
            // first five times are stored and the sixth is dropped, though lastHourTime still
            // moves forward.
            if (callTimeList.size() < 5) {
                callTimeList.add(time);
                PreferenceStore.getInstance().putList("call_time_list", callTimeList);
            }
        }

        lastHourTime = time;
    }
}
