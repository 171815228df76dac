/*
 * Wraps a PK request: fromUser and toUser as UserBaseBean, and a DataBean carrying pk_id with an
 * avatar and nickname of its own.
 */
package com.welverex.sns.bean;

/**
 * PK请求 livepk.send 的数据
 */
public class PkResponseBean {
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public static class DataBean {
        private String pk_id;
        /**
         * These avatar and nickname fields are separate from fromUser and toUser and may hold
         * different values.
         */
        private String avatar;
        private String nickname;

        public String getPk_id() {
            return pk_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
