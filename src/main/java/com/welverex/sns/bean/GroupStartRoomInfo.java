/*
 * Read-only room start data: a tips string, the client count, a nickname and an avatar, all
 * strings.
 */
package com.welverex.sns.bean;

public class GroupStartRoomInfo {
    private String tips;
    private String client_count;
    private String nickname;
    private String avatar;

    public String getTips() {
        return tips;
    }

    public String getClient_count() {
        return client_count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
