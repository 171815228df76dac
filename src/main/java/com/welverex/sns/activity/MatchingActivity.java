/*
 * Shows a waiting screen while the server pairs the current user for a video or voice room, and
 * moves on to that room once a match arrives. After setup, a scale animation on the background
 * view reveals the scanning image, the wave and the cancel button. A timeout read from preferences
 * opens a dialog that offers to keep matching or to leave, and a ten-second countdown in that
 * dialog leaves by itself. All requests go through ApiManager as posts to fixed endpoint paths.
 * When find_call_type is set, every cancel or continue action goes to the call endpoints instead
 * of the match endpoints. EventBus events deliver the match result, rank updates and incoming
 * calls that close the screen.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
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
import com.welverex.sns.bean.ApplyMatchResultBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.MatchCountBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.game.data.hepler.ContextHelper;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.EventReporter;
import com.welverex.sns.utils.InputMethodLeakFixer;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.MatchingWaveView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingActivity extends BaseActivity {

    @BindView(R.id.animation_img)
    ImageView imgScan;
    @BindView(R.id.wave_view)
    MatchingWaveView waveView;
    @BindView(R.id.head_img)
    CircleImageView imgMatchUserHead;
    @BindView(R.id.cancel_img)
    ImageView imgCancel;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.current_match_rank_tv)
    TextView tvCurrentMatchRank;
    @BindView(R.id.view)
    View view;
    private ScaleAnimation scaleAnimation;////放大动画
    private RotateAnimation rotateAnimation;//旋转动画
    /**
     * Seconds shown in the cancel-lock tip. It is read from the applyCancelTime preference and
     * lowered by one on each tick of cancelCountDownTimer.
     */
    private int cancelSecondsLeft;
    private CountDownTimer cancelCountDownTimer;
    private MatchSuccessInfo matchSuccessInfo;
    private int roomType;
    /**
     * False locks the cancel button until cancelCountDownTimer finishes. The value is also
     * forwarded to the live room on a match, and it defaults to true when the intent lacks the
     * extra.
     */
    private boolean canCancel;
    private String userType;
    /**
     * A non-empty value means this screen waits on a find call. Cancel and continue then use the
     * homeCancel and homeCall endpoints, and the rank line gets its own text.
     */
    private String findCallType;
    /**
     * Sent as call_id when the find call is cancelled.
     */
    private String findCallId;
    private PermissionHelper callMatchHelper;
    private CountDownTimer matchTimeoutTimer;
    /**
     * Timeout length in seconds, parsed from the matchTimeOut preference on every start. Only the
     * parse made when the timer is built sets the timer's length.
     */
    private int matchTimeoutSeconds;
    /**
     * Built on the first timeout and reused, so later timeouts only show it again and restart the
     * exit countdown.
     */
    private ConfirmDialog exitDialog;
    private CountDownTimer exitCountDownTimer;
    private EventReporter roomManager;
    private String matchRank;
    /**
     * Posts StartLiveRunnable. It is cleared and nulled in onDestroy, so a queued navigation is
     * dropped.
     */
    private Handler handler;
    /**
     * Read in onCreate with an empty default, unlike userType, which defaults to "1"; both are
     * only ever compared against "2".
     */
    private String currentUserType;
    private String isOverseaAnchor;
    @BindView(R.id.tv_loading_status)
    TextView tvLoadingStatus;
    @BindView(R.id.tv_loading_dot)
    TextView tvLoadingDot;
    private ValueAnimator dotAnimator;
    /**
     * Indexed by the dot animator's value modulo 3, so the animator's end value 3 shows the first
     * entry again.
     */
    private String[] loadingDots = new String[]{" . ", " . . ", " . . ."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built ahead of super.onCreate so that scaleAnimation already exists whenever initView
        // starts it.
        initAnimations();
        super.onCreate(savedInstanceState);
        handler = new Handler();
        roomManager = new EventReporter(getApplicationContext());
        currentUserType = UserPrefs.getInstance().getString("userType", "");
        callMatchHelper = new PermissionHelper(this);
        // Users whose type is not "2" get the loading caption and animated dots. The caption's
        // placeholder takes the foreign text when isOverseaAnchor is "1" and the China text
        // otherwise.
        if (!currentUserType.equals("2")) {
            if ("1".equals(isOverseaAnchor)) {
                String text = String.format(ContextHelper.get().getResources().getString(R.string.apply_match_loading_text), getResources().getString(R.string.apply_foreign_text));
                tvLoadingStatus.setText(text);
            } else {
                String text = String.format(ContextHelper.get().getResources().getString(R.string.apply_match_loading_text), getResources().getString(R.string.apply_china_text));
                tvLoadingStatus.setText(text);
            }
            addBaseLayout();
        }
        // The match timeout runs for every user type. If matchTimeOut cannot be parsed, no timer
        // starts and the exit dialog never appears by timeout.
        startMatchTimeout();
    }

    /**
     * Creates the dot animator once and starts it; a second call restarts the same animator.
     */
    private void addBaseLayout() {
        if (dotAnimator == null){
            // Animates an int from 0 to 3 over 1.5 s and repeats without end. Values 0, 1 and 2
            // show one, two and three dots, and 3 wraps back to one dot through the modulo.
            dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    tvLoadingDot.setText(loadingDots[animatedValue % loadingDots.length]);
                }
            });
        }
        dotAnimator.start();
    }

    @Override
    public void initData3() {
        super.initData3();
        // The rank request runs in every case, so a successful response with a valid rank later
        // replaces the find-call text set below.
        fetchMatchRank();
        if (!TextUtils.isEmpty(findCallType)){
            tvCurrentMatchRank.setText("正在为您寻找宝藏金主...");
        }
    }

    private void fetchMatchRank() {
        HashMap<String, String> params = new HashMap<>();
        // room_type is always sent as "0", whatever the intent's roomType is.
        params.put("room_type", "0");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object args) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MatchCountBean>>() {
                }.getType();
                BaseBean<MatchCountBean> res = gson.fromJson((String) args, type);
                // Only a "0" code with data updates the view. A rank that is empty or "-1" leaves
                // the current text, and failures are ignored.
                if ("0".equals(res.getCode()) && res.getData() != null) {
                    matchRank = res.getData().getMatch_rank();
                    if (!TextUtils.isEmpty(matchRank) && !"-1".equals(matchRank)) {
                        tvCurrentMatchRank.setText(getString(R.string.current_match_rank, matchRank));
                    }
                }
            }

            @Override
            public void onFail(Object args) {
            }
        }, "post", params, "api/Room.Live/matchRank");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dot animator, the three countdown timers, the exit dialog and the queued
        // handler posts, so their callbacks do not fire against a destroyed screen.
        if (dotAnimator != null){
            dotAnimator.cancel();
            dotAnimator = null;
        }
        if (cancelCountDownTimer != null) {
            cancelCountDownTimer.cancel();
            cancelCountDownTimer = null;
        }
        if (matchTimeoutTimer != null) {
            matchTimeoutTimer.cancel();
            matchTimeoutTimer = null;
        }
        if (exitCountDownTimer != null) {
            exitCountDownTimer.cancel();
            exitCountDownTimer = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        InputMethodLeakFixer.clearInputMethodLeak(this);
        // Releases the shared ringtone player that matchSuccess plays through.
        RingtonePlayer.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wave runs only while the screen is visible: it starts here and at the end of the
        // reveal animation, and stops in onPause.
        waveView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveView.stop();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // A roomType of 0 later opens the video room and any other value opens the voice room; a
        // missing extra gives 0.
        roomType = getIntent().getIntExtra("roomType", 0);
        canCancel = getIntent().getBooleanExtra("canCancel", true);
        isOverseaAnchor = getIntent().getStringExtra("isOverseaAnchor");
        // userType defaults to "1" here, so a missing preference never takes the "2" branches.
        userType = UserPrefs.getInstance().getString("userType", "1");
        findCallType = getIntent().getStringExtra("find_call_type");
        findCallId = getIntent().getStringExtra("find_call_id");
    }

    @Override
    public void initView() {
        super.initView();

        // Starts the 20x scale-up of the background view; its end listener reveals the matching
        // controls.
        view.startAnimation(scaleAnimation);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgScan.getLayoutParams();
        // The scan image and the wave share one square side, equal to the screen width minus 120
        // dp.
        lp.width = ScreenUtils.getScreenWidth(this) - DensityUtils.getInstance().dp2px(this, 120.0F);
        lp.height = lp.width;
        imgScan.setLayoutParams(lp);

        RelativeLayout.LayoutParams wavelp = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        wavelp.width = ScreenUtils.getScreenWidth(this) - DensityUtils.getInstance().dp2px(this, 120.0F);
        wavelp.height = wavelp.width;
        waveView.setLayoutParams(wavelp);

        waveView.setDuration(3000);
        waveView.setSpeed(700);
        // The maximum radius is half the screen width minus 60 dp, which equals half the square
        // side, so the waves reach its edge. For example, 1080 px at 3x density gives a 720 px
        // side and a 360 px radius.
        waveView.setMaxRadius(ScreenUtils.getScreenWidth(this) / 2 - DensityUtils.getInstance().dp2px(this, 60.0F));
        waveView.setStyle(Paint.Style.FILL);
        // Semi-transparent white fill.
        waveView.setColor(Color.parseColor("#4cffffff"));
        if ("1".equals(isOverseaAnchor)) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.foreign_wave_bg));

        } else {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.wave_bg));
        }
        waveView.setInterpolator(new DecelerateInterpolator());

        // The rank line is shown only for userType "2".
        if ("2".equals(userType)) {
            tvCurrentMatchRank.setVisibility(View.VISIBLE);
        }
    }

    private void initAnimations() {
        // 旋转动画
        rotateAnimation = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        // One full turn about the centre every 800 ms, repeated without end at constant speed.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // 放大动画
        scaleAnimation = new ScaleAnimation(
                1.0f,
                20.0f,
                1.0f,
                20.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // Grows from 1x to 20x about the centre in 600 ms and stays enlarged because of fillAfter.
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reveal step after the scale-up: the controls appear, and the loading text
                // appears only for users whose type is not "2".
                waveView.setVisibility(View.VISIBLE);
                imgScan.setVisibility(View.VISIBLE);
                imgMatchUserHead.setVisibility(View.VISIBLE);
                imgCancel.setVisibility(View.VISIBLE);
                if (!currentUserType.equals("2")) {
                    tvLoadingStatus.setVisibility(View.VISIBLE);
                    tvLoadingDot.setVisibility(View.VISIBLE);
                }
                // When cancelling is not allowed, the button stays disabled and the tip counts
                // down until resetCancelButton enables it again.
                if (!canCancel) {
                    tvTips.setVisibility(View.VISIBLE);
                    imgCancel.setEnabled(false);
                    startCancelCountDown();
                }
                imgScan.startAnimation(rotateAnimation);
                waveView.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    private void startCancelCountDown() {
        try {
            // An empty or non-numeric applyCancelTime throws here, and the catch just enables the
            // cancel button, so no lock applies.
            cancelSecondsLeft = Integer.parseInt(PreferenceStore.getInstance().getString("applyCancelTime", ""));
            if (cancelCountDownTimer == null) {
                // The timer is built only once, so its length comes from the first parse.
                cancelCountDownTimer = new CountDownTimer(cancelSecondsLeft * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The count is lowered before it is shown, so with applyCancelTime "5" the
                        // first tip reads 4.
                        cancelSecondsLeft -= 1;
                        tvTips.setText(getString(R.string.cancel_time_tips, cancelSecondsLeft));
                    }

                    @Override
                    public void onFinish() {
                        resetCancelButton();
                    }
                };
            }
            cancelCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            imgCancel.setEnabled(true);
        }
    }

    private void startMatchTimeout() {
        try {
            // Called at creation and again after each successful continue; a parse failure skips
            // the timer without notice.
            matchTimeoutSeconds = Integer.parseInt(PreferenceStore.getInstance().getString("matchTimeOut", ""));
            if (matchTimeoutTimer == null) {
                // Created once and restarted by later calls, so its length stays at the first
                // parsed value. Only onFinish matters; onTick does nothing.
                matchTimeoutTimer = new CountDownTimer(matchTimeoutSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        onMatchTimeout();
                    }
                };
            }
            matchTimeoutTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMatchTimeout() {
        showExitDialog();
    }

    private void showExitDialog() {
        // A timer that fires while the screen is closing must not show a dialog on a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        // The dialog and its listeners are built once. The message and button texts depend on
        // whether userType is "2".
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, true);
            exitDialog.setOkText("继续匹配");
            if (userType.equals("2")) {
                setExitDialogText(R.string.tv_anchor_countdown_message_text, R.string.str_anchor_exit_by_seconds);
            } else {
                setExitDialogText(R.string.tv_user_countdown_message_text, R.string.str_user_exit_by_seconds);
            }
            exitDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue calls applyMatch with loading when no find call is pending, or
                    // continueFindCall otherwise.
                    if (TextUtils.isEmpty(findCallType)) {
                        applyMatch(true);
                    } else {
                        continueFindCall();
                    }
                }
            });
            exitDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    AppLogger.debug("onClick()", "finfCall=" + findCallType);
                    // Leaving cancels the pending match or find call, and the screen closes only
                    // if the server answers code "0".
                    if (TextUtils.isEmpty(findCallType)) {
                        cancelApplyMatch();
                    } else {
                        cancelFindCall();
                    }

                }
            });
        }
        exitDialog.show();
        // Each showing restarts the ten-second exit countdown.
        startExitCountDown();
    }

    private void cancelFindCall() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("call_id", findCallId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object args) {
                dismissLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) args, BaseBean.class);
                // Code "0" closes the screen; any other code shows the server message and keeps
                // the screen open. A failed request only hides the loading view.
                if ("0".equals(baseBean.getCode())) {
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object args) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Live/homeCancel");
    }

    private void continueFindCall() {
        // Camera and audio permission are asked first. On denial nothing is sent, and the running
        // exit countdown still ends in cancellation.
        callMatchHelper.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showLoading();
                ApiManager.getInstance().request(new ResultCallback() {
                    @Override
                    public void onSuccess(Object args) {
                        dismissLoading();
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson((String) args, BaseBean.class);
                        // On success the dialog closes, the match timeout restarts and the exit
                        // countdown stops, so the wait resumes as it was before the timeout.
                        if ("0".equals(baseBean.getCode())) {
                            if (exitDialog != null) {
                                exitDialog.dismiss();
                            }
                            startMatchTimeout();
                            if (exitCountDownTimer != null) {
                                exitCountDownTimer.cancel();
                            }
                        } else {
                            ToastUtil.showToast(MatchingActivity.this, baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object args) {
                        dismissLoading();
                    }
                }, "post", new HashMap<String, String>(), "api/Room.Live/homeCall");
            }

            @Override
            public void onDenied() {
            }
        });

    }

    // The exit countdown starts at 10 seconds
    private void setExitDialogText(int textId, int exitTextId) {
        exitDialog.setMessage(getString(textId));
        exitDialog.setCancelText(getString(exitTextId, 10));
    }

    private void startExitCountDown() {
        if (exitCountDownTimer == null) {
            // Ten seconds with one-second ticks, built once and restarted on each showing.
            exitCountDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left by integer division; for example, 9,400 ms shows 9.
                    int seconds = (int) (millisUntilFinished / 1000);
                    if (userType.equals("2")) {
                        exitDialog.setCancelText(getString(R.string.str_anchor_exit_by_seconds, seconds));
                    } else {
                        exitDialog.setCancelText(getString(R.string.str_user_exit_by_seconds, seconds));
                    }
                }

                @Override
                public void onFinish() {
                    // Running out counts as choosing to leave and takes the same path as the
                    // dialog's cancel button.
                    exitDialog.dismiss();
                    if (TextUtils.isEmpty(findCallType)) {
                        cancelApplyMatch();
                    } else {
                        cancelFindCall();
                    }
                }
            };
        }
        exitCountDownTimer.start();
    }


    /**
     * Ends the cancel lock by hiding the tip and enabling the button again.
     */
    private void resetCancelButton() {
        tvTips.setVisibility(View.GONE);
        imgCancel.setEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.matching_activity;
    }

    /**
     * Runs on cancel button taps, on back press while the button is enabled, and when the exit
     * dialog is left or runs out.
     */
    @OnClick(R.id.cancel_img)
    public void cancelApplyMatch() {
        if (TextUtils.isEmpty(findCallType)) {
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            // The cancelMatch request carries no parameters. Code "0" closes the screen; otherwise
            // the server message is shown.
            ApiManager.getInstance().request(new ResultCallback() {
                @Override
                public void onSuccess(Object args) {
                    dismissLoading();
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson((String) args, BaseBean.class);
                    if ("0".equals(baseBean.getCode())) {
                        finish();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                    }
                }

                @Override
                public void onFail(Object args) {
                    dismissLoading();
                }
            }, "post", params, "api/room.Live/cancelMatch");
        } else {
            AppLogger.debug("cancelApplyMatch()", findCallType);
            cancelFindCall();

        }

    }

    /**
     * Delivered on the main thread when a match is made. The cancel button stays locked from here
     * on, so back press does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo matchSuccessInfo) {
        RingtonePlayer.getInstance().playTurnOn();
        this.matchSuccessInfo = matchSuccessInfo;
        imgCancel.setEnabled(false);
        imgScan.clearAnimation();
        waveView.stop();
        UserBaseBean fromUser = matchSuccessInfo.getFromUser();
        UserBaseBean toUser = matchSuccessInfo.getToUser();
        String userType = UserPrefs.getInstance().getString("userType", "");
        if (fromUser != null && toUser != null) {
            // A "2" user sees the fromUser avatar and others see the toUser avatar, with a resize
            // query asking for a 150-pixel height. No avatar loads unless both users are present.
            if ("2".equals(userType)) {
                Glide.with(this).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgMatchUserHead);
            } else {
                Glide.with(this).load(toUser.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgMatchUserHead);
            }
        }
        // Logs a create event with the matched room id before leaving.
        roomManager.logEvent("create", matchSuccessInfo.getData().getRoomId());
        // Navigation is posted rather than run inline, so it happens on a later main-loop pass and
        // is dropped if onDestroy clears the handler first.
        StartLiveRunnable runnable = new StartLiveRunnable();
        handler.post(runnable);
    }

    /**
     * Opens the video room for roomType 0 and the voice room otherwise, passes the match info and
     * canCancel, then closes this screen.
     */
    private class StartLiveRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent();
            if (roomType == 0) {
                intent.setClass(MatchingActivity.this, VideoLiveWithFaceUActivity.class);
            } else {
                intent.setClass(MatchingActivity.this, VoiceLiveActivity.class);
            }
            intent.putExtra("matchInfo", matchSuccessInfo);
            intent.putExtra("canCancel", canCancel);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the screen directly; it only cancels while
        // the button is enabled.
        if (imgCancel.isEnabled()) {
            cancelApplyMatch();
        }
    }

    /**
     * Any MatchCountBean event triggers a fresh rank request; the event's own content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMatchCount(MatchCountBean countBean) {
        fetchMatchRank();
    }

    /**
     * Sticky, so a call marker posted before registration still closes this screen. Removing it
     * keeps later registrations from receiving it again.
     */
    @Subscribe(sticky = true)
    public void receivedUserLiveCall(LiveCallAnswerActivity.CallEventMarker event) {
        finish();
        EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.CallEventMarker.class);
    }

    /**
     * Same handling for a find-call event: close the screen and remove the sticky event.
     */
    @Subscribe(sticky = true)
    public void receivedUserLiveCall(FindCallActivity.FindCallEvent event) {
        finish();
        EventBus.getDefault().removeStickyEvent(FindCallActivity.FindCallEvent.class);
    }

    /**
     * With showLoading true, the response is parsed and, on code "0", the exit dialog closes, the
     * timeout restarts and the exit countdown stops. With false, the response is not read at all,
     * and only a failure touches the loading view.
     */
    private void applyMatch(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("room_type", String.valueOf(roomType));
        params.put("overseas_anchors", isOverseaAnchor);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object args) {
                if (showLoading) {
                    dismissLoading();
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<ApplyMatchResultBean>>() {
                    }.getType();
                    BaseBean<ApplyMatchResultBean> baseBean = gson.fromJson((String) args, type);
                    if ("0".equals(baseBean.getCode())) {
                        // This branch runs only for calls from the exit dialog's continue button,
                        // where exitDialog already exists.
                        exitDialog.dismiss();
                        startMatchTimeout();
                        if (exitCountDownTimer != null) {
                            exitCountDownTimer.cancel();
                        }
                    } else {
                        ToastUtil.showToast(MatchingActivity.this, baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object args) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Live/applyMatch");
    }

    @Override
    public void onServiceConnected2() {
        super.onServiceConnected2();
        // Once the base service connects, the match is applied without a loading view and without
        // reading the response.
        applyMatch(false);
    }


    /**
     * Opens MatchVideoActivity with the received bean and closes this screen. It uses the default
     * thread mode, so it runs on the posting thread.
     */
    @Subscribe
    public void matchVideoSuccess(MatchVideoBean matchVideoBean) {
        Intent intent = new Intent(MatchingActivity.this, MatchVideoActivity.class);
        intent.putExtra("matchInfo", matchVideoBean);
        startActivity(intent);
        finish();
    }

}
