package com.welverex.sns.bean;

public class BlackListBean {
    private String id;
    private String avatar;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
