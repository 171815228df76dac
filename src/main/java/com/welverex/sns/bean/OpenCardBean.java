/*
 * Card data for another user: nickname, avatar and to_uid, plus fans_count and is_attention, which
 * are strings and need parsing or string comparison before use.
 */
package com.welverex.sns.bean;

public class OpenCardBean {
    private String nickname;
    private String fans_count;
    private String avatar;
    private String to_uid;
    private String is_attention;

    public String getNickname() {
        return nickname;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getIs_attention() {
        return is_attention;
    }
}
