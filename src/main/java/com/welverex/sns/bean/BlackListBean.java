/*
 * Read-only blacklist entry with id, avatar, nickname and _request_id, all strings.
 */
package com.welverex.sns.bean;

public class BlackListBean {
    private String id;
    private String avatar;
    private String nickname;
    private String _request_id;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String get_request_id() {
        return _request_id;
    }
}
