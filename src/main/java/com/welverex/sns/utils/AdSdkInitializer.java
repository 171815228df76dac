/*
 * Initializes the ad SDK through a guarded helper. The helper builds a TTAdConfig from application
 * string resources and calls TTAdSdk.init only while the static flag is still unset, so once it is
 * set, later calls do nothing.
 */
package com.welverex.sns.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;

/**
 * Centralized TTAD SDK initialization.
 */
public class AdSdkInitializer {

    private static boolean sdkInitialized = false;

    /**
     * Initialize the Pangle / TTAD SDK if not already initialised.
     *
     * @param context context used for {@link TTAdSdk#init}
     */
    public static void initAdSdk(Context context) {
        initSdkOnce(context);
    }

    private static void initSdkOnce(Context context) {
        // The flag is set only after init returns, so if init throws, the next call tries again.
        if (!sdkInitialized) {
            TTAdSdk.init(context, buildAdConfig(context));
            sdkInitialized = true;
        }
    }

    private static TTAdConfig buildAdConfig(Context context) {
        // App id and name are read through MyApplication.getInstance(), so the application
        // instance must exist before this runs; debug output is switched on in this configuration.
        return new TTAdConfig.Builder()
                .appId(MyApplication.getInstance().getString(R.string.ttad_app_id))
                .useTextureView(true)
                .appName(MyApplication.getInstance().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }
}
