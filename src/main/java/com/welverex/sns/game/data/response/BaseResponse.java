/*
 * Generic HTTP reply with a string code, a message and a typed data payload, read through getters
 * only.
 */
package com.welverex.sns.game.data.response;

import java.io.Serializable;

/**
 * http 返回基类 {code, msg, data}
 */
public class BaseResponse<T> implements Serializable {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
