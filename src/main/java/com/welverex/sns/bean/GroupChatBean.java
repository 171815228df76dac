/*
 * The outer class has no fields of its own and only serves as a namespace for ListBean. ListBean
 * is a read-only group chat room entry with pull url, id, request id, room type, avatar, nickname,
 * title, client count and a list of online members.
 */
package com.welverex.sns.bean;

import java.util.List;

public class GroupChatBean {

    public static class ListBean {
        private String pull_url;
        private String id;
        private String _request_id;
        private String room_type;
        private String avatar;
        private String nickname;
        private String title;
        /**
         * The client count is a string, so it must be parsed before any numeric use.
         */
        private String client_count;
        private List<OnlineListsBean> online_lists;

        public String getPull_url() {
            return pull_url;
        }

        public String getId() {
            return id;
        }

        public String get_request_id() {
            return _request_id;
        }

        public String getRoom_type() {
            return room_type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public String getClient_count() {
            return client_count;
        }

        public List<OnlineListsBean> getOnline_lists() {
            return online_lists;
        }

        /**
         * Each online member contributes only an avatar string.
         */
        public static class OnlineListsBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
