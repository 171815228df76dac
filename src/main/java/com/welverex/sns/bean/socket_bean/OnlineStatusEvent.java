/*
 * Event holding one boolean online flag, read and set through plain accessors.
 */
package com.welverex.sns.bean.socket_bean;

public class OnlineStatusEvent {
    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
