/*
 * Base activity that runs a fixed start-up sequence for subclasses and lays an overlay over the
 * window for danmaku broadcasts and a connection-status tip. onCreate calls the hooks in order
 * (pre-create, layout, status bar, window, view binding, views, data, listeners, start), then adds
 * the overlay and registers with EventBus. The EventBus subscribers use the overlay's views and
 * helper, so they only receive events after both exist. Lifecycle overrides report page start and
 * end to the Umeng analytics agent, clear or release the danmaku view, and forward to empty hooks.
 * One lazily created loading dialog is shared by showLoading, dismissLoading, finish and
 * onDestroy.
 */
package com.welverex.sns.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.utils.DanmakuBroadcastManager;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.StatusBarTint;
import com.welverex.sns.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    private View baseLayout;
    private DanmakuView danmakuView;
    private ImageView tipsImage;
    private TextView tipsText;
    private LoadingDialog loadingDialog;
    private DanmakuBroadcastManager danmakuHelper;
    private boolean broadcastEnabled = true;
    /**
     * Holds the runtime subclass's simple name, not BaseActivity, because getClass resolves on the
     * actual instance.
     */
    public String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and before any content view exists, so an override must not
        // touch views.
        onPreCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarTint.applyStatusBarStyle(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initWindow();
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
        initView();
        initData3();
        initData();
        initListener();
        initStart();
        // Added after the subclass content, so the overlay is the last child of the decor view and
        // draws above it.
        addBaseLayout();
        // Registered last because the subscribers below dereference tipsImage, tipsText and
        // danmakuHelper, which addBaseLayout has just assigned.
        EventBus.getDefault().register(this);
    }

    private void addBaseLayout() {
        // This guard keeps the overlay from being inflated and attached twice.
        if (baseLayout == null) {
            baseLayout = getLayoutInflater().inflate(R.layout.base_layout, null);
            danmakuView = (DanmakuView) baseLayout.findViewById(R.id.danmakuView);
            danmakuHelper = new DanmakuBroadcastManager(getApplicationContext(), danmakuView);

            tipsText = (TextView) baseLayout.findViewById(R.id.tips_tv);
            tipsImage = (ImageView) baseLayout.findViewById(R.id.tips_img);

            ((ViewGroup) getWindow().getDecorView()).addView(baseLayout);
        }
    }

    @Override
    public void finish() {
        // Dismissed before super.finish, so the dialog is not left showing on an activity that is
        // going away.
        dismissLoading();
        super.finish();
    }

    /**
     * Initialize a window
     */
    protected void initWindow() {
    }

    /**
     * return the layout id
     */
    public abstract int getLayoutId();

    public void initView() {

    }

    public void initData3() {

    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initStart() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);

        if (danmakuView != null) {
            danmakuView.release();
            // Nulled after release, so later null checks treat the view as gone.
            danmakuView = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        releaseResources();
    }

    public void releaseResources() {

    }

    /**
     * hook for {@link #onCreate(Bundle)}
     */
    public void onPreCreate() {

    }

    public void onServiceConnected2() {

    }

    /**
     * hook for {@link #onPause()}
     */
    public void onPauseHook() {

    }

    /**
     * hook for {@link #onStop()}
     */
    public void onStopHook() {

    }

    /**
     * hook for {@link #onResume()}
     */
    public void onResumeHook() {

    }

    public void onVisible() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        onPauseHook();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (danmakuView != null) {
            // Clears the danmakus shown in the overlay once the activity is no longer visible.
            danmakuView.removeAllDanmakus(true);
        }
        onStopHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        onResumeHook();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onVisible();
    }


    public void showLoading() {
        // Created on first use and then reused; the isShowing check keeps repeated calls from
        // showing it again.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Each call resets the shared Resources to a default Configuration, so font scale returns
        // to 1 and text sizes ignore the user's system setting.
        Configuration configuration = new Configuration();
        //设置正常模式
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideCallBroadcast(VideoCallBroadCast videoCallBroadCast) {
        // Shown only when this activity is in the foreground and broadcasts are enabled; otherwise
        // the event is dropped, not kept for later.
        if (ScreenUtils.isForeground(this) && broadcastEnabled) {//处于当前界面
            danmakuHelper.showVideoCallBroadcast(videoCallBroadCast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLotteryBroadcast(LotteryBroadCast lotteryBroadCast) {
        if (ScreenUtils.isForeground(this) && broadcastEnabled) {//处于当前界面
            danmakuHelper.showLotteryBroadcast(lotteryBroadCast);
        }
    }

    /**
     * Turns off both broadcast kinds, but does not affect the connection-status tip.
     */
    public void setBroadcastEnabled(boolean enabled) {
        this.broadcastEnabled = enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServiceStatus(SocketStatus socketStatus) {
        if (ScreenUtils.isForeground(this)) {//处于当前界面
            // Status "1" means connected: the tip is hidden and onServiceConnected2 is called. Any
            // other value, including null, shows the tip.
            if ("1".equals(socketStatus.getStatus())) {
                tipsImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                onServiceConnected2();
            } else {
                tipsImage.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
            }
        }
    }
}
