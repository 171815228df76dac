/*
 * Application subclass that prepares every process of the app: before onCreate it installs
 * multidex and, on one device brand, stops the runtime's finalizer watchdog through reflection.
 * onCreate stores the instance for getContext, then configures share-platform keys, push,
 * analytics, crash reporting and ads, with OpenInstall limited to the main process. A static
 * initializer registers default SmartRefreshLayout header and footer creators when the class
 * loads, ahead of any instance. The IM client is created lazily, once, under the instance lock.
 */
package com.welverex.sns;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.im.client.ImClient;
import com.welverex.sns.utils.AdSdkInitializer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getContext throws while it is still null.
     */
    private static MyApplication instance;

    private ImClient imClient;

    /**
     * Throws rather than returning null when called before onCreate has assigned the instance.
     */
    public static Context getContext() {
        if (instance == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
        }
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        disableFinalizerWatchdog();
    }

    /**
     * Reflectively takes the hidden FinalizerWatchdogDaemon's INSTANCE and invokes its
     * superclass's stop(); any failure, such as these internals being absent on a given Android
     * build, is only logged.
     */
    private void disableFinalizerWatchdog(){
        try {
            if ("OPPO".equalsIgnoreCase(Build.BRAND)){
                Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object value = field.get(null);
                method.invoke(value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup, so getContext works from here on.
        instance = this;

        PlatformConfig.setWeixin(getString(R.string.weixin_app_key), getString(R.string.weixin_app_id));
        PlatformConfig.setQQZone(getString(R.string.qq_app_key), getString(R.string.qq_app_id));
        PlatformConfig.setSinaWeibo(getString(R.string.sina_app_key), getString(R.string.sina_app_id), getString(R.string.redirect_url));

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMShareAPI.get(this);

        // onCreate runs in every process that creates this Application; only the main process
        // reaches OpenInstall.init.
        if (isMainProcess()) {
            OpenInstall.init(this);
        }
        String releaseId = getString(R.string.bugly_release_key);
        CrashReport.initCrashReport(getApplicationContext(), releaseId, false);

        AdSdkInitializer.initAdSdk(getApplicationContext());

    }

    /**
     * Finds this process's pid among the running processes and compares its name with the package
     * name; returns false if the pid is not listed.
     */
    public boolean isMainProcess() {
        //当前进程的Pid
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            //找到当前进程后，判断其进程名是否与包名相同
            if (process.pid == pid) {
                //保存包名
                String mainProcessPkn = getApplicationInfo().packageName;
                return mainProcessPkn.equals(process.processName);
            }
        }
        return false;
    }

    static {
        // Runs once at class load, before onCreate, so every SmartRefreshLayout built later starts
        // from these creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public @NonNull
            RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);// 指定为平移
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Only the first call builds, starts and connects the client; synchronized stops two threads
     * from each creating one.
     */
    public synchronized void startImClient() {
        if (imClient == null) {
            imClient = new ImClient(getApplicationContext());
            imClient.start();
            imClient.connect();
        }

    }

    /**
     * Returns null until startImClient has run.
     */
    public synchronized ImClient getImClient() {
        return imClient;
    }

}
