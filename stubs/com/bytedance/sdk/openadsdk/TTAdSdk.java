/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdSdk (vendor SDK, not served). There is no
 * ad service here: init has nothing to set up, and the ad handles it gives out never deliver an
 * ad, so the splash screen simply goes on.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
            };
        }
    };

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
