package com.rtc.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * A listener of the engine's events, registered on RtcStreamHandler; each event has an empty
 * default, so a listener overrides only what it handles. Events may arrive off the UI thread.
 */
public interface AgoraEventHandler {

    default void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    default void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {}

    default void onUserJoined(int uid, int elapsed) {}

    default void onUserOffline(int uid, int reason) {}

    default void onClientRoleChanged(int oldRole, int newRole) {}

    default void onUserMuteAudio(int uid, boolean muted) {}

    default void onUserMuteVideo(int uid, boolean muted) {}

    default void onUserEnableLocalAudio(int uid, boolean enabled) {}

    default void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}

    default void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}

    default void onAudioQuality(int uid, int quality) {}

    default void onStreamPublished(String url, int error) {}

    default void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {}

    default void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {}

    default void onConnectionLost() {}

    default void onConnectionInterrupted() {}

    default void onConnectionBanned() {}

    default void onCameraReady() {}

    default void onVideoStopped() {}

    default void onError(int err) {}
}
