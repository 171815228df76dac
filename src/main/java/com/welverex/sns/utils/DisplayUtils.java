/*
 * Singleton whose three dp conversions all delegate to DensityUtils.dp2px, so the results match it
 * exactly, rounding included.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DisplayUtils {
    private static final DisplayUtils instance = new DisplayUtils();

    private DisplayUtils() {
    }

    public static DisplayUtils getInstance() {
        return instance;
    }

    public int dp2px(Context context, float dp) {
        return DensityUtils.getInstance().dp2px(context, dp);
    }

    public int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int dp2pxInt(Context context, float dp) {
        return dp2px(context, dp);
    }
}
