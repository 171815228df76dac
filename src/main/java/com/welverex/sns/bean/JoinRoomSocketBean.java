/*
 * Describes who entered a room, along with the room's client_count, all as read-only strings.
 */
package com.welverex.sns.bean;

/**
 * 进入房间 livegame.join / groupchat.join 的数据
 */
public class JoinRoomSocketBean {
    /**
     * client_count is a string even though it counts clients, so it must be parsed before
     * arithmetic; null means the field was never filled.
     */
    private String client_count;
    private String uid;
    private String is_svip;
    private String is_vip;
    private String avatar;
    private String nickname;
    private String user_type;
    private String level;

    public String getClient_count() {
        return client_count;
    }

    public String getUid() {
        return uid;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getLevel() {
        return level;
    }
}
