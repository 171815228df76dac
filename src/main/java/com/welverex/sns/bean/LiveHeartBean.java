/*
 * Reports status, total_time and surplus_time, all as strings that callers must parse before any
 * time arithmetic.
 */
package com.welverex.sns.bean;

/**
 * 房间心跳 live.heart 的数据
 */
public class LiveHeartBean {
    private String status;
    private String total_time;
    private String surplus_time;

    public String getStatus() {
        return status;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getSurplus_time() {
        return surplus_time;
    }
}
