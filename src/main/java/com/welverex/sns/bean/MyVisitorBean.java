/*
 * Describes one visitor with nickname, avatar and onlineStatus; onlineStatus is camelCase, unlike
 * the snake_case fields elsewhere.
 */
package com.welverex.sns.bean;

public class MyVisitorBean {
    private String nickname;
    private String avatar;
    private String onlineStatus;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }
}
