/*
 * Works like SocketBaseBean but has no _request_id; T must match the payload that type names.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * 群聊房间websocket消息 {type, data}
 */
public class SocketBaseRoomBean<T> {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
