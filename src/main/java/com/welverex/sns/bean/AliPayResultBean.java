/*
 * Read-only holder of one url string for an Alipay payment result.
 */
package com.welverex.sns.bean;

public class AliPayResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
