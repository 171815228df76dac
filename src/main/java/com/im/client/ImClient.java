package com.im.client;

import android.content.Context;

import com.rtc.engine.AgoraManager;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

/**
 * The app's client for calls and live rooms, one per process (MyApplication.startImClient). start
 * creates its engine; connect readies it for live channels, where broadcasters are seen and heard
 * and audiences only watch.
 */
public class ImClient extends AgoraManager {

    public ImClient(Context context) {
        super(context);
    }

    public void start() {
        getRtcEngine();
    }

    public void connect() {
        RtcEngine engine = getRtcEngine();
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.enableVideo();
    }
}
