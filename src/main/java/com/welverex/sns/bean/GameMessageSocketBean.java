/*
 * Read-only chat message payload with the sender's nickname, message text, user type, SVIP and VIP
 * flags, level and uid. Every field, the flags and level included, is a string, so readers compare
 * them as text.
 */
package com.welverex.sns.bean;

/**
 * 房间聊天 livegame.message / groupchat.message 的数据
 */
public class GameMessageSocketBean {
    private String nickname;
    private String msg;
    private String user_type;
    private String is_svip;
    private String is_vip;
    private String level;
    private String uid;

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_type() {
        return user_type;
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

    public String getUid() {
        return uid;
    }
}
