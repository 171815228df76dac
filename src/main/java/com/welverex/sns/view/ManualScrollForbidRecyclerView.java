/*
 * RecyclerView that takes no touch input, so only code can scroll it.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应手指滑动的 RecyclerView，只由代码滚动（公告跑马灯）
 */
public class ManualScrollForbidRecyclerView extends RecyclerView {

    public ManualScrollForbidRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepts, so child views still receive touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false means the view consumes no touches, so they go back to the parent.
        return false;
    }
}
