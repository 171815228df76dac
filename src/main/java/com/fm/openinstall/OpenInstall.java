/*
 * Static entry the app calls, over one OpenInstallClient whose app key is the manifest meta-data
 * com.openinstall.APP_KEY. init must run first (MyApplication does, in the main process).
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fm.openinstall.callback.DelayedWakeUpCallback;
import com.fm.openinstall.callback.WakeUpCallback;

public class OpenInstall {
    private static OpenInstallClient client;

    /**
     * Creates the client; on the app's first launch also reports the install.
     */
    public static void init(Context context) {
        String appKey = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) appKey = info.metaData.getString("com.openinstall.APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // own package: always found
        }
        client = new OpenInstallClient(context, appKey);
        if (client.isFirstLaunch()) {
            client.registerInstall();
            client.markNotFirstLaunch();
        }
    }

    /**
     * The AppData (channel code, bind data) the app was installed with.
     */
    public static void getInstall(DelayedWakeUpCallback callback) {
        client.getWakeUpDelayed(callback, 0);
    }

    /**
     * Decodes an OpenInstall link the intent carries, else what getWakeUpYYB would.
     */
    public static void getWakeUp(Intent intent, WakeUpCallback callback) {
        if (client.isOpenInstallIntent(intent)) {
            client.getWakeUp(intent, callback);
        } else {
            getWakeUpYYB(intent, callback);
        }
    }

    /**
     * Decodes the APK channel's AppData when the intent is one to decode.
     */
    public static void getWakeUpYYB(Intent intent, WakeUpCallback callback) {
        if (client.shouldDecodeIntent(intent)) client.getWakeUpYYB(callback);
    }
}
