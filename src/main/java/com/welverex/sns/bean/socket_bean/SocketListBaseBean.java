/*
 * Carries a type and a list of DataBean rows, each with an int id and index, a nickname, and a
 * forbidden string.
 */
package com.welverex.sns.bean.socket_bean;

import java.util.List;

/**
 * 群聊麦位列表消息 groupchat.group {type, data:[{id, index, nickname, forbidden}]}
 */
public class SocketListBaseBean {
    private String type;
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id and index are ints that start at 0, so a row missing them looks like index 0.
         */
        private int id;
        private int index;
        private String nickname;
        private String forbidden;

        public int getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public String getNickname() {
            return nickname;
        }

        public String getForbidden() {
            return forbidden;
        }
    }
}
