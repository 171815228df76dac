/*
 * Drives sign-in. The WeChat, QQ and Sina icons ask the Umeng share API for platform user data,
 * and its listener saves the returned map and posts it to the loginByThird endpoint. The phone
 * icon opens a dialog fragment that reports a finished login by itself. Both paths store the token
 * and uid, fetch the system config, then run a background task that saves config and user info,
 * sets auto-login and opens MainActivity. A server code of 1028 opens a dialog whose answer
 * resends the saved map with a handle flag, while a background strip that ignores touches pans
 * back and forth behind the controls.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BindDataBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.fragment.LoginDialogFragment;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.refoctbean.SystemConfigurationBean;
import com.welverex.sns.utils.AnalyticsReporter;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog2;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.weChat)
    ImageView weChat;
    @BindView(R.id.QQ)
    ImageView QQ;
    @BindView(R.id.sina)
    ImageView sina;
    @BindView(R.id.telephone_icon)
    ImageView telephoneIcon;
    @BindView(R.id.rl_bj)
    RelativeLayout rlBj;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    @BindView(R.id.horizontal_scroll_view)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.bg_layout)
    LinearLayout bgLayout;
    @BindView(R.id.bg_left)
    ImageView imgLeft;
    @BindView(R.id.bg_right)
    ImageView imgRight;

    /**
     * One Gson instance shared by the install callback and both response parsers.
     */
    Gson gson = new Gson();

    private ConfirmDialog2 recallDialog;
    /**
     * Server login type taken from the chosen platform (0 for WeChat, 1 for QQ, 3 for Sina) and
     * sent as the type parameter.
     */
    private String loginType;

    /**
     * Answer from the recall dialog; it is sent only once handleChosen is true, so its starting
     * value has no effect before the dialog is answered.
     */
    private boolean isNewUser = true;
    /**
     * Becomes true after either recall dialog button and is never reset, so every later
     * loginByThird call in this activity carries a handle parameter.
     */
    private boolean handleChosen;

    /**
     * Set by the third-party or phone login success path and written to the user cache by
     * LoginFinishTask, which runs only after the config request succeeds.
     */
    private UserInfoBean userInfo;
    /**
     * Filled from a successful config response and read by LoginFinishTask on its worker thread.
     */
    private SystemConfigurationBean systemConfig;
    /**
     * Kept so a task that is still pending can be reused, because an AsyncTask can run only once.
     */
    private LoginFinishTask finishTask;
    private LoginDialogFragment loginDialog;

    private ValueAnimator animator;
    /**
     * Cached params of the background strip; the animator rewrites their start margin on every
     * frame.
     */
    private FrameLayout.LayoutParams bgLayoutParams;

    /**
     * 结果回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            AppLogger.debug("auth_log", "platform " + platform);
            // Loading stays up through the server requests and is dismissed by the failure
            // branches; on success the activity finishes instead.
            showLoading();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // The platform that answered sets loginType again with the same codes onClick uses, so
            // the type sent matches the credentials in the map.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                loginType = "1";
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                loginType = "0";
            } else if (SHARE_MEDIA.SINA.equals(platform)) {
                loginType = "3";
            }

            AppLogger.debug("auth_log", "onComplete " + platform);
            // The raw platform map is saved so that reportLoginStatistics can resend the same
            // credentials after the recall dialog.
            PreferenceStore.getInstance().putMap("user_login", data);

            loginByThird(data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Ends the loading state started in onStart, then shows the failure text with the
            // throwable's message appended.
            dismissLoading();
            AppLogger.debug("auth_log", "platform " + platform + " action " + action + " t " + t);
            ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.login_error_text)+t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
            ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.login_cancel_text));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 全屏显示
        weChat.setOnClickListener(this);
        QQ.setOnClickListener(this);
        telephoneIcon.setOnClickListener(this);
        sina.setOnClickListener(this);
        // Returning true consumes every touch, so the user cannot scroll the background strip, and
        // only the animator moves it.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addBaseLayout();
    }

    @Override
    public void initData3() {
        super.initData3();
        fetchInstallChannel();
        UMShareConfig config =new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    private void addBaseLayout() {
        try {
            int currentWidth = ScreenUtils.getScreenWidth(this);
            // Each image width comes from the screen height times a fixed factor, not from the
            // screen width.
            int imgViewWidth = (int) (ScreenUtils.getScreenHeight(this) * 0.5027174f);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLeft.getLayoutParams();
            layoutParams.width = imgViewWidth;
            imgLeft.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
            layoutParams2.width = imgViewWidth;
            imgRight.setLayoutParams(layoutParams2);

            // Example: images 925 px wide on a 1080 px wide screen give 1850 - 1080 = 770, so the
            // start margin swings between 0 and -770, taking 10 seconds each way, forever. If an
            // exception is thrown, for example because a layout params cast fails, it is printed
            // and the strip stays unanimated.
            int increasingDistance = imgViewWidth * 2 - currentWidth;
            // When both images fit inside the screen width there is nothing to pan, so no animator
            // is made and onDestroy's null check skips the cancel.
            if (increasingDistance > 0) {
                animator = ValueAnimator.ofInt(0, increasingDistance);
                animator.setDuration((long) (10000L));
                bgLayoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // setMarginStart exists only from API 17, so older devices keep the strip
                        // at its first position.
                        if (Build.VERSION.SDK_INT >= 17) {
                            int value = (int) animation.getAnimatedValue();
                            bgLayoutParams.setMarginStart(-value);
                            bgLayout.setLayoutParams(bgLayoutParams);
                        }
                    }
                });
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored channel first, then asks OpenInstall for install data asynchronously. Bind
     * data, parsed as JSON, takes priority and supplies the channel. Otherwise a non-empty channel
     * code is stored under both keys and reported. If neither is present, the channel stays
     * cleared.
     */
    private void fetchInstallChannel() {
        UserPrefs pref = UserPrefs.getInstance();
        pref.putString("app_channel", "");
        OpenInstall.getInstall(new com.fm.openinstall.callback.AppDataCallback() {
            @Override
            public void onSuccess(com.fm.openinstall.model.AppData appData) {

                try {
                    String data = appData.getBindData();// 安装时携带的参数

                    String channelCode = appData.getChannelCode();// 渠道编号

                    if (!TextUtils.isEmpty(data)) {
                        BindDataBean bindDataBean = gson.fromJson(data, BindDataBean.class);

                        UserPrefs pref = UserPrefs.getInstance();
                        pref.putString("app_channel", bindDataBean.getChannel());
                    } else if (!TextUtils.isEmpty(channelCode)) {
                        UserPrefs pref = UserPrefs.getInstance();
                        pref.putString("app_channel", channelCode);
                        pref.putString("channelCode", channelCode);
                        reportChannelInstall(channelCode);
                    }
                } catch (Exception e) {
                    // 解析失败时清空渠道
                    UserPrefs pref = UserPrefs.getInstance();
                    pref.putString("app_channel", "");
                }
            }
        });
    }

    /**
     * Reports at most once per stored preferences: the flag defaults to true and is saved as false
     * after the first report, so later calls skip it.
     */
    private void reportChannelInstall(String channel) {

        boolean statisInstall = PreferenceStore.getInstance().getBoolean("statisticsChannelInstall", true);

        if (statisInstall) {
            AnalyticsReporter.reportChannelInstall(getApplicationContext(), channel);
            PreferenceStore.getInstance().putBoolean("statisticsChannelInstall", false);
        }
    }

    /**
     * Each platform icon records its type code and asks Umeng for that platform's user info, and
     * the result arrives at authListener. The phone icon toggles the login dialog instead of
     * sending a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weChat:
                loginType = "0";
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.QQ:
                loginType = "1";
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.telephone_icon:
                if (isFinishing()){
                    return;
                }
                // The dialog and its listener are created once and reused. Its success path stores
                // the token and uid just as loginByThird does and then joins the same config step.
                if (loginDialog == null) {
                    loginDialog = new LoginDialogFragment();
                    loginDialog.setLoginListener(new LoginDialogFragment.OnLoginListener() {
                        @Override
                        public void onLoginSuccess(UserInfoBean userInfoBean) {
                            userInfo = userInfoBean;
                            UserPrefs.getInstance().putString("user_token", userInfo.getToken());
                            UserPrefs.getInstance().putString("user_uid", userInfo.getUid());
                            loadSystemConfig();
                        }
                    });
                }
                // A second tap while the dialog is attached closes it rather than adding it again.
                if (loginDialog.isAdded()) {
                    loginDialog.dismiss();
                } else {
                    loginDialog.show(getFragmentManager(), getResources().getString(R.string.login_tag_text));
                }
                break;
            case R.id.sina:
                loginType = "3";
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    /**
     * The dialog is built once, but both listeners are set again on every call. Outside taps are
     * disabled so the user must pick a button. OK marks a new account and Cancel an old one, and
     * each then resends the saved login with that choice.
     */
    private void showRecallDialog() {
        if (recallDialog == null) {
            recallDialog = new ConfirmDialog2(LoginActivity.this, getString(R.string.recall_title),
                    getString(R.string.recall_message), true);
        }
        recallDialog.setCanceledOnTouchOutside(false);
        recallDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recallDialog.dismiss();
                isNewUser = true;
                handleChosen = true;
                reportLoginStatistics();
            }
        });

        recallDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recallDialog.dismiss();
                isNewUser = false;
                handleChosen = true;

                reportLoginStatistics();
            }
        });
        recallDialog.show();

    }

    /**
     * Reads back the platform map saved in onComplete; the handle flags set by the dialog are what
     * make this request differ from the first one.
     */
    private void reportLoginStatistics() {
        loginByThird(PreferenceStore.getInstance().getMap("user_login"));

    }


    @Override
    public void onResumeHook() {
        super.onResumeHook();
    }

    @Override
    public void onPauseHook() {
        super.onPauseHook();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStopHook() {
        super.onStopHook();
    }

    /**
     * Posts an empty parameter map to the config endpoint. On code 0 it stores the data and hands
     * off to LoginFinishTask. A failed request or any other code ends the loading state, and a
     * non-zero code also shows the server message.
     */
    private void loadSystemConfig() {
        Map<String, String> params = new HashMap<>();

        ApiManager.getInstance().request(
                new ResultCallback() {
                    @Override
                    public void onFail(Object error) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                        }.getType();

                        BaseBean<SystemConfigurationBean> configBean = gson.fromJson((String) response, type);


                        if ("0".equals(configBean.getCode())) {
                            systemConfig = configBean.getData();


                            // execute may be called only on a pending task, so a new task is made
                            // when there is none or the previous one has already started or
                            // finished.
                            if (finishTask == null || finishTask.getStatus() != AsyncTask.Status.PENDING) {
                                finishTask = new LoginFinishTask();
                            }
                            finishTask.execute();

                        } else {
                            dismissLoading();
                            ToastUtil.showToast(getApplicationContext(), configBean.getMsg());
                        }
                    }
                },
                "post",
                params,
                "api/User.Info/getConfig");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the activity result to complete platform authorization and call
        // authListener.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("onActivityResult()", "data" + data);

    }

    /**
     * Posts the platform credentials with the current loginType. Code 0 stores the token and uid
     * and moves on to loadSystemConfig. Code 1028 asks through the recall dialog whether to create
     * a new account, and the dialog calls back here. Any other code ends loading and shows the
     * server message.
     */
    private void loginByThird(Map<String,String> data) {

        showLoading();

        String openId = data.get("openid");
        String accessToken = data.get("accessToken");
        String uid = data.get("uid");
        String mKeyForQQ = getString(R.string.qq_app_key);

        Map<String, String> params = new HashMap<>();
        params.put("type", loginType);
        // When the platform map has no openid, its uid value is sent under the openid key instead.
        if (TextUtils.isEmpty(openId)) {
            params.put("openid", uid);
        } else {
            params.put("openid", openId);
        }
        if (loginType == "1") {
            params.put("app_id", mKeyForQQ);
        }
        params.put("access_token", accessToken);
        // Absent on the first attempt; after the recall dialog it is new for OK and old for
        // Cancel.
        if (handleChosen ) {
            if (isNewUser) {
                params.put("handle", "new");
            } else {
                params.put("handle", "old");
            }
        }

        ApiManager.getInstance().request(
                new ResultCallback() {
                    @Override
                    public void onFail(Object error) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                        }.getType();

                        BaseBean<UserInfoBean> configBean = gson.fromJson(response.toString(), type);

                        if ("0".equals(configBean.getCode())) {
                            userInfo = configBean.getData();

                            UserPrefs.getInstance().putString("user_token", userInfo.getToken());
                            UserPrefs.getInstance().putString("user_uid", userInfo.getUid());
                            loadSystemConfig();
                        } else if (configBean.getCode().equals("1028")) {//显示是否为新用户的弹框
                            // Loading is not dismissed here, so it stays up while the dialog waits
                            // for an answer.
                            showRecallDialog();
                        } else {
                            dismissLoading();
                            ToastUtil.showToast(getApplicationContext(), configBean.getMsg());
                        }
                    }
                },
                "post",
                params,
                "api/User.Account/loginByThird");
    }

    /**
     * Runs the final login steps off the UI thread. It saves the upgrade config only when the
     * response has one, then the system config and user info, then sets auto_login, opens
     * MainActivity and finishes this activity.
     */
    private class LoginFinishTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(Void... params) {
            SystemConfigurationBean.UpgradeBean bean = systemConfig.getUpgrade();

            if (bean != null) {
                SystemConfigSaver.getInstance().saveUpgradeConfig(bean);
            }
            SystemConfigSaver.getInstance().saveSystemConfig(systemConfig);
            UserInfoCache.getInstance().saveUserInfo(userInfo);
            UserPrefs.getInstance().putBoolean("auto_login", true);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return null;
        }
    }

    /**
     * Builds the registration agreement URL from the stored web domain, falling back to a built-in
     * default, and adds the app name as a query value. It opens the URL in WebViewActivity with a
     * title, and the View argument is not read.
     */
    public void openRegisterProtocal(View view) {
        String url = PreferenceStore.getInstance().getString("webImBackUpDomain", "http://web.service.example") + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", getResources().getString(R.string.login_registration_protocol_text));
        i.putExtra("url", url);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats forever, so it is cancelled and its listeners dropped here to stop
        // frame updates that would keep changing the layout after the activity is gone.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
