/*
 * Makes a view follow the bottom of the window's visible frame, so its height shrinks when a soft
 * keyboard covers part of the window. attach creates an instance that adds a global layout
 * listener. On each layout pass the listener compares the frame bottom with the height it last
 * applied, and writes a new height only when the two differ.
 */
package com.welverex.sns.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 布局变化时将View高度调整为可见区域的Bottom值，以适应软键盘
 */
public class KeyboardHeightAdjuster {

    private View view;
    private int lastHeight;

    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View contentView) {
        new KeyboardHeightAdjuster(contentView);

    }

    private KeyboardHeightAdjuster(View contentView) {

        // A null view returns without registering anything.
        if (contentView == null) {
            return;
        }

        view = contentView;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
        layoutParams = view.getLayoutParams();
    }

    private void adjustHeight() {
        int currentHeight = getVisibleBottom();
        // lastHeight starts at 0, so the first layout pass always applies a height; after that the
        // check stops requestLayout from setting the same height over and over.
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;
            view.requestLayout();
            lastHeight = currentHeight;
        }
    }

    /**
     * 获取View可见区域的屏幕Bottom值
     */
    private int getVisibleBottom() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // This is a window-frame coordinate, used directly as the view height.
        return rect.bottom;
    }

}
