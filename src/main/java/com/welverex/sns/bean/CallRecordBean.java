/*
 * Read-only call history entry with uid, request id, avatar, SVIP and VIP flags, level, user type,
 * nickname, call type, creation time, online status, quality_anchor and intimacy. Every field is a
 * string, so flags, levels and times compare as text unless the caller parses them.
 */
package com.welverex.sns.bean;

public class CallRecordBean {
    private String uid;
    private String requestId;
    private String avatar;
    /**
     * String flags must be compared with equals against the expected text, not with ==.
     */
    private String is_svip;
    private String is_vip;
    private String level;
    private String user_type;
    private String nickname;
    private String call_type;
    private String createTime;
    private String onlineStatus;
    private String quality_anchor;
    private String intimacy;

    public String getUid() {
        return uid;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCall_type() {
        return call_type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getIntimacy() {
        return intimacy;
    }
}
