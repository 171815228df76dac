/*
 * Only scopes the nested ListBean, which holds an avatar string.
 */
package com.welverex.sns.bean;

public class OnLineRoomBean {

    public static class ListBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
