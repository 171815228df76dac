/*
 * Carries one string, close_type, which is read-only because nothing here sets it.
 */
package com.welverex.sns.bean;

/**
 * 群聊房间关闭 groupchat.close 的数据
 */
public class GroupchatCloseBean {
    private String close_type;

    public String getClose_type() {
        return close_type;
    }
}
