/*
 * Describes an accepted PK: total_time plus the two sides, each a UserBean with uid, avatar,
 * nickname and num.
 */
package com.welverex.sns.bean;

/**
 * PK接受 livepk.agree 的数据
 */
public class PkCreateBean {
    private String total_time;
    private UserBean from_user;
    private UserBean to_user;

    public String getTotal_time() {
        return total_time;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public static class UserBean {
        private String uid;
        private String avatar;
        private String nickname;
        /**
         * num is a string, so totals must be parsed before adding or comparing; text order would
         * put "9" after "10".
         */
        private String num;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNum() {
            return num;
        }
    }
}
