/*
 * ScrollView that claims a gesture once the finger has travelled vertically further than the
 * system touch slop since the down event. Children such as buttons then lose the touch to
 * scrolling. All other events fall back to ScrollView's own interception.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Takes over a touch as soon as it moves vertically beyond the touch slop.
 */
public class ScrollInterceptScrollView extends ScrollView {

    private int lastX;
    private int lastY;

    private int touchSlop;

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewConfiguration conf = ViewConfiguration.get(context);
        // Scaled to the screen density; this is the platform's threshold for telling a drag from a
        // tap.
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) ev.getRawX();
                // Only the down point is stored, so every move is measured from where the touch
                // began; raw screen coordinates keep that distance unaffected by the view's own
                // scrolling.
                lastY = (int) ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int rawY = (int) ev.getRawY();
                // For example, with a 16 px slop a move from y 300 to 317 is taken over, while a
                // move to 310 is not.
                if (Math.abs(rawY - lastY) > touchSlop) {
                    // Returning true sends ACTION_CANCEL to the child and routes the rest of the
                    // gesture to this view's onTouchEvent.
                    return true;
                }
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
