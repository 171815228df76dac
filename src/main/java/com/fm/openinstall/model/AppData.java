/*
 * Serializable holder for the channel code and bound data string that are delivered to wake-up
 * callbacks.
 */
package com.fm.openinstall.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * data model for wakeup callback
 */
public class AppData implements Serializable {

    /**
     * Both fields start as empty strings, but they are public and settable, so they can become
     * null.
     */
    public String channelCode = "";
    public String bindData = "";

    public AppData() {
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getBindData() {
        return bindData;
    }

    public void setBindData(String bindData) {
        this.bindData = bindData;
    }

    /**
     * True only when both fields are null or empty; a channel code alone makes the data non-empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getChannelCode()) && TextUtils.isEmpty(getBindData());
    }

    @Override
    public String toString() {
        // Null fields print as empty text, for example "AppData : channelCode=abc , bindData=".
        StringBuilder builder = new StringBuilder(AppData.class.getSimpleName());
        builder.append(" : ")
                .append("channelCode=")
                .append(channelCode == null ? "" : channelCode)
                .append(" , ")
                .append("bindData=")
                .append(bindData == null ? "" : bindData);
        return builder.toString();
    }
}
