/*
 * Builds an outgoing login frame from a type and a DataBean of uid and token. Neither class has
 * getters, so their private fields can be read only through reflection, for example by a
 * serializer.
 */
package com.welverex.sns.bean;

/**
 * websocket登录消息 connect.login
 */
public class SendSocketLoginBean {
    private String type;
    private DataBean data;

    public SendSocketLoginBean(String type, DataBean data) {
        this.type = type;
        this.data = data;
    }

    public static class DataBean {
        private String uid;
        private String token;

        public DataBean(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }
}
