/*
 * Holds one read-only note string, which is null when none was filled in.
 */
package com.welverex.sns.bean;

/**
 * 房间关闭 live.close 的数据
 */
public class LiveCloseSocketBean {
    private String note;

    public String getNote() {
        return note;
    }
}
