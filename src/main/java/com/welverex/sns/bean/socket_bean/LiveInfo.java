/*
 * Describes one live session by nickname, uid, avatar, page_cover and time; all are strings, so
 * time needs parsing before any arithmetic.
 */
package com.welverex.sns.bean.socket_bean;

public class LiveInfo {
    private String nickname;
    private String uid;
    private String avatar;
    private String page_cover;
    private String time;

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getTime() {
        return time;
    }
}
