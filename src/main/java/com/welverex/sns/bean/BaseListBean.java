/*
 * Read-only envelope like BaseBean, except that data is a ListBean<T> wrapper instead of a bare T.
 */
package com.welverex.sns.bean;

/**
 * 列表接口返回的通用结构 {code, msg, data:{list}}
 */
public class BaseListBean<T> {
    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean<T> getData() {
        return data;
    }
}
