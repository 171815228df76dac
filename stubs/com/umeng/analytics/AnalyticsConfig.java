/* Stand-in for Umeng analytics' AnalyticsConfig (see UMConfigure): the channel is the manifest's UMENG_CHANNEL. */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

public class AnalyticsConfig {
    public static String getChannel(Context context) {
        try {
            Object channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL");
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }
}
