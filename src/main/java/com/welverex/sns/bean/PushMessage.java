/*
 * Wraps one socket envelope whose data is typed as MessageSocketBean.
 */
package com.welverex.sns.bean;

public class PushMessage {
    private SocketBaseBean<MessageSocketBean> pushData;

    public SocketBaseBean<MessageSocketBean> getPushData() {
        return pushData;
    }
}
