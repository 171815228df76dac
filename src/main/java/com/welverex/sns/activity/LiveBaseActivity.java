/*
 * Abstract base activity for a one-to-one live call. It reads the match data from the launching
 * intent, joins an RTC channel, and starts the server-side joinRoom retries only when the first
 * remote user appears in that channel. Heartbeat events posted on EventBus drive the call after
 * that. The first connected heartbeat stops the 15-second join timeout and starts the close
 * countdown. Later heartbeats compare the remaining time with 300 seconds to pick the warning or
 * normal hook, or close the room. Several exit paths end in the guarded finish(), and the activity
 * also hosts the gift, charge, WechatDialog and game dialogs, while subclasses supply views
 * through the abstract hooks.
 */
package com.welverex.sns.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.live.rtc.AgoraEventHandler;
import com.live.rtc.CallConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.GameBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.LiveCloseSocketBean;
import com.welverex.sns.bean.LiveHeartBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SendGameBean;
import com.welverex.sns.bean.SendGameSocketBean;
import com.welverex.sns.bean.SendRoomHeartFailEvent;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.WechatBuyBean;
import com.welverex.sns.bean.socket_bean.OnlineStatusEvent;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.roomdata.SocketManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.EventReporter;
import com.welverex.sns.utils.GiftCacheUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.InputMethodLeakFixer;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.GameListDialog;
import com.welverex.sns.view.GameReceivedDialog;
import com.welverex.sns.view.WechatDialog;
import com.umeng.analytics.MobclickAgent;

import io.agora.rtc.Constants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses get the call lifecycle and call state from this class and only implement the view
 * hooks. Engine callbacks reach this class because setupRoom registers it as an AgoraEventHandler.
 */
public abstract class LiveBaseActivity
        extends AgoraBaseActivity implements AgoraEventHandler {

    /**
     * Guard for finish(), so the hang-up tone, stopping the room heartbeat and launching the
     * follow-up screen happen at most once per activity.
     */
    private boolean finishing;
    /**
     * Created once in postRetryJoin; onJoinFailed reposts this same instance, so joinRetryCount is
     * shared across all attempts.
     */
    private JoinRetryRunnable joinRetryRunnable;
    private UserBaseBean fromUser;
    private ConfirmDialog quitDialog;
    /**
     * Taken from the heartbeat only when userType is "2".
     */
    private int totalTime;
    private String logTag = "LiveBaseActivity";
    private CountDownTimer closeCountdown;
    /**
     * Waits 15 seconds for the call to connect and finishes the activity when it runs out. The
     * first connected heartbeat or onDestroy cancels it.
     */
    public CountDownTimer joinCountdown;
    /**
     * Uid of the first remote user reported by onUserJoined. It stays empty until then, and only
     * that uid's remote-video-offline event counts as the peer leaving.
     */
    private String localUid;
    public String token = "";
    public String roomId = "";
    public String peerUid = "";
    private String myUid;
    /**
     * Comes from the "canCancel" intent extra (default true). While it is false, tryQuit refuses
     * to show the quit dialog until the close countdown sets it back to true.
     */
    public boolean canCancel = true;
    /**
     * Seconds read from the "live_close_time" preference. It is decremented on every countdown
     * tick, so the refusal toast in tryQuit shows the current value.
     */
    private int closeTime;
    /**
     * Set by closeRoom before its request, so a socket close event that arrives meanwhile does not
     * show a second toast or finish again.
     */
    private boolean closing;
    /**
     * Chooses close_type in buildCloseParams: "0" after the user confirms quitting, otherwise "1".
     */
    private boolean closeByUser;
    public String toUserType;
    public String fromUserType;
    public String toUid;
    public String fromUid;
    public String toAvatar;
    public String fromAvatar;

    public String userType;
    public String reservedField;

    public boolean wxBuy;
    public String wxStatus;
    public String wxCoin;

    private ChargeDialog chargeDialog;
    private ConfirmDialog goldLackDialog;
    private WechatDialog wechatDialog;
    public String otherUid;
    /**
     * True only for a non-"2" user whose stored "call_num" is "0".
     */
    public boolean isFirstCall;
    public UserBaseBean toUser;
    private String callNum;
    public MatchSuccessInfo matchInfo;
    /**
     * Set once the server accepts joinRoom. Until then heartbeats are ignored, and afterwards any
     * queued retry does nothing.
     */
    private boolean joinSucceeded;
    /**
     * Makes sure only the first engine error is reported to analytics.
     */
    private boolean firstJoinAttempt = true;
    /**
     * Set when an engine error arrives before the channel is joined, so a later join success is
     * also logged as a rejoin.
     */
    private boolean rejoined;
    private boolean channelJoined;
    /**
     * When false, dismissing the game list skips the onGameListDismissed hook; this is used while
     * the received-game dialog replaces the list. showGameList resets it to true.
     */
    public boolean restoreGameList = true;
    public GiftManager giftAnimator;
    private EventReporter statsReporter;
    private GameListDialog gameListDialog;
    private GameReceivedDialog gameReceivedDialog;
    private Handler mainHandler = new Handler();
    /**
     * Set by the first status "1" heartbeat; finish() opens the follow-up screen only when this is
     * true.
     */
    private boolean callConnected;
    private int gameDialogHeight;
    private int receivedDialogHeight;
    private int joinRetryCount;
    public String roomType;
    /**
     * Records that the charge dialog was asked for before the package data had loaded, so
     * fetchChargePackage shows the dialog when the data arrives.
     */
    private boolean pendingCharge;
    private int surplusTime;

    /**
     * Cached once per fetch; showChargeDialog builds its dialog from this value.
     */
    private ChargePackageBean chargePackage;
    /**
     * Both this list and gameListExtra must be non-null for showGameList to reuse them instead of
     * requesting again.
     */
    private List<GameBean> gameList;
    private List<GameBean> gameListExtra;

    /**
     * Makes the one-time connect steps in liveHeart run only on the first status "1" heartbeat.
     */
    private boolean firstHeartbeat = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // FLAG_SECURE is set before the content is created, so the call window cannot appear in
        // screenshots or screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setBroadcastEnabled(false);
        // Own uid, used to skip game-sent socket events that echo this user's own sends and as the
        // uid in analytics payloads.
        myUid = UserPrefs.getInstance().getString("user_uid","");
        giftAnimator = new GiftManager(this, roomId, peerUid);
        // giftPanelListener is already assigned at this point, because field initializers run
        // before onCreate.
        giftAnimator.setPanelListener(giftPanelListener);
        initLiveView();
        // The gift list is loaded after the subclass has built its views in initLiveView.
        giftAnimator.loadGiftList();
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        ScreenUtils.setFullscreen(this);
    }

    @Override
    protected void setupRoom() {
        // Registers for engine callbacks before joining, so onUserJoined and onError cannot be
        // missed.
        getRtcStreamHandler().addEventHandler(this);
        getAgoraManager().configEngine(roomType, 1, CallConstants.PROFILES[3]);
        setupViews();
        // The match token is passed to joinChannel together with the uid held by the RTC event
        // handler.
        getAgoraManager().joinChannel(token, getRtcEventHandler().uid);
        ToastUtil.showToast(getApplicationContext(),"对方正在加入，请耐心等待...");
        // Starts the 15-second join timeout once the channel join has been issued.
        addBaseLayout();
    }

    @Override
    protected void initData2() {
        // Leaves the channel named in the RTC event handler and stops receiving engine callbacks;
        // onDestroy calls this method.
        String channelName = getRtcEventHandler().channel;
        getAgoraManager().leaveChannel(channelName);
        getRtcStreamHandler().removeEventHandler(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // All match fields are read inside one try block. If a read throws, for example because
        // matchInfo is missing or live_close_time is not numeric, every field after that point
        // keeps its default ("" or null).
        try {
            callNum = UserPrefs.getInstance().getString("call_num","0");
            canCancel = getIntent().getBooleanExtra("canCancel",true);
            String mCloseTime = PreferenceStore.getInstance().getString("live_close_time","0");
            closeTime = Integer.parseInt(mCloseTime);
            matchInfo = (MatchSuccessInfo) getIntent().getSerializableExtra("matchInfo");
            wxBuy = "1".equals(matchInfo.getData().getWx_buy());
            wxStatus = matchInfo.getData().getWx_status();
            wxCoin = matchInfo.getData().getWx_coin();
            token = matchInfo.getData().getToken();
            roomId = matchInfo.getData().getRoomId();
            toUserType = matchInfo.getToUser().getUser_type();
            fromUserType = matchInfo.getFromUser().getUser_type();
            toUid = matchInfo.getToUser().getUid();
            fromUid = matchInfo.getFromUser().getUid();
            toAvatar = matchInfo.getToUser().getAvatar();
            fromAvatar = matchInfo.getFromUser().getAvatar();

            roomType = matchInfo.getData().getRoomType();
            userType = UserPrefs.getInstance().getString("userType","1");
            // If both users are type "2", otherUid ends up as the from-user's uid, because that
            // check runs second.
            if("2".equals(toUserType)){ otherUid = matchInfo.getToUser().getUid(); }

            if("2".equals(fromUserType)){ otherUid = matchInfo.getFromUser().getUid(); }

            // The remote party depends on this user's own type. A "2" user sees the from-user,
            // anyone else sees the to-user, and peerUid is set from that choice.
            if("2".equals(userType)){
                toUser = matchInfo.getFromUser();
            }else {
                toUser = matchInfo.getToUser();
                isFirstCall = callNum.equals("0") ? true : false;
            }
            fromUser = matchInfo.getFromUser();

            peerUid = toUser.getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The remote user is bound first; then userType decides between the caller and callee
        // setup.
        bindRemoteUser(toUser);
        if ("2".equals(userType)) {
            setupCallerView();
        } else {
            setupCalleeView();
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The room is set up in onPostCreate, after onCreate has built the views and the gift
        // manager.
        setupRoom();
    }

    @Override
    public void initData3() {
        super.initData3();
        statsReporter = new EventReporter(getApplicationContext());
        // Records a "join" event tagged with the room id.
        statsReporter.logEvent("join", roomId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(userType)) {
            // For userType "1" the charge package is fetched again on every resume, which also
            // stores the latest coin balance in "coinNum".
            fetchChargePackage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the channel and cancels both timers so none of them can call finish() on a
        // destroyed activity.
        initData2();
        cancelJoinTimeout();
        cancelCloseCountdown();
        RingtonePlayer.getInstance().release();
        InputMethodLeakFixer.clearInputMethodLeak(this);
        if (mainHandler != null) {
            // Removes any pending JoinRetryRunnable, so joinRoom is not called after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Posts an OnlineStatusEvent on EventBus as the room closes.
        EventBus.getDefault().post(new OnlineStatusEvent());

    }
    private void addBaseLayout() {
        // 15000 ms in total with 1000 ms ticks; the ticks do nothing, only the end matters.
        joinCountdown = new CountDownTimer(15000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                ToastUtil.showToast(getApplicationContext(),"等待超时");
                finish();
            }
        };
        joinCountdown.start();
    }

    private void startCloseCountdown() {
        // Runs only when cancelling is blocked and a positive delay is configured. For example,
        // closeTime 10 gives a 10000 ms timer that lowers closeTime once per tick and sets
        // canCancel back to true at the end.
        if (!canCancel && closeTime > 0) {
            closeCountdown = new CountDownTimer(closeTime * 1000, 1000) {

                @Override
                public void onTick(long l) {
                    closeTime--;
                }

                @Override
                public void onFinish() {
                    canCancel = true;
                }
            };
            closeCountdown.start();
        }
    }

    /**
     * Safe to call repeatedly; the null check and reset make the second call a no-op.
     */
    private void cancelJoinTimeout() {
        if (joinCountdown != null) {
            joinCountdown.cancel();
            joinCountdown = null;
        }
    }
    private void cancelCloseCountdown() {
        if (closeCountdown != null) {
            closeCountdown.cancel();
            closeCountdown = null;
        }
    }

    private void postRetryJoin() {
        joinRetryRunnable = new JoinRetryRunnable();
        // Posted with no delay for the first attempt; later attempts come from onJoinFailed with a
        // 2-second delay.
        mainHandler.post(joinRetryRunnable);
    }

    private void joinRoom() {
        // Sends room_id and close_type ("1" unless the user has already confirmed quitting).
        HashMap<String, String> params = buildCloseParams();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // On code "0" the "is_applymatch" flag is cleared, the join is marked done,
                    // and onRoomJoined is run on the UI thread.
                    PreferenceStore.getInstance().putBoolean("is_applymatch",false);
                    joinSucceeded = true;
                    runOnUiThread(new JoinedRoomRunnable());
                    reportJoinRoomSuccess();
                } else {
                    onJoinFailed(baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object object) {
                onJoinFailed("加入房间失败");
            }
        }, "post", params, "api/Room.Live/joinRoom");
    }

    private void onJoinFailed(String message) {
        // Example trace: the runnable raises the count to 1 and attempts; a failure gives 1 < 3,
        // so it reposts after 2 s. The second run gives 2 and reposts again. The third run gives
        // 3, and a third failure reports, shows the message and finishes, so there are at most
        // three attempts.
        if (joinRetryCount >= 3) {
            reportJoinRoomFail();
            ToastUtil.showToast(getApplicationContext(),message);
            finish();
        } else {
            mainHandler.postDelayed(joinRetryRunnable, 2000);
        }
    }
    public void closeRoom() {
        showLoading();
        // Marked before the request so that liveClose ignores the server's own close event.
        closing = true;
        HashMap<String, String> params = buildCloseParams();
        // The activity finishes whether the request succeeds or fails, so a network error still
        // ends the call locally.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                ToastUtil.showToast(getApplicationContext(),"通话结束");
                finish();
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
                ToastUtil.showToast(getApplicationContext(),"通话结束");
                finish();
            }
        }, "post", params, "api/Room.Live/close");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveClose(LiveCloseSocketBean info) {
        // Close pushed by the server: show its note and finish, unless this side is already
        // closing.
        if (!closing) {
            ToastUtil.showToast(getApplicationContext(), info.getNote());
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRoomHeartFail(SendRoomHeartFailEvent event) {
        // Only reports to analytics; the call is not ended here.
        reportHeartFail();
    }

    private HashMap<String, String> buildCloseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        // Example: after the user confirms quitting this is "0"; after a timeout-driven closeRoom
        // it stays "1".
        params.put("close_type", closeByUser ? "0" : "1");
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveHeart(LiveHeartBean liveHeartInfo) {
        try {
            // Heartbeats are ignored until the server has accepted joinRoom.
            if (joinSucceeded) {
                String status = liveHeartInfo.getStatus();
                // Status "2" ends the call at once; any status other than "1" or "2" is ignored.
                if ("2".equals(status)) {
                    finish();
                } else if ("1".equals(status)) {//接通成功
                    callConnected = true;
                    // Runs once: cancels the join timeout, starts the close countdown and calls
                    // onCallStarted.
                    if (firstHeartbeat) {
                        cancelJoinTimeout();
                        startCloseCountdown();
                        onCallStarted();
                        firstHeartbeat = false;
                    }
                    if ("2".equals(userType)) {
                        // A non-numeric time value throws, and the catch below then skips the rest
                        // of this heartbeat.
                        totalTime = Integer.valueOf(liveHeartInfo.getTotal_time());
                        updateTotalTime(totalTime);
                    }
                    surplusTime = Integer.valueOf(liveHeartInfo.getSurplus_time());
                    // Remaining time in seconds picks the branch. For example, 0 closes the room,
                    // 120 warns and updates the display, and 301 calls onCallNormal;
                    // updateSurplusTime runs only in the 300-or-less branch.
                    if (surplusTime <= 0) {
                        closeRoom();
                    } else if (surplusTime <= 300) {
                        onCallTimeWarning();
                        updateSurplusTime(surplusTime);
                    } else {
                        onCallNormal();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playGiftAnimation(GiftSocketBean info) {
        List<GiftBean> givingGifts  = giftAnimator.getGifts();
        // Finds the first loaded gift whose request id equals the socket's gift id as a string and
        // animates it with fromUser as the sender. If no gift matches, nothing is shown.
        for (GiftBean givingGift : givingGifts) {
            String giftId = String.valueOf(info.getData().getGift_id());
            if(givingGift.getRequestId().equals(giftId)){
                giftAnimator.sendGift(givingGift, fromUser);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadAndExtractSuccess(BaseBean downloadAndExtractGo){
        // Receives every BaseBean posted on the bus. A code "0" is read as a finished gift
        // download whose file name is in msg.
        if("0".equals(downloadAndExtractGo.getCode())){
            String fileName = downloadAndExtractGo.getMsg();
            List<GiftBean> givingGifts  = giftAnimator.getGifts();
            for (GiftBean givingGift : givingGifts) {
                // The first gift whose giftData equals the file name gets its unzip folder and zip
                // cache path set.
                if(fileName.equals(givingGift.getGiftData())){
                    givingGift.setFilesFold(GiftCacheUtils.getGiftUnzipDirPath(givingGift.getRequestId(),fileName));
                    givingGift.setZipFile(GiftCacheUtils.getGiftCachePath(givingGift.getRequestId(),fileName));
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGameSended(SendGameSocketBean info) {
        String uid = info.getFromUser().getUid();
        // Skips events sent by this user, so only the peer's game invitations open the dialog.
        if(!myUid.equals(uid)){
            // The dialog is built once and reused; only its game data changes per event.
            if(gameReceivedDialog == null){
                gameReceivedDialog= new GameReceivedDialog(this, toUser.getAvatar());
                gameReceivedDialog.setSendType(userType);
                gameReceivedDialog.setOnReceivedListener(new GameReceivedDialog.OnGameReceivedListener() {
                    @Override
                    public void onReceive(SendGameBean sendGameBean) {
                        agreeGame(sendGameBean);
                    }
                    @Override
                    public void onRefuse(SendGameBean sendGameBean) {
                        refuseGame(sendGameBean);
                    }
                });
                gameReceivedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onGameListDismissed();
                    }
                });
            }
            gameReceivedDialog.setGameData(info.getData());
            // Closes an open game list without firing its dismiss hook; the received dialog's own
            // dismiss calls onGameListDismissed instead.
            if(gameListDialog != null && gameListDialog.isShowing()){
                restoreGameList = false;
                gameListDialog.dismiss();
            }
            gameReceivedDialog.show();
            // Measured after show() so the window's decor view exists; a height of 0 leaves the
            // position alone.
            receivedDialogHeight =  measureDialogHeight(gameReceivedDialog);
            if(receivedDialogHeight > 0){
                adjustDialogPosition(receivedDialogHeight);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the same quit checks as the on-screen
        // control.
        tryQuit();
    }


    public void tryQuit() {
        if (canCancel) {
            showQuitDialog();
        } else {
            // Example: with closeTime 7 the toast asks the user to retry in 7 seconds.
            ToastUtil.showToast(getApplicationContext(),"请在" + closeTime + "秒后重试！");
        }
    }
    public void showQuitDialog() {
        // Created lazily once. Confirming marks the close as user-initiated before closeRoom, so
        // close_type becomes "0".
        if (quitDialog == null) {
            quitDialog = new ConfirmDialog(this, getString(R.string.quit_current_call_confirm_message), true);
            quitDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quitDialog.dismiss();
                    closeByUser = true;
                    closeRoom();
                }
            });
        }
        quitDialog.show();
    }

    @Override
    public void onRemoteVideoStateChanged(final int uid,int s,int r,int e) {
        // Only the first remote uid going offline counts as the peer leaving; the hook runs on the
        // UI thread.
        if (String.valueOf(uid).equals(localUid) && s == Constants.REMOTE_VIDEO_STATE_STOPPED
                && r == Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid);
                }
            });
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel,int uid, int elapsed) {
        // Only logs; the server joinRoom flow starts in onUserJoined, when the peer appears.
        AppLogger.error(logTag,"onJoinChannelSuccess");
    }

    @Override
    public void onAudioQuality(final int uid, final int quality) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAudioQualityChanged(uid, quality);
            }
        });
    }

    @Override
    public void onUserJoined(int uid,int elapsed) {
        // Acts only on the first remote user: it stores the uid, starts the server join retries
        // and reports the channel join. Later joins are ignored.
        if (TextUtils.isEmpty(localUid)) {
            localUid = String.valueOf(uid);
            postRetryJoin();
            reportJoinSuccess(uid);
        }
    }

    @Override
    public void onUserEnableLocalAudio(final int uid,final boolean microphoneVoiceOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onMicStateApplied(uid, microphoneVoiceOpen);
            }
        });
    }

    @Override
    public void onUserMuteAudio(final int uid,final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRemoteMicToast(uid, enabled);
            }
        });
    }

    private void showRemoteMicToast(int uid, boolean muted) {
        // A true value shows the toast that the peer has turned the microphone off; false shows
        // the toast that it is back on.
        if (muted) {
            ToastUtil.showToast(getApplicationContext(),"对方关闭了麦克风");
        } else {
            ToastUtil.showToast(getApplicationContext(),"对方打开了麦克风");
        }
    }

    @Override
    public void onError(int error) {
        // Only tracked for roomType "0". An error before the channel is joined marks a rejoin, and
        // only the first error is reported.
        if ("0".equals(roomType)) {
            if (!channelJoined) {
                rejoined = true;
            }
            if (firstJoinAttempt) {
                reportJoinChannelError(error);
                firstJoinAttempt = false;
            }
        }
    }
    private void reportJoinSuccess(int uid) {
        // Analytics are sent only for roomType "0", but channelJoined is set for every room type.
        if ("0".equals(roomType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", myUid);
            params.put("roomId", roomId);
            // The channelId key carries the match token.
            params.put("channelId", token);
            if (rejoined) {
                MobclickAgent.onEvent(this, "rejoin_channel_success",params);
            }
            MobclickAgent.onEvent(this, "join_channel_success",params);
        }
        channelJoined = true;
    }

    /**
     * The reporters below send the same uid, roomId and channelId payload; only the event name
     * differs.
     */
    private void reportJoinRoomSuccess() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", myUid);
        params.put("roomId", roomId);
        params.put("channelId", token);
        MobclickAgent.onEvent(getApplicationContext(),"join_room_success",params);
    }

    private void reportHeartFail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", myUid);
        params.put("roomId", roomId);
        params.put("channelId", token);
        MobclickAgent.onEvent(getApplicationContext(),"send_room_heart_fail",params);
    }

    private void reportJoinRoomFail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", myUid);
        params.put("roomId", roomId);
        params.put("channelId", token);
        MobclickAgent.onEvent(getApplicationContext(),"join_room_fail",params);
    }

    /**
     * Adds the engine error code as a string to the usual payload.
     */
    private void reportJoinChannelError(int error){
        HashMap map = new HashMap();
        map.put("error", error + "");
        map.put("uid", myUid);
        map.put("channelId", token);
        map.put("roomId", roomId);
        MobclickAgent.onEvent(this, "join_channel_error" ,map);
    }

    public void showChargeDialog() {
        // Marks the request first. If the package is not loaded yet, the fetch callback shows the
        // dialog later; otherwise the dialog is shown now and the flag cleared.
        pendingCharge = true;
        if (chargePackage == null) {
            fetchChargePackage();
        } else {
            if (chargeDialog == null) {
                // Built once from the first package and reused after that.
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
            pendingCharge = false;
        }
    }
    private void fetchChargePackage() {
        HashMap<String, String> params = buildPackageParams();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {}.getType();
                Gson gson = new Gson();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson(response, type);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    // The coin balance from the package is stored under "coinNum", and the gift
                    // dialog is refreshed so it can pick the value up.
                    UserPrefs.getInstance().putString("coinNum",chargePackage.getCoin());
                    if (giftAnimator != null) {
                        giftAnimator.refreshDialog();
                    }
                    // Shows the dialog for a waiting showChargeDialog call, unless the activity is
                    // finishing or a dialog already exists.
                    if (!isFinishing() && pendingCharge && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(LiveBaseActivity.this, chargePackage);
                        chargeDialog.show();
                        pendingCharge = false;
                    }
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
            }
        }, "post", params, "api/Wallet.Recharge/package");
    }

    private HashMap<String, String> buildPackageParams() {
        HashMap<String, String> params = new HashMap<>();
        // Paging parameters: request id "0" with 20 rows.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @Override
    public void finish() {
        // Runs only once, even when several close paths call finish().
        if (!finishing) {
            finishing = true;
            RingtonePlayer.getInstance().playHangUp();
            SocketManager.getInstance().stopRoomHeart(roomId);
            // The follow-up screen opens only if the call actually connected. userType "1" goes to
            // EvaluateActivity, anything else to LiveRevenueActivity, and both get roomId and the
            // peer's uid.
            if (callConnected) {
                Intent intent = new Intent();
                intent.putExtra("roomId", roomId);
                intent.putExtra("toUid",peerUid);
                if ("1".equals(userType)) {
                    intent.setClass(this, EvaluateActivity.class);
                } else {
                    intent.setClass(this, LiveRevenueActivity.class);
                }
                startActivity(intent);
            }
            super.finish();
        }
    }

    public void showWechatDialog(String wxNum) {
        // Built once with the peer's avatar plus an image-resize query for a 150-pixel height;
        // only the message changes on later calls.
        if (wechatDialog == null) {
            wechatDialog = new WechatDialog(this, toUser.getAvatar() + "?x-oss-process=image/resize,h_150", wxCoin);
            wechatDialog.setConfirmListener(new WechatDialog.OnWechatUnlockListener() {
                @Override
                public void onConfirm() {
                    unlockWechat();
                }
            });
        }
        wechatDialog.setMessage(wxNum);
        wechatDialog.show();
    }

    public void recommendWechat(){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to send this user's contact to the peer; the result appears only as a
        // toast.
        params.put("to_uid",peerUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String response = (String) object;
                Type type = new TypeToken<BaseBean<WechatBuyBean>>() {}.getType();
                Gson gson = new Gson();
                BaseBean<WechatBuyBean> baseBean = gson.fromJson(response, type);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToast(getApplicationContext(),"发送微信成功");
                } else {
                    ToastUtil.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Live/recommendWx");
    }

    private void unlockWechat() {
        showLoading();
        // The dialog shows its own loading state. On code "0" it shows the returned number;
        // otherwise, or on network failure, its confirm button is reset so the user can try again.
        wechatDialog.showLoading();
        HashMap<String, String> params = buildWechatParams();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String response = (String) object;
                Type type = new TypeToken<BaseBean<WechatBuyBean>>() {}.getType();
                Gson gson = new Gson();
                BaseBean<WechatBuyBean> baseBean = gson.fromJson(response, type);
                if ("0".equals(baseBean.getCode())) {
                    String wxNum = baseBean.getData().getWx();
                    wechatDialog.showUnlocked(wxNum);
                }else {
                    wechatDialog.resetConfirmButton();
                    ToastUtil.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
                wechatDialog.resetConfirmButton();
            }
        }, "post", params, "api/User.Wx/unlock");
    }//查看微信

    private HashMap<String, String> buildWechatParams() {
        HashMap<String, String> params = new HashMap<>();
        // Identifies the peer whose number is being unlocked.
        params.put("to_uid", peerUid);
        return params;
    }
    public void showGoldLackDialog() {
        // Built once. OK opens the charge dialog and Cancel opens the invite page; each then
        // closes this dialog.
        if(goldLackDialog == null){
            String message = getString(R.string.charge_tips_by_gold_lack);
            goldLackDialog = new ConfirmDialog(this, message, true);
            goldLackDialog.setOkText(getString(R.string.to_charge));
            goldLackDialog.setCancelText(getString(R.string.to_get_money));
            goldLackDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChargeDialog();
                    goldLackDialog.dismiss();
                }
            });
            goldLackDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new WebPageLauncher(LiveBaseActivity.this).openShareInvite();
                    goldLackDialog.dismiss();
                }
            });
        }
        goldLackDialog.show();
    }

    private void onAudioQualityChanged(int uid, int quality) {}
    /**
     * Expects gameListDialog to exist already, which showGameList guarantees before calling this.
     * The first returned game is pre-selected.
     */
    private void loadGameList(final String type){
        showLoading();
        HashMap<String, String> params = buildGameListParams(type);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String response = (String) object;
                Type t = new TypeToken<BaseListBean<GameBean>>() {}.getType();
                Gson gson = new Gson();
                BaseListBean<GameBean> baseBean = gson.fromJson(response, t);
                if ("0".equals(baseBean.getCode())) {
                    gameList = baseBean.getData().getList();
                    if(gameList != null && !gameList.isEmpty()){
                        gameList.get(0).setSelect(true);
                        // Type "0" fills and shows the dialog; type "1" stores the extra list. An
                        // empty or missing list does neither.
                        if("0".equals(type)){
                            gameListDialog.setGameList(gameList);
                            gameListDialog.show();
                            gameDialogHeight = measureDialogHeight(gameListDialog);
                            if(gameDialogHeight > 0){
                                adjustDialogPosition(gameDialogHeight);
                            }
                        } else if("1".equals(type)){
                            gameListExtra = baseBean.getData().getList();
                            gameListDialog.setTrueWordsList(gameList);
                        }
                    }
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Game/lists");
    }

    private HashMap<String, String> buildGameListParams(final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("type", type);
        return params;
    }

    public void showGameList(){
        if(gameListDialog == null){
            gameListDialog = new GameListDialog(LiveBaseActivity.this);
            gameListDialog.setOnSendListener(new GameListDialog.OnGameSendListener() {
                @Override
                public void onGameSend(String gameId) {
                    sendGame(gameId);
                }
            });
            gameListDialog.setSendType(userType);
            gameListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(restoreGameList){onGameListDismissed();}
                }
            });
        }

        // If either list is missing, both types are requested again; the dialog then appears from
        // the type "0" response instead of here.
        if(gameList == null || gameListExtra == null){
            loadGameList("0");
            loadGameList("1");
        } else {
            gameListDialog.show();
            gameDialogHeight = measureDialogHeight(gameListDialog);
            if(gameDialogHeight > 0){
                adjustDialogPosition(gameDialogHeight);
            }
        }

        // Re-enables the dismiss hook for the next time the list closes normally.
        restoreGameList = true;

    }

    private void sendGame(String selectedGameId){
        showLoading();
        HashMap<String, String> params = buildSendGameParams(selectedGameId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String response = (String) object;
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToast(getApplicationContext(),"发送成功");
                } else if("1004".equals(baseBean.getCode())){
                    showGoldLackDialog();
                } else {
                    ToastUtil.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
            }

        }, "post", params, "api/Room.Game/send");
    }

    private HashMap<String, String> buildSendGameParams(String selectedGameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", selectedGameId);
        params.put("room_id", roomId);
        // Targets the current room and the peer.
        params.put("to_uid",peerUid);
        return params;
    }

    private void agreeGame(SendGameBean sendGameBean){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // The log id from the received invitation identifies which game is being accepted.
        params.put("log_id",sendGameBean.getLog_id());
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String response = (String) object;
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                // Success is silent. Code "1004" offers charging, and any other code shows the
                // server message.
                if (!"0".equals(baseBean.getCode())) {
                    if("1004".equals(baseBean.getCode())){
                        showGoldLackDialog();
                    }else {
                        ToastUtil.showToast(getApplicationContext(),baseBean.getMsg());
                    }
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Game/agree");
    }
    private void refuseGame(SendGameBean sendGameBean){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("log_id",sendGameBean.getLog_id());
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String response = (String) object;
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                // Only failures are shown, as the server message.
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtil.showToast(getApplicationContext(),baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object object) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Game/refuse");
    }
    // Retries joining the room until it succeeds or three attempts are used
    private class JoinRetryRunnable implements Runnable{
        @Override
        public void run() {
            // The count rises before the check, so a fourth run does nothing, and any run after a
            // successful join also does nothing.
            joinRetryCount++;
            if (!joinSucceeded && joinRetryCount <= 3) {
                joinRoom();
            }
        }
    }
    private class JoinedRoomRunnable implements Runnable{
        public JoinedRoomRunnable() {}
        @Override
        public void run() {
            // Posted to the UI thread from joinRoom's callback so the subclass hook runs there.
            onRoomJoined();
        }
    }
    private int measureDialogHeight(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        // Both dimensions are UNSPECIFIED, so the result is the content's natural height, not a
        // height limited by the screen.
        decorView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return decorView.getMeasuredHeight();
    }

    /**
     * Called in onCreate before the gift list loads.
     */
    public abstract void initLiveView();

    public abstract void setupCallerView();

    /**
     * Called in setupRoom after the engine is configured and before the channel join; empty by
     * default.
     */
    public void setupViews() {
    }

    public abstract void setupCalleeView();

    public abstract void bindRemoteUser(UserBaseBean user);


    /**
     * Called only when the remaining time is between 1 and 300 seconds.
     */
    public abstract void updateSurplusTime(int remainSeconds);

    /**
     * Runs on the UI thread once the server accepts joinRoom.
     */
    public void onRoomJoined(){
    }

    /**
     * Runs once, on the first connected heartbeat.
     */
    public void onCallStarted() {
    }
    /**
     * Called when the gift panel is dismissed.
     */
    public void onMediaReady() {}
    /**
     * Called only for userType "2", with the heartbeat's total time.
     */
    public abstract void updateTotalTime(int remainSeconds);
    public abstract void onCallTimeWarning();
    public abstract void onCallNormal();

    /**
     * Called when either game dialog closes, unless restoreGameList was cleared for the list.
     */
    public void onGameListDismissed() { }

    public void onRemoteUserLeft(int uid) { }

    public void onMicStateApplied(int uid, boolean microphoneVoiceOpen) { }
    /**
     * Assigned during construction; onCreate hands it to the gift manager so panel events reach
     * this activity.
     */
    private GiftManager.GiftPanelListener giftPanelListener = new GiftManager.GiftPanelListener() {

        @Override
        public void onDismissed() {
            onMediaReady();
        }

        @Override
        public void onRechargeRequested() {
            // A recharge request from the gift panel uses the same pending-charge flow as the
            // gold-lack dialog.
            showChargeDialog();
        }
    };

    /**
     * Receives a measured dialog height greater than 0; it does nothing by default.
     */
    public void adjustDialogPosition(int dialogHeight) {
    }
}
