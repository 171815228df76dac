/*
 * A ViewPager whose touch interception swallows IllegalArgumentException thrown by the pager's own
 * handling.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：缩放手势中 ViewPager 抛出的 pointerIndex 越界异常被吞掉
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so the gesture continues there
            // instead of crashing the pager.
            return false;
        }
    }
}
