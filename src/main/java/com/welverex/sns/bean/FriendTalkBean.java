/*
 * Holds one conversation entry as seven public strings with matching getters and setters, the same
 * fields as the list entry in FriendTalkNewBean but as a standalone class that is not
 * Serializable. Because the fields are public, code can change a value without going through the
 * setter.
 */
package com.welverex.sns.bean;

public class FriendTalkBean {
    @Override
    public String toString() {
        return "FriendTalk{" + "uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + ", last_msg='" + last_msg + '\'' + ", msg_count='" + msg_count + '\'' + ", update_at='" + update_at + '\'' + ", _request_id='" + _request_id + '\'' + '}';
    }

    public String uid;
    public String nickname;
    public String avatar;
    public String last_msg;
    /**
     * Text count: "10".compareTo("9") is negative, so parse with Integer.parseInt before ordering,
     * and expect NumberFormatException when the value is null or not numeric.
     */
    public String msg_count;
    public String update_at;
    /**
     * Leading underscore kept in both the field and its accessors get_request_id and
     * set_request_id.
     */
    public String _request_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }
}
