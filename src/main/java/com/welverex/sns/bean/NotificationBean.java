/*
 * Tracks a notification for one user: uid, sender nickName, level, msgType and a count. It is
 * Serializable, and every field has a setter, so code can build it and pass it around.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class NotificationBean implements Serializable {
    private String uid;
    /**
     * notificationNum is an int starting at 0, so a fresh bean reports zero rather than null.
     */
    private int notificationNum;
    private String nickName;
    private String level;
    private String msgType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
