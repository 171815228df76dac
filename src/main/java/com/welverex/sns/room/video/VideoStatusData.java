/*
 * Mutable holder for one video participant's state: a uid, its SurfaceView, status and volume
 * integers, a local flag, and nullable text fields for remote and local stream statistics. All
 * fields are public and are read or written directly. Only isLocalUid has a setter, and toString
 * prints every field.
 */
package com.welverex.sns.room.video;

import android.view.SurfaceView;

public class VideoStatusData {
    /**
     * Held as a signed int; toString prints it as unsigned.
     */
    public int mUid;
    public SurfaceView mView;

    public int mStatus;
    public int mVolume;
    public boolean isLocalUid = false;

    /**
     * Each info string stays null until assigned; this class never fills them in.
     */
    public String remoteResolutionInfo = null;
    public String remoteVideoDelayInfo = null;
    public String remoteAudioDelayJitterInfo = null;
    public String remoteAudioLostQualityInfo = null;
    public String localResolutionInfo = null;
    public String localLastmileDelayInfo = null;
    public String localVideoSendRecvInfo = null;
    public String localAudioSendRecvInfo = null;
    public String localCpuAppTotalInfo = null;
    public String sendRecvQualityInfo = null;
    public String localSendRecvLostInfo = null;

    public void setLocalUid(boolean localUid) {
        isLocalUid = localUid;
    }

    @Override
    public String toString() {
        // mUid is masked with 0xFFFFFFFFL so a uid above Integer.MAX_VALUE prints as its unsigned
        // value, for example -1 prints as 4294967295. A null info field prints as the text null
        // inside the quotes.
        return "VideoStatusData{" +
                "mUid=" + (mUid & 0xFFFFFFFFL) +
                ", mView=" + mView +
                ", mStatus=" + mStatus +
                ", mVolume=" + mVolume +
                ", isLocalUid=" + isLocalUid +
                ", remoteResolutionInfo='" + remoteResolutionInfo + '\'' +
                ", remoteVideoDelayInfo='" + remoteVideoDelayInfo + '\'' +
                ", remoteAudioDelayJitterInfo='" + remoteAudioDelayJitterInfo + '\'' +
                ", remoteAudioLostQualityInfo='" + remoteAudioLostQualityInfo + '\'' +
                ", localResolutionInfo='" + localResolutionInfo + '\'' +
                ", localLastmileDelayInfo='" + localLastmileDelayInfo + '\'' +
                ", localVideoSendRecvInfo='" + localVideoSendRecvInfo + '\'' +
                ", localAudioSendRecvInfo='" + localAudioSendRecvInfo + '\'' +
                ", localCpuAppTotalInfo='" + localCpuAppTotalInfo + '\'' +
                ", sendRecvQualityInfo='" + sendRecvQualityInfo + '\'' +
                ", localSendRecvLostInfo='" + localSendRecvLostInfo + '\'' +
                '}';
    }
}
