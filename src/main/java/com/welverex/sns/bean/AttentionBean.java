/*
 * Holds a follower count as a string, so callers must parse it before doing any arithmetic.
 */
package com.welverex.sns.bean;

/**
 * 关注返回信息
 */
public class AttentionBean {
    private String fans_count;

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }
}
