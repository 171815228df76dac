/*
 * Read-only holder of the sender's avatar, nickname and message text.
 */
package com.welverex.sns.bean;

/**
 * 房间弹幕 livegame.barrage / groupchat.barrage 的数据
 */
public class DanMuBean {
    private String avatar;
    private String nickname;
    private String msg;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }
}
