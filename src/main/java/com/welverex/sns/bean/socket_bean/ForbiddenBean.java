/*
 * Pairs an index with a status, both strings, so index needs parsing before it can address a list.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * 群聊禁言 groupchat.forbidden 的数据
 */
public class ForbiddenBean {
    private String index;
    private String status;

    public String getIndex() {
        return index;
    }

    public String getStatus() {
        return status;
    }
}
