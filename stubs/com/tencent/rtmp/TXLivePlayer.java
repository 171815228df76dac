/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePlayer (native, not served). It checks the
 * URL against the play type like LiteAV and, once started, reports PLAY_EVT_PLAY_BEGIN to the
 * listener on the main looper; it fetches and decodes nothing, so the view stays empty and no
 * resolution or network events follow, and the view, render and decode settings have no effect.
 * stopPlay cancels an event not yet delivered.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable playBegin = new Runnable() {
        @Override
        public void run() {
            if (playing && listener != null) {
                listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        }
    };
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    /**
     * Returns 0 when play starts, -1 when the URL does not fit the play type (rtmp:// for RTMP,
     * http(s):// for FLV), -2 for an empty URL and -3 for an unknown play type.
     */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.trim().isEmpty()) {
            return -2;
        }
        String url = playUrl.trim().toLowerCase();
        if (playType == PLAY_TYPE_LIVE_RTMP) {
            if (!url.startsWith("rtmp://")) {
                return -1;
            }
        } else if (playType == PLAY_TYPE_LIVE_FLV) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return -1;
            }
        } else {
            return -3;
        }
        mainHandler.removeCallbacks(playBegin);
        playing = true;
        mainHandler.post(playBegin);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        mainHandler.removeCallbacks(playBegin);
        return 0;
    }
}
