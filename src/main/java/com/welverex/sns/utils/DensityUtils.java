/*
 * Singleton converting dp and sp to pixels with the display density; dpToPx, dip2px and dp are
 * aliases of dp2px.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * dp/sp 与 px 换算
 */
public class DensityUtils {
    private static final DensityUtils instance = new DensityUtils();

    private DensityUtils() {
    }

    public static DensityUtils getInstance() {
        return instance;
    }

    public int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values; for example, 10dp at density 2.75
        // is 27.5 and becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
