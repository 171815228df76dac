// Stand-in for XPopup 1.x BasePopupView: show() lays the popup over the activity's window (dimmed), inflating
// getImplLayoutId() and calling onCreate() on first show; dismiss() dismisses it, as do back and outside taps when allowed.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean backDismiss = true, outsideDismiss = true;
    private final FrameLayout content;
    private boolean created;

    BasePopupView(Context context, LayoutParams contentParams) {
        super(context);
        setBackgroundColor(0x80000000);
        setFocusableInTouchMode(true);
        content = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int max = getMaxHeight();
                if (max > 0) heightSpec = MeasureSpec.makeMeasureSpec(Math.min(max, MeasureSpec.getSize(heightSpec)), MeasureSpec.AT_MOST);
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        addView(content, contentParams);
    }

    protected abstract int getImplLayoutId();

    /** Height limit of the content in px; 0 for none. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Called once the content is inflated. */
    protected void onCreate() {
    }

    /**
     * Unlike XPopup, which animates the popup and its dimmed shadow in and out, show and dismiss
     * here add and remove the view at once, with a fixed dim.
     */
    public BasePopupView show() {
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), content, true);
            onCreate();
        }
        if (getParent() == null) {
            Context c = getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            ((ViewGroup) ((Activity) c).getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            requestFocus();
        }
        return this;
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect r = new Rect();
        content.getHitRect(r);
        if (event.getAction() == MotionEvent.ACTION_UP && outsideDismiss && !r.contains((int) event.getX(), (int) event.getY())) dismiss();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && backDismiss) dismiss();
        return true;
    }
}
