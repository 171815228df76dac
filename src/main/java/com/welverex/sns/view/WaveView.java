/*
 * Draws expanding, fading rings from the view's centre. Each ring is just its creation time in
 * waves; the creator runnable adds one every speed ms while running and invalidates, and onDraw
 * turns each ring's age into radius and alpha, drops rings older than duration and keeps redrawing
 * about every 16 ms while any remain.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：start() 后每隔 speed 毫秒从中心生出一个圆，在 duration 内扩到最大半径并淡出
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring creation timestamps in ms, in the order they were added.
     */
    private final List<Long> waves = new ArrayList<>();
    private long duration = 2000;
    protected int speed = 500;
    private float maxRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreate;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = System.currentTimeMillis();
            if (now - lastCreate >= speed) {
                waves.add(now);
                lastCreate = now;
            }
            invalidate();
            postDelayed(this, speed);
        }
    };

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (running) return;
        running = true;
        // Resetting lastCreate to 0 makes the first run's gap check pass, so a ring appears at
        // once.
        lastCreate = 0;
        creator.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(creator);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A maxRadius of 0 or less falls back to half the smaller side, the largest circle that
        // fits.
        float max = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> it = waves.iterator();
        while (it.hasNext()) {
            // Example: duration 2000 and a ring 500 ms old give t 0.25; with the linear
            // interpolator the ring is drawn at a quarter of the max radius with three quarters of
            // the base alpha.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float p = interpolator.getInterpolation(t);
            paint.setAlpha((int) (alpha * (1f - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * p, paint);
        }
        // The base alpha is restored so the next frame scales from the original value, not from
        // the last ring's.
        paint.setAlpha(alpha);
        // Redraws continue after stop() until the remaining rings have faded out.
        if (!waves.isEmpty()) postInvalidateDelayed(16);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
