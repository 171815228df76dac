/*
 * Stand-in for Agora's io.agora.rtc.video.VideoCanvas: the view, render mode and uid of a local or
 * remote video (the stand-in engine renders nothing into it).
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
