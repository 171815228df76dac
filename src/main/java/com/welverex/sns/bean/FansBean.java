/*
 * Read-only follower entry with id, request id, avatar, nickname, intimacy, SVIP and VIP flags,
 * level and user type, all strings.
 */
package com.welverex.sns.bean;

public class FansBean {
    private String id;
    private String requestId;
    private String avatar;
    private String nickname;
    /**
     * A string: it must be parsed before numeric comparison. Compared as text, "9" sorts after
     * "10".
     */
    private String intimacy;
    private String is_svip;
    private String is_vip;
    private String level;
    private String user_type;

    public String getId() {
        return id;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntimacy() {
        return intimacy;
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
}
