/*
 * Holds a SurfaceView, so keeping the bean alive also keeps that view and its Context reachable.
 */
package com.welverex.sns.bean;

import android.view.SurfaceView;

public class LianmaiBean {
    private SurfaceView surfaceView;

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
}
