/*
 * Static helpers that read display metrics, network state, lifecycle state, a device id and
 * package version data. Others add window flags for fullscreen, live room and incoming call
 * screens. Each call reads fresh values; the only stored state is the fallback device id in
 * SharedPreferences.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 屏幕、网络、设备和版本信息
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * @return {宽, 高}，单位px
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size from the current display metrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both report offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Connected means a network link exists, not that the internet is reachable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前界面是否处于前台（已resume）
     */
    public static boolean isForeground(LifecycleOwner owner) {
        // RESUMED is the highest lifecycle state, so this is true only while the owner is resumed.
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * ANDROID_ID；取不到时生成一个并保存，之后一直用它
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A non-empty ANDROID_ID is returned as it is and is never stored.
        if (!TextUtils.isEmpty(id)) return id;
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        // Fallback id from preferences; an empty value means none has been made yet.
        id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without dashes, 32 hex characters, saved with apply so later calls
            // return the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns zero when package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string when package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 全屏
     */
    public static void setFullscreen(Activity activity) {
        // Only adds the flag; nothing here clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 直播间：全屏并保持亮屏
     */
    public static void initScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 来电界面：锁屏时也显示，点亮并保持亮屏
     */
    public static void setupActivity(Activity activity) {
        // Shows the window over the lock screen, wakes the display and keeps it on while this
        // window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
