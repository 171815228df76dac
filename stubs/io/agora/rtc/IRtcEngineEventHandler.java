/*
 * Stand-in for Agora's io.agora.rtc.IRtcEngineEventHandler: the engine callbacks the app's Agora
 * modules receive (all empty by default) and the stats types they pass on.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Both stats types carry no fields here, unlike Agora's, whose RtcStats and LocalVideoStats
     * report figures such as bitrates and frame rates.
     */
    public static class RtcStats {
    }

    public static class LocalVideoStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onClientRoleChanged(int oldRole, int newRole) {}

    public void onUserMuteAudio(int uid, boolean muted) {}

    public void onUserMuteVideo(int uid, boolean muted) {}

    public void onUserEnableLocalAudio(int uid, boolean enabled) {}

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}

    public void onAudioQuality(int uid, int quality, short delay, short lost) {}

    public void onStreamPublished(String url, int error) {}

    public void onLocalVideoStats(LocalVideoStats stats) {}

    public void onRtcStats(RtcStats stats) {}

    public void onConnectionLost() {}

    public void onConnectionInterrupted() {}

    public void onConnectionBanned() {}

    public void onCameraReady() {}

    public void onVideoStopped() {}

    public void onError(int err) {}
}
