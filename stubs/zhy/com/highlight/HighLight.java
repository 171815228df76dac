// Stand-in for Highlight's HighLight (zhy.com.highlight): a guide overlay laid over the anchor view that dims
// everything but the highlighted views and shows each one's tip layout; show() shows it, remove() removes it.
package zhy.com.highlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Collects highlight targets, then show() inflates each tip layout into a full-size overlay added
 * to the anchor, and remove() detaches it. The overlay places child i using target i's position
 * callback, and draws a dim layer with each target's rectangle cleared. A second show() before
 * remove() does nothing.
 */
public class HighLight {
    private final Activity activity;
    private final List<Target> targets = new ArrayList<>();
    private ViewGroup anchor;
    private Overlay overlay;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    public HighLight anchor(View anchor) {
        this.anchor = (ViewGroup) anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnBottomPosCallback position, RectLightShape shape) {
        targets.add(new Target(activity.findViewById(viewId), tipLayoutId, position, shape));
        return this;
    }

    public void show() {
        if (overlay != null) return;
        overlay = new Overlay();
        for (Target t : targets) overlay.addView(LayoutInflater.from(activity).inflate(t.tipLayout, overlay, false));
        anchor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void remove() {
        if (overlay == null) return;
        anchor.removeView(overlay);
        overlay = null;
    }

    private static final class Target {
        final View view;
        final int tipLayout;
        final OnBottomPosCallback position;
        final RectLightShape shape;

        Target(View view, int tipLayout, OnBottomPosCallback position, RectLightShape shape) {
            this.view = view;
            this.tipLayout = tipLayout;
            this.position = position;
            this.shape = shape;
        }
    }

    private class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay() {
            super(activity);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
        }

        private RectF rectOf(View view) {
            int[] me = new int[2], it = new int[2];
            getLocationInWindow(me);
            view.getLocationInWindow(it);
            return new RectF(it[0] - me[0], it[1] - me[1], it[0] - me[0] + view.getWidth(), it[1] - me[1] + view.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for (int i = 0; i < targets.size(); i++) {
                targets.get(i).position.a(getChildAt(i), rectOf(targets.get(i).view));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xB3000000);
            for (Target t : targets) t.shape.a(canvas, rectOf(t.view), clear);
            canvas.restoreToCount(layer);
        }
    }
}
