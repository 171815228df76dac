/*
 * Read-only holder of a single channel string.
 */
package com.welverex.sns.bean;

public class BindDataBean {
    private String channel;

    public String getChannel() {
        return channel;
    }
}
