/*
 * Colors the status bar according to the API level. From Lollipop it sets the window's status bar
 * color directly; on KitKat it makes the bar translucent and places a colored view of status-bar
 * height into the decor view; on API 17 and 18 it only asks for layout under the bar. Colors pass
 * through blendAlpha first. statusBarColor and statusBarAlpha hold a default style that
 * applyStatusBarStyle applies; both start at zero, which blends to fully transparent.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Utility class to manage status bar tinting.
 */
public class StatusBarTint {

    public static int statusBarColor;
    public static float statusBarAlpha;

    public static void applyStatusBarStyle(Activity activity) {
        applyStatusBarColor(activity, statusBarColor, statusBarAlpha);
    }

    public static void applyStatusBarColor(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyWindowStatusBar(activity.getWindow(), color, alpha);
    }

    public static void applyWindowStatusBar(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏颜色
            window.setStatusBarColor(blendAlpha(color, alpha));
            // The layout flags let content extend under the colored bar; existing visibility flags
            // are kept by OR-ing them in.
            int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4到5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 添加透明状态栏
            applyStatusBarView((ViewGroup) window.getDecorView(), color, alpha);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void applyStatusBarView(ViewGroup decorView, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上
            // 生成一个状态栏大小的矩形
            color = blendAlpha(color, alpha);
            // The view is found by android.R.id.custom, so repeated calls recolor one view instead
            // of adding more. It is created only for a non-zero color, while an existing one is
            // recolored even to 0.
            View statusView = decorView.findViewById(android.R.id.custom);
            if (statusView == null && color != 0) {
                statusView = new View(decorView.getContext());
                statusView.setId(android.R.id.custom);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));
                decorView.addView(statusView, layoutParams);
            }
            if (statusView != null) {
                statusView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Get status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // Fallback when the system dimension is missing: 24 dp converted with the system
            // density, for example 72 px at density 3.
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }

    /**
     * Apply alpha to color.
     */
    public static int blendAlpha(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // offset is 0xFF000000. A color with an empty alpha byte, such as 0xFF0000, is treated as
        // opaque (255); otherwise its own alpha is used. That weight is scaled by alpha and
        // truncated, so 0xFF0000 at 0.5 gives 127 and the result is 0x7FFF0000.
        int offset = ~0x00FFFFFF;
        int weight = (color & offset) == 0 ? 255 : color >>> 24;
        int alphaIndex = (int) (weight * alpha);
        return (alphaIndex << 24) | (color & 0xFFFFFF);
    }
}
