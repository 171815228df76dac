package com.rtc.engine;

import android.content.Context;
import android.view.SurfaceView;

import com.video.beauty.BeautyConfig;
import com.welverex.sns.R;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Holds one Agora engine and drives it for the call and room screens: configures it, joins and
 * leaves channels, previews the local video and applies the beauty effect. The engine is created
 * on first use and reports to getRtcEventHandler(), which passes its events to the listeners added
 * on getRtcStreamHandler(). Calls run on the caller's thread.
 */
public class AgoraManager {

    private final Context context;
    private final RtcStreamHandler streamHandler = new RtcStreamHandler();
    private final RtcEventHandler eventHandler = new RtcEventHandler(streamHandler);
    private RtcEngine rtcEngine;

    public AgoraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), eventHandler);
        }
        return rtcEngine;
    }

    public RtcEventHandler getRtcEventHandler() {
        return eventHandler;
    }

    public RtcStreamHandler getRtcStreamHandler() {
        return streamHandler;
    }

    /**
     * Room type "0" is a video call or room and gets video at the given size; any other type is
     * voice only. The role is Constants.CLIENT_ROLE_BROADCASTER or CLIENT_ROLE_AUDIENCE.
     */
    public void configEngine(String roomType, int clientRole, VideoEncoderConfiguration.VideoDimensions dimensions) {
        RtcEngine engine = getRtcEngine();
        engine.setClientRole(clientRole);
        if ("0".equals(roomType)) {
            VideoEncoderConfiguration config = new VideoEncoderConfiguration();
            config.dimensions = dimensions;
            engine.enableVideo();
            engine.setVideoEncoderConfiguration(config);
        } else {
            engine.disableVideo();
        }
    }

    /**
     * Configures a video room.
     */
    public void configEngine(int clientRole, VideoEncoderConfiguration.VideoDimensions dimensions) {
        configEngine("0", clientRole, dimensions);
    }

    /**
     * A uid of 0 lets the engine choose one; the result arrives as onJoinChannelSuccess.
     */
    public void joinChannel(String channel, int uid) {
        eventHandler.channel = channel;
        getRtcEngine().joinChannel(null, channel, null, uid);
    }

    /**
     * Leaves the channel the engine is in; the uid is kept for the next join.
     */
    public void leaveChannel(String channel) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        eventHandler.channel = null;
    }

    /**
     * Shows the local video in view as uid, or stops the preview.
     */
    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            getRtcEngine().startPreview();
        } else {
            getRtcEngine().stopPreview();
        }
    }

    public void enableBeautyEffect() {
        BeautyConfig.beautyEnabled = true;
        getRtcEngine().setBeautyEffectOptions(true, BeautyConfig.beautyOptions);
    }

    public void disableBeautyEffect() {
        BeautyConfig.beautyEnabled = false;
        getRtcEngine().setBeautyEffectOptions(false, BeautyConfig.beautyOptions);
    }

    /**
     * Stores the levels (0.0 to 1.0) and applies them at once while the effect is on.
     */
    public void setBeautyEffectOptions(float lightening, float smoothness, float redness) {
        BeautyConfig.beautyOptions.lighteningLevel = lightening;
        BeautyConfig.beautyOptions.smoothnessLevel = smoothness;
        BeautyConfig.beautyOptions.rednessLevel = redness;
        if (BeautyConfig.beautyEnabled) {
            getRtcEngine().setBeautyEffectOptions(true, BeautyConfig.beautyOptions);
        }
    }
}
