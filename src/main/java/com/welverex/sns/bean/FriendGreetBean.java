/*
 * Conversation list entry with the user's avatar, SVIP and VIP flags, level, user type, nickname,
 * last message, update time, quality_anchor and message count. It also carries a badge view
 * reference that is never filled from the data fields.
 */
package com.welverex.sns.bean;

public class FriendGreetBean {
    private String avatar;
    private String is_svip;
    private String is_vip;
    private String level;
    private String user_type;
    private String nickname;
    private String last_msg;
    private String update_at;
    private String quality_anchor;
    /**
     * Marked transient, so Java serialization leaves it out. This class has a getter for it but no
     * setter.
     */
    private transient q.rorbin.badgeview.Badge badge;
    /**
     * The count is a string, so callers parse it before any numeric check.
     */
    private String msg_count;

    public String getAvatar() {
        return avatar;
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

    public String getNickname() {
        return nickname;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public q.rorbin.badgeview.Badge getBadge() {
        return badge;
    }

    public String getMsg_count() {
        return msg_count;
    }
}
