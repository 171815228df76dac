/*
 * Opens a DrawerLayout's end-side drawer as a full-screen panel. openFullScreenDrawer sizes the
 * drawer content to the display's pixel width and height and makes the scrim transparent. It
 * widens the right edge-drag zone by writing private fields through reflection, then opens the
 * drawer and attaches a listener. On every slide, that listener brings the drawer to the front and
 * requests a new layout.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class DrawerHelper {

    /**
     * A single listener instance per helper. Removing it before adding it keeps repeated calls
     * from registering it twice on the same layout.
     */
    private final DrawerLayout.SimpleDrawerListener mFullScreenDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            // The drawer view's direct parent is cast to DrawerLayout.
            DrawerLayout drawerLayout = (DrawerLayout) drawerView.getParent();
            // 显示在最上方
            drawerLayout.bringChildToFront(drawerView);
            // 重新布局
            drawerLayout.requestLayout();
        }
    };

    public void openFullScreenDrawer(final Activity activity, final DrawerLayout drawerLayout, final View drawerContent) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 设置右侧布局宽度全屏
        ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
        // Takes the size from the display metrics: a 1080x1920 display makes the content 1080x1920
        // pixels.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        drawerContent.setLayoutParams(layoutParams);
        // 去除背后遮罩
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // 扩大菜单可边缘滑动距离
        setRightDrawerEdgeSize(activity, drawerLayout, 1.0f);
        // 侧滑打开，RIGHT
        drawerLayout.openDrawer(Gravity.END);
        // 禁止触摸获取焦点
        drawerLayout.setFocusableInTouchMode(false);
        // Remove before add, so calling this again still leaves exactly one copy of the listener.
        drawerLayout.removeDrawerListener(mFullScreenDrawerListener);
        drawerLayout.addDrawerListener(mFullScreenDrawerListener);

    }

    private void setRightDrawerEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercent) {
        if (activity == null || drawerLayout == null) return;
        try {
            // getDeclaredField on getClass() finds mRightDragger only when the runtime class
            // itself declares it. In any other case NoSuchFieldException is thrown and the edge
            // size stays as it was.
            Field rightDraggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");
            rightDraggerField.setAccessible(true);
            ViewDragHelper rightDragger = (ViewDragHelper) rightDraggerField.get(drawerLayout);

            Field edgeSizeField = rightDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(rightDragger);

            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Math.max keeps the current edge size if it is already larger. A 1080-pixel-wide
            // display with factor 1.0 gives 1080.
            edgeSizeField.setInt(rightDragger, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercent)));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // ignore
        }
    }

}
