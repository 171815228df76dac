/*
 * status is a settable string, so compare it with string values rather than ints.
 */
package com.welverex.sns.bean;

/**
 * websocket连接状态：1 已连接，2 已断开
 */
public class SocketStatus {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
