/*
 * Holds a user's uid, nickname, avatar, level, vip flags and user_type. It is Serializable, so it
 * can sit inside other Serializable beans.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * 用户基本信息（消息、呼叫、房间中的fromUser/toUser）
 */
public class UserBaseBean implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String is_vip;
    private String is_svip;
    private String user_type;

    public String getUid() {
        return uid;
    }

    /**
     * Only uid, avatar, is_vip and is_svip have setters; nickname, level and user_type can be
     * filled only from outside this class.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }

    public String getUser_type() {
        return user_type;
    }
}
