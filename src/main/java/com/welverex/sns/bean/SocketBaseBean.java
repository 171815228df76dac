/*
 * The type string says which payload data holds, so callers must choose T to match it before
 * reading data.
 */
package com.welverex.sns.bean;

/**
 * websocket消息的通用结构 {type, _request_id, data}
 */
public class SocketBaseBean<T> {
    private String type;
    private String _request_id;
    private T data;

    public String getType() {
        return type;
    }

    public String get_request_id() {
        return _request_id;
    }

    public T getData() {
        return data;
    }
}
