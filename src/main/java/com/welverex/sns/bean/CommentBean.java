/*
 * Read-only comment entry with request id, author avatar, level, user type, SVIP and VIP flags,
 * nickname, content and creation time. All are strings exposed by getters only.
 */
package com.welverex.sns.bean;

public class CommentBean {
    private String _request_id;
    private String avatar;
    private String level;
    private String user_type;
    private String is_svip;
    private String is_vip;
    private String nickname;
    private String content;
    private String create_at;

    public String get_request_id() {
        return _request_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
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

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }
}
