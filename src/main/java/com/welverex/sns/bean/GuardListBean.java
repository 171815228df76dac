/*
 * Holds one avatar string, read-only and null until filled from outside.
 */
package com.welverex.sns.bean;

public class GuardListBean {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
