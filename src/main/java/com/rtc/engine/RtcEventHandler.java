package com.rtc.engine;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The handler the engine reports to. It keeps the channel and uid this client is in, which the
 * screens read to leave the channel or to tell the local uid from remote ones, and passes every
 * event on to the listeners of RtcStreamHandler.
 */
public class RtcEventHandler extends IRtcEngineEventHandler {

    /**
     * Set when a join is requested and again when it succeeds; cleared on leave.
     */
    public String channel;
    /**
     * The uid the engine gave this client on the last successful join; 0 lets the engine choose.
     */
    public int uid;

    private final RtcStreamHandler listeners;

    RtcEventHandler(RtcStreamHandler listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        this.channel = channel;
        this.uid = uid;
        listeners.dispatch(h -> h.onJoinChannelSuccess(channel, uid, elapsed));
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        listeners.dispatch(h -> h.onLeaveChannel(stats));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        listeners.dispatch(h -> h.onUserJoined(uid, elapsed));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        listeners.dispatch(h -> h.onUserOffline(uid, reason));
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        listeners.dispatch(h -> h.onClientRoleChanged(oldRole, newRole));
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        listeners.dispatch(h -> h.onUserMuteAudio(uid, muted));
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        listeners.dispatch(h -> h.onUserMuteVideo(uid, muted));
    }

    @Override
    public void onUserEnableLocalAudio(int uid, boolean enabled) {
        listeners.dispatch(h -> h.onUserEnableLocalAudio(uid, enabled));
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        listeners.dispatch(h -> h.onRemoteVideoStateChanged(uid, state, reason, elapsed));
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        listeners.dispatch(h -> h.onFirstRemoteVideoFrame(uid, width, height, elapsed));
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        listeners.dispatch(h -> h.onAudioQuality(uid, quality));
    }

    @Override
    public void onStreamPublished(String url, int error) {
        listeners.dispatch(h -> h.onStreamPublished(url, error));
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        listeners.dispatch(h -> h.onLocalVideoStats(stats));
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        listeners.dispatch(h -> h.onRtcStats(stats));
    }

    @Override
    public void onConnectionLost() {
        listeners.dispatch(h -> h.onConnectionLost());
    }

    @Override
    public void onConnectionInterrupted() {
        listeners.dispatch(h -> h.onConnectionInterrupted());
    }

    @Override
    public void onConnectionBanned() {
        listeners.dispatch(h -> h.onConnectionBanned());
    }

    @Override
    public void onCameraReady() {
        listeners.dispatch(h -> h.onCameraReady());
    }

    @Override
    public void onVideoStopped() {
        listeners.dispatch(h -> h.onVideoStopped());
    }

    @Override
    public void onError(int err) {
        listeners.dispatch(h -> h.onError(err));
    }
}
