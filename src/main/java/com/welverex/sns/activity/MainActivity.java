/*
 * Runs the app's home screen. A bottom radio group swaps one visible fragment at a time inside
 * R.id.content, and EventBus events from the socket connection become activity launches, local
 * notifications, dialogs or badge updates. onCreate records the user id, connects the socket, and
 * either fetches the server configuration or uses the cached one; the fetched path leads to the
 * bind-phone dialog or the novice guidance request, which can start a repeating reminder on the
 * shared Handler. Tab switches and lifecycle methods write preference flags, chiefly
 * is_in_live_room, that the event handlers read before interrupting the user. Taps on
 * notifications return as package-scoped broadcasts carrying a per-process random token, and
 * onResume and switchFragment depend on initFragments having run first.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.callback.WakeUpListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.GuideBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.NotificationBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgCount;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WeekStarBean;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.constant.AppConfig;
import com.welverex.sns.fragment.EntertainmentFragment;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.fragment.MessageListFragment;
import com.welverex.sns.fragment.MineFragment;
import com.welverex.sns.fragment.MyFragment;
import com.welverex.sns.fragment.NearbyFragment;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.popup.FreeVideoCallPopup;
import com.welverex.sns.refoctbean.SystemConfigurationBean;
import com.welverex.sns.roomdata.SocketManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.EventReporter;
import com.welverex.sns.utils.NotificationChannelHelper;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.AnalyticsReporter;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.FindCallDialog;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.PermissionApplyDialog;
import com.welverex.sns.view.UpgradeDialog;
import com.welverex.sns.view.XRadioGroup;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity {

    /**
     * Views from activity_main filled in by ButterKnife; initView shows, hides and checks the
     * radio buttons according to userType and the review flag.
     */
    @BindView(R.id.game_rb)
    RadioButton rbGame;
    @BindView(R.id.entertainment_rb)
    RadioButton rbEntertainment;
    @BindView(R.id.default_match_rb)
    RadioButton rbDefaultMatch;
    @BindView(R.id.bottom_rg)
    XRadioGroup radioGroup;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.tongcheng_rb)
    RadioButton rbTongcheng;
    @BindView(R.id.message_rb)
    RadioButton rbMessage;
    @BindView(R.id.match_rb)
    RadioButton rbMatch;
    /**
     * Inflated only by showGamePageGuide; after inflation, setVisibility on the stub is forwarded
     * to the inflated view, which is how the guide buttons hide it.
     */
    @BindView(R.id.guide_page_game)
    ViewStub guidePageGame;
    /**
     * Target the unread-count QBadgeView is bound to in onCreate.
     */
    @BindView(R.id.red_dot)
    View redDot;
    @BindView(R.id.guide_page_03)
    ViewStub guidePageVs03;
    private FindCallDialog findCallDialog;
    private MineFragment mineFragment;
    private EntertainmentFragment entertainmentFragment;
    private MyFragment myFragment;
    private MatchFragment matchFragment;
    private MessageListFragment messageListFragment;//消息列表Fragment
    private NearbyFragment nearbyFragment;
    /**
     * The fragment now shown. switchFragment compares it by reference and hides it before showing
     * the next one, and onResume picks the status-bar flags from its toString prefix.
     */
    private BaseFragment currentFragment;//当前显示的Fragment;
    private UpgradeDialog upgradeDialog;
    /**
     * Set once checkServerVersion has shown the upgrade dialog and never cleared, so for the rest
     * of this activity's life onConfigLoaded skips the permission dialog.
     */
    private boolean upgradeShown;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private String userUid;
    private String userType;
    private FollowWechatDialog mFollowWechatDialog;
    /**
     * Delay in seconds before a recommended-video invite opens. Math.random()*6 lies in [0,6), so
     * adding 10 and truncating gives 10 to 15, fixed once per onCreate.
     */
    private int randomDelaySeconds;
    private NotificationReceiver notificationReceiver;
    /**
     * A 128-bit random number in hex, created once per process. Every broadcast from
     * createBroadcastIntent carries it and NotificationReceiver ignores intents with another
     * token, so pending intents left over from an earlier process are dropped after a restart.
     */
    private static final String NOTIFICATION_TOKEN = new BigInteger(128, new SecureRandom()).toString(16);
    /**
     * Runs the delayed FakeInviteActivity launches from recommendVideoMessage on its own thread;
     * onDestroy cancels it and sets it to null.
     */
    private Timer timer = new Timer();
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * counts as a first tap.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by matchSuccess and read by VideoLiveLauncher when it runs, so the launched screen gets
     * whichever match was stored last.
     */
    private MatchSuccessInfo matchSuccessInfo;
    private EventReporter liveRoomHelper;
    private ConfirmDialog bindPhoneDialog;
    private String bindPhoneToast;
    private PermissionApplyDialog permissionDialog;
    private String apkPath;
    private NotificationChannelHelper openInstallHelper;
    /**
     * Holds one entry per sender uid with a running message count. createLocalNotification adds or
     * increments entries, and NotificationReceiver removes the entry whose notification was
     * tapped.
     */
    private List<NotificationBean> pendingNotifications = new ArrayList<>();
    private GiftManager userSyncHelper;
    private q.rorbin.badgeview.Badge unreadBadge;

    /**
     * Created on the main thread along with the activity, so noviceRunnable and VideoLiveLauncher
     * run on the UI thread.
     */
    private Handler handler=new Handler();
    /**
     * Index into novice_pop_list of the delay the next scheduling will use.
     */
    private int noviceIndex=0;
    /**
     * Repeating reminder. Each run schedules itself again with the next delay from novice_pop_list
     * (whole seconds, stored as strings) and shows the match notification when guide_status is
     * "0". With ["30","60"] the posts wait 30 s, then 60 s; on the next run noviceIndex equals the
     * size, so it resets to 0 and posts 30 s, and the run after that starts again at index 0. A
     * null or empty list stops the loop.
     */
    private Runnable noviceRunnable=new Runnable() {
        @Override
        public void run() {
            // Read again on every run, so a list changed in preferences takes effect at the next
            // scheduling.
            List<String> timeList = PreferenceStore.getInstance().getList("novice_pop_list");
            if (timeList != null && timeList.size() > 0) {
                for (int i = 0; i < timeList.size(); i++) {
                    if (noviceIndex < timeList.size()) {
                        if (i == noviceIndex) {
                            // Multiplying by 1000 turns seconds into the milliseconds postDelayed
                            // expects; a non-numeric entry throws NumberFormatException out of
                            // run.
                            handler.postDelayed(this, Integer.parseInt(timeList.get(i)) * 1000);
                            noviceIndex += 1;
                            break;
                        }
                    } else {
                        noviceIndex = 0;
                        handler.postDelayed(this, Integer.parseInt(timeList.get(i)) * 1000);
                    }
                }
                // Defaults to "1", so the notification appears only after fetchGuidance has stored
                // status "0".
                String guideStatus = UserPrefs.getInstance().getString("guide_status", "1");
                if (guideStatus.equals("0")) {
                    showMatchNotification();
                }
            } else {
                if (handler != null) {
                    handler.removeCallbacks(noviceRunnable);
                    // Passing null clears every pending callback and message on this handler,
                    // including a VideoLiveLauncher that has not run yet, not just this runnable.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        // One receiver instance is registered under both actions, and the single
        // unregisterReceiver in onDestroy removes both registrations.
        notificationReceiver = new NotificationReceiver();
        /**注册广播接收信息**/
        registerReceiver(notificationReceiver, new IntentFilter("com.welverex.sns.myreceiver"));
        /**注册广播接收美约**/
        registerReceiver(notificationReceiver, new IntentFilter("com.welverex.sns.mymatch"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared tag that radioCheckListener updates per tab; set here to the value the listener
        // uses for the match tab, which initFragments shows first.
        AppConfig.currentTag = "deault_tag";

        registerReceivers();
        //获取用户数据
        userUid = UserPrefs.getInstance().getString("user_uid", "");

        // Written on every creation of this screen.
        PreferenceStore.getInstance().putBoolean("is_fakeinvite", true);
        // The sequence argument is the current time truncated to int, so it can be negative; the
        // alias is the uid read just above, which is empty if none is stored.
        JPushInterface.setAlias(this.getApplicationContext(), (int) System.currentTimeMillis(), userUid);
        MobclickAgent.onProfileSignIn(userUid);//友盟账号标识接口
        // Paired with disconnect in onDestroy.
        SocketManager.getInstance().connect(this);//socket长连接

        liveRoomHelper = new EventReporter(this.getApplicationContext());
        userSyncHelper = new GiftManager();
        // This no-argument helper loads the gift list up front; the week-star handler builds its
        // own GiftManager instead.
        userSyncHelper.loadGiftList();

        // When the flag is false, the config is requested and its success callback runs
        // onConfigLoaded and then the bind-phone or guidance step. When it is true, the cached
        // config is used at once and neither of those later steps starts from here.
        if (!PreferenceStore.getInstance().getBoolean("hasSaveConfigInfo", false)) {
            fetchSystemConfig();
        } else {
            onConfigLoaded();
        }
        // Build.MANUFACTURER is compared case-insensitively, so devices from that one manufacturer
        // skip the location request.
        if (!"Gionee".equalsIgnoreCase(Build.MANUFACTURER)) {
            // On the cached path onConfigLoaded has already run, and an upgrade or permission
            // dialog it showed makes showPopupIfIdle skip the location request.
            showPopupIfIdle();
        }
        //未读消息数量显示
        unreadBadge = new QBadgeView(this).bindTarget(redDot)
                .setBadgePadding(3.0F, true).setGravityOffset(0.0F, 0.0F, true)
                .setBadgeTextSize(10.0F, true).setBadgeGravity(Gravity.START | Gravity.TOP).setExactMode(false)
                .setBadgeBackgroundColor(Color.parseColor("#FF3523"))
                .stroke(ContextCompat.getColor(this, R.color.color_ffffff), 1.5f, true);
        // The unread badge starts hidden, without animation, until fetchUnreadCount reports a
        // positive total.
        unreadBadge.hide(false);
        // Example: Math.random() returning 0.7 gives 4.2 + 10 = 14.2, which truncates to a
        // 14-second delay.
        randomDelaySeconds = (int) ((Math.random() * 6) + 10);
        // Both flags are cleared at start so leftover true values do not suppress chat
        // notifications in createLocalNotification.
        PreferenceStore.getInstance().putBoolean("isMessageChatRunning", false);
        PreferenceStore.getInstance().putBoolean("isVideoLiveRunning", false);
        // Requests the user's own profile (to_uid is the stored uid) and caches it only when the
        // response code is "0"; failures are ignored.
        fetchUserInfo();
    }

    /**获取用户信息**/
    private void fetchUserInfo() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response arrives as a JSON string, and the TypeToken keeps the generic
                // UserInfoBean type inside BaseBean for Gson.
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean wxUserInfo = baseBean.getData();
                    UserInfoCache.getInstance().saveUserInfo(wxUserInfo);
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildUserParams(), "api/User.Info/getInfo");
    }

    /**传递用户信息参数**/
    private HashMap<String, String> buildUserParams() {
        // The uid is read again instead of using userUid, so the request uses the value stored at
        // call time.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragment.toString starts with the simple class name, so this prefix test picks out the
        // two profile fragments. Those get a light status bar and clear is_in_live_room; every
        // other tab goes fullscreen and sets the flag. currentFragment must already be set by
        // initFragments, or this throws.
        if (currentFragment.toString().startsWith("MyFragment") || currentFragment.toString().startsWith("MineFragment")) {
            PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared whenever the screen pauses, so receivedUserLiveCall does not open the find-call
        // screen while another activity is in front.
        PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
    }

    private void saveChannelCode() {
        // Reports the default code when no channelCode is stored; only the guidance status "0"
        // path calls this.
        String channelCode = UserPrefs.getInstance().getString("channelCode", "default_channel_code");
        AnalyticsReporter.reportChannelRegister(this.getApplicationContext(), channelCode);
    }


    /**
     * The upgrade check runs first so upgradeShown is current when the permission dialog is
     * decided, and this method never shows both dialogs.
     */
    private void onConfigLoaded() {
        checkServerVersion();
        if (!upgradeShown) {
            showPermissionDialog();
        }
    }


    /**
     * Receives every String posted on EventBus, including the tab tag this class posts itself. It
     * acts only on "bind_phone_tag", and only when the stored bind_phone_toast is "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBindPhoneView(String msg) {
        bindPhoneToast = PreferenceStore.getInstance().getString("bind_phone_toast", "0");
        if (!TextUtils.isEmpty(bindPhoneToast) && bindPhoneToast.equals("1") && msg.equals("bind_phone_tag")) {
            showBindPhoneDialog();
        }
    }

    /**绑定手机号**/
    private void showBindPhoneDialog() {
        // Built once and reused; its listeners are reassigned on each show.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new ConfirmDialog(this, "嗨~绑定手机有美豆送哦!", true);
        }
        bindPhoneDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhoneDialog.dismiss();
                // Declining leads to the guidance request, the same step fetchSystemConfig takes
                // when no bind prompt is due; confirming opens the binding screen and skips it.
                fetchGuidance();
            }
        });
        bindPhoneDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhoneDialog.dismiss();
                startActivity(new Intent(MainActivity.this, BindTelephoneNumberActivity.class));
            }
        });
        bindPhoneDialog.show();
    }

    /**获取小白指南**/
    private void fetchGuidance() {
        // Sends type "0". Status "0" marks a novice: the guide flags are set, userType "1" users
        // get the free-call popup and the reminder loop 5 seconds later, and the channel code is
        // reported. Any other status only clears the game guide flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<GuideBean>>() {
                }.getType();
                BaseBean<GuideBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    String status = baseBean.getData().getStatus();
                    UserPrefs.getInstance().putString("guide_status", status);
                    if (status.equals("0")){
                        // game_guidepage_state is what showGamePageGuide checks; the other three
                        // flags are not read in this class.
                        UserPrefs.getInstance().putBoolean("game_guidepage_state", true);
                        PreferenceStore.getInstance().putBoolean("live_guidepage_state", true);
                        PreferenceStore.getInstance().putBoolean("is_free_show", true);
                        PreferenceStore.getInstance().putBoolean("is_applymatch",true);
                        String userType= UserPrefs.getInstance().getString("userType","1");
                        if (userType.equals("1")){
                            FreeVideoCallPopup freeVideoCallPopup=new FreeVideoCallPopup(MainActivity.this);
                            new XPopup.Builder(MainActivity.this).dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(false).asCustom(freeVideoCallPopup)
                                    .show();
                            boolean noviceOr= PreferenceStore.getInstance().getBoolean("is_applymatch",true);
                            if (noviceOr){
                                // Starts noviceRunnable after 5 seconds; from then on it
                                // reschedules itself.
                                handler.postDelayed(  noviceRunnable,5000);
                            }
                        }
                        //存储渠道号
                        saveChannelCode();
                    }else {
                        UserPrefs.getInstance().putBoolean("game_guidepage_state", false);
                    }
                } else {
                    // A code other than "0" shows the server's message as a toast; onFail does
                    // nothing.
                    ToastUtil.showToast(MainActivity.this, baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Home.Novice/getGuidance");
    }

    private void showGamePageGuide() {
        // The guide appears only for userType "1" while the flag is set. Each of its three buttons
        // hides it and clears the flag, so it does not appear again.
        boolean status = UserPrefs.getInstance().getBoolean("game_guidepage_state", false);
        if (status && userType.equals("1")) {
            View view = guidePageGame.inflate();
            ImageView guideConfirmImg = view.findViewById(R.id.guide_confirm_img);
            ImageView guideCancelImg = view.findViewById(R.id.guide_cancel_img);
            ImageView guideKonwImg=view.findViewById(R.id.guide_konw_img);
            guideKonwImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guidePageGame.setVisibility(View.GONE);
                    UserPrefs.getInstance().putBoolean("game_guidepage_state", false);
                }
            });
            guideConfirmImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming also copies the official_accounts preference (or its default) to
                    // the clipboard, then opens the follow dialog, which is created once and
                    // reused.
                    guidePageGame.setVisibility(View.GONE);
                    UserPrefs.getInstance().putBoolean("game_guidepage_state", false);
                    ClipboardManager cmb = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    String weChat_number = PreferenceStore.getInstance().getString("official_accounts", "demo_account");
                    cmb.setText(weChat_number);
                    if (mFollowWechatDialog == null) {
                        mFollowWechatDialog = new FollowWechatDialog(MainActivity.this);
                    }
                    mFollowWechatDialog.setTemplate(getString(R.string.follow_tencent_number_text), 7);
                    mFollowWechatDialog.show();
                }
            });
            guideCancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guidePageGame.setVisibility(View.GONE);
                    UserPrefs.getInstance().putBoolean("game_guidepage_state", false);
                }
            });
        }
    }

    private void showPopupIfIdle() {
        // Location is requested only when neither the upgrade nor the permission dialog is on
        // screen; a dialog that was never created counts as not showing.
        if ((upgradeDialog == null || !upgradeDialog.isShowing()) && (permissionDialog == null || !permissionDialog.isShowing())) {
            showPopup();
        }
    }

    private void showPopup() {
        // No callback is passed, so the outcome of the request is not handled here.
        new PermissionHelper(this).requestLocationPermission(null);
    }

    /**系统配置接口**/
    private void fetchSystemConfig() {
        // Sends no parameters. On code "0" the upgrade section is saved when present, then the
        // whole config, before onConfigLoaded, whose version check reads serverVersionCode from
        // PreferenceStore. Other codes and failures skip all the config-driven steps.
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    SystemConfigurationBean.UpgradeBean upgradeBean = baseBean.getData().getUpgrade();
                    if (upgradeBean != null) {
                        SystemConfigSaver.getInstance().saveUpgradeConfig(upgradeBean);
                    }
                    SystemConfigSaver.getInstance().saveSystemConfig(baseBean.getData());
                    onConfigLoaded();
                    // This field is also read by showBindPhoneView. A value of "1" opens the bind
                    // dialog, whose cancel button then runs fetchGuidance; any other value goes
                    // straight to fetchGuidance.
                    bindPhoneToast = baseBean.getData().getBind_phone_toast();
                    if (!TextUtils.isEmpty(bindPhoneToast) && bindPhoneToast.equals("1")) {
                        showBindPhoneDialog();
                    }else {
                        fetchGuidance();
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/User.Info/getConfig");
    }

    public void showPermissionDialog() {
        // A one-time prompt: after the first show the stored flag is true and later calls do
        // nothing.
        boolean showPermissionDialog = PreferenceStore.getInstance().getBoolean("showPermissonDialog", false);
        if (!showPermissionDialog) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionApplyDialog(MainActivity.this);
            }
            permissionDialog.show();
            PreferenceStore.getInstance().putBoolean("showPermissonDialog", true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void initData3() {
        super.initData3();
        // Reads OpenInstall wake-up data from the launching intent and loads the unread count, so
        // the badge is right from the start.
        openInstallHelper = new NotificationChannelHelper(MainActivity.this);
        OpenInstall.getWakeUp(getIntent(), wakeUpListener);
        fetchUnreadCount();
    }

    /**新通知美约**/
    private void showMatchNotification() {
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        intent.putExtra("send_notification_tag", "match");
        // On API 26 and above the "default" channel is created before posting; creating it again
        // with the same id keeps the existing channel.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        // An empty NotificationBean goes into the tap intent; the mymatch branch of
        // NotificationReceiver does not read it.
        NotificationBean notificationBean = new NotificationBean();
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.try_video_text))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createPendingIntent(notificationBean, "com.welverex.sns.mymatch"));
        // Uses the fixed id 1, so each reminder replaces the previous one instead of stacking.
        manager.notify(1, notification.build());
    }

    private boolean newIntentPending;

    /**
     * Wake-up callback shared by initData3 and onNewIntent; it only logs the data, and onDestroy
     * sets the field to null.
     */
    WakeUpListener wakeUpListener = new WakeUpListener() {
        @Override
        public void onSuccess(com.fm.openinstall.model.AppData wakeUpData) {
            wakeUpData.getChannelCode();
            wakeUpData.getBindData();
            AppLogger.debug("OpenInstall", "getWakeUp : wakeupData = " + wakeUpData.toString());
        }
    };

    /**
     * App在后台已经启动的情况下再次被拉起时，在此获取唤醒参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads wake-up parameters again when the running activity receives a new intent.
        OpenInstall.getWakeUp(intent, wakeUpListener);
        if (newIntentPending) {
            newIntentPending = false;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Read once here; userType decides which tabs exist and, in radioCheckListener, which
        // profile fragment opens.
        userType = UserPrefs.getInstance().getString("userType", "1");
        // Must come before the tab checks below so the match fragment is already in place.
        initFragments();
        // For userType "1" under review (isNeedUpdate true), the plain match button replaces the
        // regular one and the game and nearby tabs are hidden; otherwise the regular match tab is
        // shown. Other user types see the match, game and nearby tabs.
        if ("1".equals(userType)) {
            AppLogger.debug("initView", SystemConfigSaver.isNeedUpdate() + "ConfigInfoUtils.isInReview()");
            if (SystemConfigSaver.isNeedUpdate()) { //审核期间隐藏部分入口
                rbMatch.setVisibility(View.GONE);
                rbDefaultMatch.setVisibility(View.VISIBLE);
                rbDefaultMatch.setChecked(true);
                rbGame.setVisibility(View.GONE);
                rbTongcheng.setVisibility(View.GONE);
            } else {
                rbDefaultMatch.setVisibility(View.GONE);
                rbMatch.setVisibility(View.VISIBLE);
                rbMatch.setChecked(true);
            }
        } else {
            rbMatch.setVisibility(View.VISIBLE);
            rbMatch.setChecked(true);
            rbGame.setVisibility(View.VISIBLE);
            rbTongcheng.setVisibility(View.VISIBLE);
        }
        // Attached after the initial setChecked calls, so those selections do not run the
        // listener; the match fragment from initFragments is already showing.
        radioGroup.setOnCheckedChangeListener(radioCheckListener);
        if (matchFragment != null) {
            // The fragment's game-charge action checks the game tab, which lets radioCheckListener
            // switch to the entertainment fragment.
            matchFragment.setGameChargeListener(new MatchFragment.GameChargeListener() {
                @Override
                public void onGetGameClick() {
                    RadioButton rbGame = radioGroup.findViewById(R.id.game_rb);
                    rbGame.setChecked(true);
                }
            });
        }
    }

    /**
     * Each case sets the system UI flags and is_in_live_room for its tab, creates the fragment on
     * first use, switches to it and sets AppConfig.currentTag. Match animations resume on the
     * match tab and pause on the profile, entertainment, game and nearby tabs.
     */
    private XRadioGroup.OnCheckedChangeListener radioCheckListener = new XRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(XRadioGroup group, int checkedId) {
            switch (checkedId) {
                // Both match buttons share one fragment, so the review layout and the normal
                // layout reach the same screen.
                case R.id.match_rb://美约
                case R.id.default_match_rb:
                    PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    if (matchFragment == null) {
                        matchFragment = new MatchFragment();
                    }
                    switchFragment(matchFragment);
                    startMatchRefresh();
                    AppConfig.currentTag = "deault_tag";
                    // The posted String reaches every String subscriber, including
                    // showBindPhoneView and setCheckGame here, which ignore this value.
                    EventBus.getDefault().post("send_notification_tag");
                    break;
                case R.id.my_rb:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
                    // userType "1" gets MineFragment and other types get MyFragment; onResume
                    // recognises both by name.
                    if (userType.equals("1")) {
                        if (mineFragment == null)
                            mineFragment = new MineFragment();
                        switchFragment(mineFragment);
                    } else {
                        if (myFragment == null)
                            myFragment = new MyFragment();
                        switchFragment(myFragment);
                    }
                    stopMatchRefresh();
                    AppConfig.currentTag = "deault_tag";
                    break;
                case R.id.entertainment_rb://娱乐
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
                    if (entertainmentFragment == null) {
                        entertainmentFragment = new EntertainmentFragment();
                    }
                    switchFragment(entertainmentFragment);
                    stopMatchRefresh();
                    AppConfig.currentTag = "entertainment_tag";
                    break;
                // Game and entertainment share one EntertainmentFragment, so switching between
                // those two tabs leaves switchFragment with nothing to do. This case leaves
                // AppConfig.currentTag unchanged.
                case R.id.game_rb://游戏
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
                    if (entertainmentFragment == null) {
                        entertainmentFragment = new EntertainmentFragment();
                    }
                    // Runs before the switch and inflates the guide only when its flag allows.
                    showGamePageGuide();
                    switchFragment(entertainmentFragment);
                    stopMatchRefresh();
                    break;
                case R.id.tongcheng_rb:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
                    if (nearbyFragment == null)
                        nearbyFragment = new NearbyFragment();
                    switchFragment(nearbyFragment);
                    stopMatchRefresh();
                    AppConfig.currentTag = "deault_tag";
                    break;
                case R.id.message_rb:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
                    if (messageListFragment == null) {
                        messageListFragment = new MessageListFragment();
                        // Fragment mode is set once, when the fragment is created.
                        messageListFragment.setFragmentMode(true);
                    }
                    switchFragment(messageListFragment);
                    AppConfig.currentTag = "deault_tag";
                    break;
            }
        }
    };

    private void startMatchRefresh() {
        if (matchFragment != null)
            matchFragment.resumeAnimations();
    }

    private void stopMatchRefresh() {
        if (matchFragment != null)
            matchFragment.pauseAnimations();
    }

    private void switchFragment(BaseFragment fragment) {
        // A null current or target, or the same fragment again, changes nothing. A new fragment is
        // added to R.id.content and an added one is only shown; the old one is hidden, not
        // removed, so it stays attached. commitAllowingStateLoss lets the switch go through even
        // after state has been saved.
        if (currentFragment == null || fragment == null) return;
        if (currentFragment == fragment) return;
        fragmentTransaction = fragmentManager.beginTransaction();
        if (null == fragmentTransaction)
            return;
        if (!fragment.isAdded()) {
            fragmentTransaction.hide(currentFragment).add(R.id.content, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    private void initFragments() {
        // Creates the manager and the first MatchFragment, shows it and marks it current;
        // switchFragment and onResume depend on this having run.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        matchFragment = new MatchFragment();
        fragmentTransaction.add(R.id.content, matchFragment).show(matchFragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = matchFragment;
    }

    @Override
    public void onDestroy() {
        // Before super.onDestroy this clears the wake-up listener, closes the socket, releases
        // dialogs and the receiver, cancels the timer and empties the handler.
        // removeAllStickyEvents clears sticky events for the whole default EventBus, not only
        // those this activity used.
        wakeUpListener = null;
        SocketManager.getInstance().disconnect();//释放socket
        if (findCallDialog != null)
            findCallDialog.dispose();
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mFollowWechatDialog != null && mFollowWechatDialog.isShowing()) {
            mFollowWechatDialog.dismiss();
        }
        if (handler != null){
            handler.removeCallbacks(noviceRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 按返回键回到桌面
     */
    @Override
    public void onBackPressed() {
        // Back never finishes this activity; addBaseLayout chooses between a toast and going home.
        addBaseLayout();
    }

    /**
     * app退到后台，不杀死app
     */
    public void addBaseLayout() {
        // Two presses within 2000 ms go home. Example: a press at t=10000 shows the toast and
        // records the time; a press at 11500 is 1500 later and starts the home intent, while a
        // press at 12500 would show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(MainActivity.this, "再按一次将回到桌面");
            lastBackPressTime = System.currentTimeMillis();
            return;
        } else {
            // Starting the home intent moves the task to the background while this activity stays
            // alive.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedUserLiveCall(LiveCallBean bean) {
        // "live.call" is a direct call: the caller opens InviteCallActivity, the callee opens
        // LiveCallAnswerActivity, and any other user gets nothing.
        if (bean.getLiveCall().equals("live.call")) {
            String fromUid = bean.getFromUser().getUid();
            String toUid = bean.getToUser().getUid();
            if (userUid.equals(fromUid)) {
                Intent intent1 = new Intent(MainActivity.this, InviteCallActivity.class);
                intent1.putExtra("liveCallBean", bean);
                startActivity(intent1);
            } else if (userUid.equals(toUid)) {
                Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
                intent.putExtra("liveCallBean", bean);
                startActivity(intent);
            }
        } else {
            // Any other event is an open call. When its receive_user_type matches ours, the
            // incoming screen opens only if fewer than 5 call times are stored, the day code
            // parses to 0, the caller is not in call_id_list, and is_in_live_room is true. When
            // the types differ, only the sender is taken to MatchingActivity with the call id.
            if (bean.getData().getReceive_user_type().equals(userType)) {//可接单
                List<String> callTimeList =PreferenceStore.getInstance().getList("call_time_list");
                List<String> callIdList =PreferenceStore.getInstance().getList("call_id_list");
                String dayCode=PreferenceStore.getInstance().getString("find_call_ond_day_code", "0");
                final boolean is_in_live_room = PreferenceStore.getInstance().getBoolean("is_in_live_room", true);
                if (callTimeList!=null && callTimeList.size()<5 && Integer.parseInt(dayCode)==0 && !callIdList.contains(bean.getFromUser().getUid()) && is_in_live_room){
                    Intent intent = new Intent(MainActivity.this, FindCallActivity.class);
                    intent.putExtra("liveCallBean", bean);
                    startActivity(intent);
                }
            } else {//发起方
                String fromUid = bean.getFromUser().getUid();
                // A local that hides the field, read fresh with "0" as its default.
                String userUid = UserPrefs.getInstance().getString("user_uid", "0");
                if (fromUid.equals(userUid)) {
                    Intent intent = new Intent(MainActivity.this, MatchingActivity.class);
                    intent.putExtra("find_call_type", "find_call_type");
                    intent.putExtra("find_call_id", bean.getData().getCallId());
                    startActivity(intent);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo matchSuccessInfo) {
        // Acts only for userType "1" and type "live.create_by_home_call": a ringtone plays, the
        // match is stored and logged, and the launch is posted to the handler instead of being
        // started inline.
        if (userType.equals("1") && matchSuccessInfo.getType().equals("live.create_by_home_call")) {
            RingtonePlayer.getInstance().playTurnOn();
            this.matchSuccessInfo = matchSuccessInfo;
            liveRoomHelper.logEvent("create", matchSuccessInfo.getData().getRoomId());
            VideoLiveLauncher launcher = new VideoLiveLauncher();
            handler.post(launcher);
        }
    }

    /**
     * Reads matchSuccessInfo when it runs, not when it was posted.
     */
    private class VideoLiveLauncher implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, VideoLiveWithFaceUActivity.class);
            intent.putExtra("matchInfo", matchSuccessInfo);
            intent.putExtra("canCancel", true);
            startActivity(intent);
        }
    }

    private void checkServerVersion() {
        // Example: serverVersionCode "120" with installed version 118 shows the upgrade dialog and
        // sets upgradeShown; "118" or an empty value shows nothing. A non-numeric value throws
        // NumberFormatException, which is caught, so no dialog appears and the permission dialog
        // may follow.
        try {
            String serverVersionCode = PreferenceStore.getInstance().getString("serverVersionCode", "");
            if (!TextUtils.isEmpty(serverVersionCode)) {
                Long version = Long.parseLong(serverVersionCode);
                if (version > ScreenUtils.getVersionCode(this)) {
                    if (upgradeDialog == null) {
                        upgradeDialog = new UpgradeDialog(this);
                    }
                    // A finishing activity gets no dialog, and upgradeShown then stays false.
                    if (isFinishing()) return;
                    upgradeDialog.show();
                    upgradeShown = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCheckGame(String msg) {
        // Both messages select the game tab; checking game_rb lets radioCheckListener run its game
        // case.
        if (msg.equals("show_game_fragment_tag")) {
            RadioButton rbGame = radioGroup.findViewById(R.id.game_rb);
            rbGame.setChecked(true);
        } else if (msg.equals("goto_duorenliaotian")) {
            RadioButton rbGame = radioGroup.findViewById(R.id.game_rb);
            rbGame.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //聊天通知消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createLocalNotification(SocketBaseBean<MessageSocketBean> message) {
        // Nothing is posted while isMessageChatRunning or isVideoLiveRunning is true.
        AppLogger.debug("createLocalNotification()", message.toString());
        NotificationBean info = null;
        try {
            boolean isMessageChatRunning = PreferenceStore.getInstance().getBoolean("isMessageChatRunning", false);
            boolean isVideoLiveRunning = PreferenceStore.getInstance().getBoolean("isVideoLiveRunning", false);
            if (!isMessageChatRunning && !isVideoLiveRunning) {
                // Only "message.send" is handled. It is skipped for types "call_video" and "hi",
                // for a missing sender uid or nickname, and for the user's own messages.
                String socketType = message.getType();
                String dataType = message.getData().getData().getType();

                if ("message.send".equals(socketType)) {
                    //邀约消息不弹出通知栏
                    if ("call_video".equals(dataType) || "hi".equals(dataType)) return;

                    String msgFromUid = message.getData().getFromUser().getUid();
                    String msgNickname = message.getData().getFromUser().getNickname();
                    String fromNickname = message.getData().getFromUser().getLevel();
                    String notificationText = message.getData().getData().getMsg();

                    if (TextUtils.isEmpty(msgFromUid) || TextUtils.isEmpty(msgNickname))
                        return;
                    if (msgFromUid.equals(userUid))
                        return;

                    // A fresh entry starts at count 1 and is used only when no pending entry
                    // exists for this sender.
                    NotificationBean notificationBean = new NotificationBean();
                    notificationBean.setUid(msgFromUid);
                    notificationBean.setNotificationNum(1);
                    notificationBean.setNickName(msgNickname);
                    notificationBean.setLevel(fromNickname);
                    notificationBean.setMsgType(dataType);

                    NotificationBean bean = notificationBean;

                    //同一用户已有通知时累加条数
                    boolean isHasMsgSame = false;
                    String mGoNotificationText = "";
                    // A later message from the same sender increments the stored entry in place.
                    // Its text becomes the notification_num string plus the nickname, "：" and the
                    // message. The changed entry goes into the tap intent, so the chat screen
                    // receives the current count.
                    if (pendingNotifications != null && !pendingNotifications.isEmpty()) {
                        for (NotificationBean bean1 : pendingNotifications) {
                            if (bean1.getUid().equals(msgFromUid)) {
                                isHasMsgSame = true;
                                bean1.setNotificationNum(bean1.getNotificationNum() + 1);
                                String numText = getString(R.string.notification_num, bean1.getNotificationNum());
                                mGoNotificationText = numText + bean1.getNickName() + "：" + notificationText;
                                info = bean1;
                                break;
                            }
                        }
                    }

                    // New senders are appended to the list and their notification shows the raw
                    // message text.
                    if (!isHasMsgSame) {
                        pendingNotifications.add(bean);
                        info = bean;
                    } else {
                        notificationText = mGoNotificationText;
                    }
                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    Notification baseNotificationBuilder;

                    // On API 26 and above each sender gets a low-importance channel whose id is
                    // their uid and whose name is their nickname; older versions build an ongoing
                    // notification with the same content.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(msgFromUid, msgNickname, NotificationManager.IMPORTANCE_LOW);
                        manager.createNotificationChannel(channel);
                        Notification.Builder builder = new Notification.Builder(this);
                        baseNotificationBuilder = builder.setChannelId(msgFromUid)
                                .setContentTitle(msgNickname)
                                .setContentText(notificationText)
                                .setContentIntent(createPendingIntent(info, "com.welverex.sns.myreceiver"))
                                .setSmallIcon(R.mipmap.logo)
                                .build();

                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        baseNotificationBuilder = builder.setContentTitle(msgNickname)
                                .setContentText(notificationText)
                                .setChannelId(msgFromUid)
                                .setContentIntent(createPendingIntent(info, "com.welverex.sns.myreceiver"))
                                .setSmallIcon(R.mipmap.logo)
                                .setOngoing(true)
                                .build();
                    }
                    // FLAG_AUTO_CANCEL is set on both paths, so the notification clears when
                    // tapped.
                    baseNotificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The sender uid is the notification id, so a second message from the same
                    // sender (count 2) replaces the first. A uid that is not a valid int throws
                    // NumberFormatException, caught below, and nothing is shown.
                    manager.notify(Integer.parseInt(msgFromUid), baseNotificationBuilder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PendingIntent createPendingIntent(NotificationBean info, String requestName) {
        // The request code is the current time truncated to int, so separate calls normally get
        // separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras if a code repeats.
        return PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), createBroadcastIntent(info, requestName), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Intent createBroadcastIntent(NotificationBean info, String requestName) {
        // The action matches one of the receiver's filters, setPackage limits delivery to this
        // app, and the token ties the intent to this process.
        Intent intent = new Intent(requestName);
        intent.setPackage(getPackageName());
        intent.putExtra("notification", info);
        intent.putExtra("notification_token", NOTIFICATION_TOKEN);
        return intent;
    }

    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("onReceive()", intent.getAction() + "=intent.getAction() ");
            // Intents without the current token are dropped before any action is taken.
            if (!NOTIFICATION_TOKEN.equals(intent.getStringExtra("notification_token"))) {
                return;
            }
            //点击聊天通知打开聊天页
            if (intent.getAction() == "com.welverex.sns.myreceiver") {
                NotificationBean notificationBean = (NotificationBean) intent.getSerializableExtra("notification");
                //消息回传点击后与pendingNotifications列表中数据一致则删除
                if (pendingNotifications != null && !pendingNotifications.isEmpty()) {
                    // Removing the tapped sender's entry restarts their count at 1 for the next
                    // message. Breaking right after remove keeps the for-each loop from calling
                    // next() on the changed list, which would throw
                    // ConcurrentModificationException.
                    for (NotificationBean bean : pendingNotifications) {
                        if (bean.getUid().equals(notificationBean.getUid())) {
                            pendingNotifications.remove(bean);
                            break;
                        }
                    }
                }
                // Messages of type "custom_faq" only clear the entry; all others open
                // FriendChatActivity with the sender's uid, nickname and count.
                if (!notificationBean.getMsgType().equals("custom_faq")) {
                    Intent friendChatIntent = new Intent(MainActivity.this, FriendChatActivity.class);
                    friendChatIntent.putExtra("toUid", notificationBean.getUid());
                    friendChatIntent.putExtra("to_nickname", notificationBean.getNickName());
                    friendChatIntent.putExtra("unread_count", notificationBean.getNotificationNum());
                    startActivity(friendChatIntent);
                }
            }
            //点击邀约美约自己跳转
            if (intent.getAction() == "com.welverex.sns.mymatch") {
                // Brings MainActivity forward, selects the match tab and posts "ineten_tag" for
                // other subscribers.
                Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent1);
                RadioButton rbMatch = radioGroup.findViewById(R.id.match_rb);
                rbMatch.setChecked(true);
                EventBus.getDefault().post("ineten_tag");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgCount(UnReadMsgUpdateEvent event) {
        // Any UnReadMsgUpdateEvent simply refetches the counts from the server.
        AppLogger.debug("updateMsgCount()", "event" + event.toString());
        fetchUnreadCount();
    }

    private void fetchUnreadCount() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UnReadMsgCount>>() {
                    }.getType();
                    BaseBean<UnReadMsgCount> baseBean = gson.fromJson((String) data, type);
                    if ("0".equals(baseBean.getCode())) {
                        UnReadMsgCount unReadMsgCount = baseBean.getData();
                        // The four counts arrive as strings and are summed. Example: 40 + 30 + 20
                        // + 15 = 105 shows "99+", 7 shows "7", and 0 hides the badge. A
                        // non-numeric count throws and is caught, leaving the badge unchanged. The
                        // system count alone is also passed to matchFragment.
                        int chatCount = Integer.parseInt(unReadMsgCount.getChatted_msg_count());
                        int customCount = Integer.parseInt(unReadMsgCount.getCustom_service_msg_count());
                        int helloCount = Integer.parseInt(unReadMsgCount.getGreet_msg_count());
                        int systemCount = Integer.parseInt(unReadMsgCount.getSystem_msg_count());
                        int unReadCount = chatCount + customCount + helloCount + systemCount;
                        if (unReadCount > 99) {
                            unreadBadge.setBadgeText("99+");
                        } else if (unReadCount > 0) {
                            unreadBadge.setBadgeText(String.valueOf(unReadCount));
                        } else {
                            unreadBadge.hide(false);
                        }
                        if (matchFragment != null)
                            matchFragment.setBadgeCount(systemCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/System.Msg/msg_count");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendVideoMessage(RecommendBean socketBean) {
        // Values are copied into finals so the TimerTask can use them later on the timer thread;
        // the avatar URL gets an image query appended.
        final String nickname = socketBean.getFromUser().getNickname();
        final String avatarUrl = socketBean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
        final String imageUrl = socketBean.getData().getImage_url();
        final String uid = socketBean.getFromUser().getUid();
        final String videoUrl = socketBean.getData().getVideo_url();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, FakeInviteActivity.class);
                intent.putExtra("fromuser_nickname", nickname);
                intent.putExtra("fromuser_avatar", avatarUrl);
                intent.putExtra("fromuser_image_url", imageUrl);
                intent.putExtra("fromuser_video_url", videoUrl);
                intent.putExtra("fromuser_invite_form_touid", uid);
                startActivity(intent);
            }
        };
        // Fires after 10 to 15 seconds (randomDelaySeconds * 1000 ms), and each event schedules
        // its own task on the single timer.
        timer.schedule(timerTask, randomDelaySeconds * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lotteryMessage(LotteryBean.DataBean dataBean) {
        // Only logs the URL; the popup opened by WebPageLauncher does not take it from this event.
        AppLogger.debug("lotteryMessage=", dataBean.getUrl());
        //开奖结果弹窗
        new WebPageLauncher(this).openLottery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from startRequestPackageInstallActivity. Returning from the
        // unknown-sources settings starts the install with the path stored there, whatever the
        // result code.
        if (requestCode == 1000) {
            installApk();
        }
    }

    private void installApk() {
        // Offers the APK through the app's FileProvider (authority: package name +
        // ".fileprovider") with a temporary read grant and the MIME type the resolver reports. A
        // null apkPath or a file outside the provider's paths throws; the exception is caught and
        // a toast points to the download notification.
        try {
            Intent intent = new Intent();
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            File file = new File(apkPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时授权
            uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(MainActivity.this, "安装失败，可点击通知栏下载任务安装");
        }

    }

    //请求安装未知来源应用的权限
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRequestPackageInstallActivity(EventBusBean<String> event) {
        // Only the message "requestPakageInstall" is handled. The path is stored before settings
        // open because onActivityResult reads it after the user returns.
        if ("requestPakageInstall".equals(event.getMessage())) {
            apkPath = event.getData();
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setWeekStarChange(final WeekStarBean weekStarBean) {
        AppLogger.debug("setWeekStarChange()", weekStarBean.getToUid() + "=weekStarChange.getToUid()");
        // A null or empty target uid does nothing. Otherwise a new GiftManager for that uid loads
        // gifts and opens the gift dialog. runOnUiThread runs the block immediately, because this
        // subscriber already runs on the main thread.
        if (!TextUtils.isEmpty(weekStarBean.getToUid())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GiftManager giftManager = new GiftManager(MyApplication.getInstance(), "", weekStarBean.getToUid());
                    giftManager.loadGiftList();
                    giftManager.setPanelListener(upgradeListener);
                    giftManager.showGiftsDialog(true);
                }
            });
        }
    }

    /**
     * Both callbacks are empty, so recharge requests and dismissal of the week-star gift dialog
     * cause no action here.
     */
    private GiftManager.GiftPanelListener upgradeListener = new GiftManager.GiftPanelListener() {
        @Override
        public void onRechargeRequested() {
        }

        @Override
        public void onDismissed() {
        }
    };


    /**
     * This override neither writes to outState nor calls super, so it puts nothing into the
     * bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
