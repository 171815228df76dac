/*
 * Generic mutable pair used as an event payload. getData returns T unchecked, so sender and
 * receiver must agree on the data type for each message value.
 */
package com.welverex.sns.bean;

/**
 * EventBus通用事件：message区分事件，data携带数据
 */
public class EventBusBean<T> {
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
