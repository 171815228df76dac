/*
 * Provides a translucent SurfaceView drawn above its window and passes surface size changes and
 * surface destruction to one optional SurfaceCallback. The callback receives only events that
 * happen after setSurfaceCallBack is called.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GiftSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private SurfaceCallback callback;

    public GiftSurfaceView(Context context) {
        this(context, null);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
    }

    /**
     * Translucent format plus on-top Z order let the surface draw over the window content, with
     * see-through areas.
     */
    private void initHolder() {
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        setZOrderOnTop(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Passes the new surface size in pixels; the holder calls this at least once after the surface
     * is created.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    /**
     * Forwarded before the surface goes away; nothing may draw on it after this returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onDestroyed();
        }
    }

    public void setSurfaceCallBack(SurfaceCallback callback) {
        this.callback = callback;
    }

    public interface SurfaceCallback {

        void onSizeChanged(int width, int height);

        void onDestroyed();
    }
}
