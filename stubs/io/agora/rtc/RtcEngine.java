/*
 * Stand-in for Agora's io.agora.rtc.RtcEngine. The served SDK's engine is native code that can't
 * load here, so this one keeps the channels of the engines created in this process in memory and
 * answers joins, leaves, role and mute changes with the callbacks the real engine sends: the
 * joining engine gets onJoinChannelSuccess and onUserJoined for every broadcaster already there,
 * and those get onUserJoined (later onUserOffline) for it. In a live-broadcasting channel only
 * broadcasters are seen, as with Agora. Callbacks arrive on the main looper. No audio or video
 * flows: renderers and previews show nothing, frames handed to the engine are dropped.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private int profile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int uid;
    private long joinedAt;
    private IVideoSource videoSource;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            this.profile = profile;
            return 0;
        }
    }

    /**
     * A uid of 0 lets the engine pick one that is free in the channel.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        synchronized (CHANNELS) {
            if (channel != null) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            int id = optionalUid;
            while (id == 0 || uidTaken(members, id)) {
                id = RANDOM.nextInt(Integer.MAX_VALUE);
            }
            channel = channelName;
            uid = id;
            joinedAt = SystemClock.elapsedRealtime();
            final int joinedUid = id;
            post(() -> handler.onJoinChannelSuccess(channelName, joinedUid, 0));
            for (RtcEngine other : members) {
                final int otherUid = other.uid;
                if (other.visible()) {
                    post(() -> handler.onUserJoined(otherUid, 0));
                }
                if (visible()) {
                    other.post(() -> other.handler.onUserJoined(joinedUid, other.elapsed()));
                }
            }
            members.add(this);
            if (videoSource != null) {
                videoSource.onStart();
            }
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            if (visible()) {
                tellOthers(members, (o, me) -> o.handler.onUserOffline(me, Constants.USER_OFFLINE_QUIT));
            }
            channel = null;
            post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
            if (videoSource != null) {
                videoSource.onStop();
            }
            return 0;
        }
    }

    /**
     * In a channel the change is reported to this engine, and in a live-broadcasting channel the
     * others see a new broadcaster join or a former one go offline.
     */
    public int setClientRole(int newRole) {
        synchronized (CHANNELS) {
            final int oldRole = role;
            boolean wasVisible = visible();
            role = newRole;
            if (channel != null && oldRole != newRole) {
                post(() -> handler.onClientRoleChanged(oldRole, newRole));
                if (wasVisible != visible()) {
                    tellOthers(CHANNELS.get(channel), visible() ? (o, me) -> o.handler.onUserJoined(me, o.elapsed())
                            : (o, me) -> o.handler.onUserOffline(me, Constants.USER_OFFLINE_BECOME_AUDIENCE));
                }
            }
            return 0;
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (CHANNELS) {
            if (channel != null && visible()) {
                tellOthers(CHANNELS.get(channel), (o, me) -> o.handler.onUserMuteAudio(me, muted));
            }
            return 0;
        }
    }

    public int muteLocalVideoStream(boolean muted) {
        synchronized (CHANNELS) {
            if (channel != null && visible()) {
                tellOthers(CHANNELS.get(channel), (o, me) -> o.handler.onUserMuteVideo(me, muted));
            }
            return 0;
        }
    }

    /**
     * No camera here: nothing to switch.
     */
    public int switchCamera() {
        return 0;
    }

    /**
     * The source is initialised with a consumer that drops every frame, and is started while the
     * engine is in a channel.
     */
    public boolean setVideoSource(IVideoSource source) {
        synchronized (CHANNELS) {
            if (videoSource != null) {
                videoSource.onStop();
                videoSource.onDispose();
            }
            videoSource = source;
            if (source != null && source.onInitialize(new DroppingConsumer()) && channel != null) {
                source.onStart();
            }
            return true;
        }
    }

    public boolean setLocalVideoRenderer(IVideoSink render) {
        return true;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return url == null || url.isEmpty() ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    public int removePublishStreamUrl(String url) {
        return url == null || url.isEmpty() ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    private boolean visible() {
        return profile == Constants.CHANNEL_PROFILE_COMMUNICATION || role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private static boolean uidTaken(List<RtcEngine> members, int id) {
        for (RtcEngine member : members) {
            if (member.uid == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the other members of the channel an event of this engine's user (its uid is handed to the event).
     */
    private void tellOthers(List<RtcEngine> members, java.util.function.BiConsumer<RtcEngine, Integer> event) {
        final int me = uid;
        for (RtcEngine other : members) {
            if (other != this) {
                other.post(() -> event.accept(other, me));
            }
        }
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void post(Runnable callback) {
        if (handler != null) {
            mainHandler.post(callback);
        }
    }

    private static class DroppingConsumer implements IVideoFrameConsumer {
        @Override
        public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        }

        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        }
    }
}
