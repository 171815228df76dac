/*
 * Runs the launch screen. It hides the system bars and reads the login state from preferences.
 * After a 2000 ms delay it opens MainActivity when auto login is on with a stored uid and token,
 * otherwise GuideActivity on first run or LoginActivity. Meanwhile it fetches the usable domains
 * from a primary host, falls back to a second host on an error or a network failure, and saves the
 * result through SystemConfigSaver. The skip row and a return after onStop cancel the pending
 * delay and navigate at once, and a handler message with what 1 also navigates.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.DomainBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WeakHandler;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SplashActivity extends BaseActivity implements WeakHandler.MessageListener {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;

    @BindView(R.id.rl_skip_contain)
    RelativeLayout rlSkipContain;

    /**
     * Delay before the posted navigation runnable runs.
     */
    private final long splashDelayMillis = 2000;

    /**
     * Delivers messages to onMessage. All of its pending callbacks are removed on skip, on resume
     * after a stop and in onDestroy.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private boolean autoLogin;
    private String token;
    private String uid;
    private boolean isFirst;

    /**
     * Set in onStop; onResume then navigates at once instead of waiting for the rest of the delay.
     */
    private boolean stopped;
    private boolean timedOut;
    private TTAdNative adNative;
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early skips the rest of setup for an instance that is already finishing.
        if (shouldFinishDuplicate()) {
            return;
        }
        // Resets the saved-config flag to false on every launch.
        PreferenceStore.getInstance().putBoolean("hasSaveConfigInfo", false);
        addBaseLayout();
        adNative = TTAdSdk.getAdManager().createAdNative(this);
    }

    // A launcher intent delivered to a task that is already running only finishes this instance.
    private boolean shouldFinishDuplicate() {
        // isTaskRoot is false when another activity already sits beneath this one in the task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Example: the user leaves during the 2000 ms wait, so onStop sets stopped. On return the
        // pending runnable is dropped and the next screen opens immediately.
        if (stopped) {
            // Removes the delayed runnable first so that navigation does not happen twice.
            handler.removeCallbacksAndMessages(null);
            goToNextPage();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void initData3() {
        super.initData3();
        // Defaults are auto login off, empty token and uid, and first run true. An empty uid or
        // token keeps the user away from MainActivity even when auto login is on.
        autoLogin = UserPrefs.getInstance().getBoolean("auto_login", false);
        token = UserPrefs.getInstance().getString("user_token", "");
        uid = UserPrefs.getInstance().getString("user_uid", "");
        isFirst = PreferenceStore.getInstance().getBoolean("is_first", true);
        PreferenceStore.getInstance().putBoolean("is_pslcenter", true);
        // Same routing as goToNextPage. Example: autoLogin true, uid "42" and an empty token lead
        // to GuideActivity while is_first is true, and to LoginActivity after that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (autoLogin && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, isFirst ? GuideActivity.class : LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, splashDelayMillis);
        // The domain fetch runs alongside the delay; navigation does not wait for it to finish.
        fetchDomains();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending navigation so that a destroyed activity does not start another screen.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /**
     * 获取应用可使用的域名
     */
    private void fetchDomains() {
        // The same empty parameter map is reused for both the primary and the fallback request.
        final HashMap<String, String> params = new HashMap<>();
        // 主域名取不到（返回错误或网络失败）时改用备用域名
        final ResultCallback fallbackCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<DomainBean>>() {
                }.getType();
                BaseBean<DomainBean> baseBean = gson.fromJson(((String) obj), type);
                // On the fallback, an error code only shows its message and a network failure is
                // ignored, so there is no further retry.
                if ("0".equals(baseBean.getCode())) {
                    DomainBean domainBean = baseBean.getData();
                    saveDomain(domainBean);
                }else {
                    ToastUtil.showSharedToast(SplashActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object msg) {

            }
        };
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<DomainBean>>() {
                }.getType();
                BaseBean<DomainBean> baseBean = gson.fromJson(((String) obj), type);
                if ("0".equals(baseBean.getCode())) {
                    DomainBean domainBean = baseBean.getData();
                    saveDomain(domainBean);
                } else {
                    // An error code from the primary triggers exactly one fallback request, so at
                    // most two requests are made in total.
                    ApiManager.getInstance().request(fallbackCallback, "post",params,"https://fallback.example/api/Home.Domain/lists");
                }
            }

            @Override
            public void onFail(Object msg) {
                // A network failure of the primary also falls back to the second host.
                ApiManager.getInstance().request(fallbackCallback, "post",params,"https://fallback.example/api/Home.Domain/lists");
            }
        }, "post", params, "https://primary.example/api/Home.Domain/lists");
    }

    private void saveDomain(DomainBean domainBean) {
        SystemConfigSaver.getInstance().saveDomainConfig(domainBean);
    }

    protected void addBaseLayout() {
        // API 12 to 18 hide the navigation and status bars. From API 19 the sticky immersive flag
        // is added, so the bars hide again by themselves after a swipe shows them. At API 11 and
        // below no flags are set.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    public void onMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1 && !timedOut) {
            AppLogger.debug("handleMsg()","time out ");
            goToNextPage();
        }
    }

    /**
     * Finishes afterwards so that pressing back from the next screen leaves the app instead of
     * returning to the splash.
     */
    private void goToNextPage() {
        Intent intent = new Intent();
        if (autoLogin && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            intent.setClass(SplashActivity.this, MainActivity.class);
        } else {
            if (isFirst) {
                intent.setClass(this, GuideActivity.class);
            } else {
                intent.setClass(SplashActivity.this, LoginActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.rl_skip_contain)
    public void onViewClicked() {
        // Cancels the delayed runnable so that the next screen is not started a second time.
        handler.removeCallbacksAndMessages(null);
        goToNextPage();
    }
}
