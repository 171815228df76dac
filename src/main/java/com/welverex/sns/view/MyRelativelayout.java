/*
 * A RelativeLayout that keeps the standard layout and touch handling: initLayout runs after
 * construction but does no work, and onInterceptTouchEvent returns the superclass decision
 * unchanged.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativelayout extends RelativeLayout {
    public MyRelativelayout(Context context) {
        this(context, null);
    }

    public MyRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
