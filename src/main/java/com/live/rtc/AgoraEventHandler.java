package com.live.rtc;

/**
 * The engine listener of the call and live screens. Besides the engine's own events it offers the
 * short forms that leave out the elapsed time or reason; by default the full event calls them.
 */
public interface AgoraEventHandler extends com.rtc.model.AgoraEventHandler {

    @Override
    default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        onJoinChannelSuccess(channel, uid);
    }

    default void onJoinChannelSuccess(String channel, int uid) {}

    @Override
    default void onUserJoined(int uid, int elapsed) {
        onUserJoined(uid);
    }

    default void onUserJoined(int uid) {}

    @Override
    default void onUserOffline(int uid, int reason) {
        onUserOffline(uid);
    }

    default void onUserOffline(int uid) {}
}
