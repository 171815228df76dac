/*
 * Generic response envelope that pairs code and msg with a typed data payload.
 */
package com.welverex.sns.bean;

/**
 * 接口返回的通用结构 {code, msg, data}，code "0" 为成功
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    /**
     * Readable only: unlike code and msg, it has no setter.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
