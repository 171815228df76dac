/*
 * Groups the hot-recommend data: the outer class has no fields and only scopes DataBean, whose
 * list holds ListBean user entries.
 */
package com.welverex.sns.bean;

import java.util.List;

public class HotRecommendBean {

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String uid;
            /**
             * level and user_type are strings, so callers must parse them or compare them as text.
             */
            private String level;
            private String user_type;
            private String avatar;
            /**
             * tags is a list of plain strings and stays null, not empty, until something fills it.
             */
            private List<String> tags;
            private String nickname;

            public String getUid() {
                return uid;
            }

            public String getLevel() {
                return level;
            }

            public String getUser_type() {
                return user_type;
            }

            public String getAvatar() {
                return avatar;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
