/*
 * Models a response whose data holds a list of per-user entries: uid, nickname, avatar, last
 * message, message count, update time and request id, all as strings. code is the only numeric
 * field. Each level's toString includes the next, so logging the root prints every entry in the
 * list.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class FriendTalkNewBean implements Serializable {

    /**
     * Stable serialVersionUID so serialized copies survive compatible edits to the class.
     */
    private static final long serialVersionUID = 7833363437855747646L;
    @Override
    public String toString() {
        return "FriendTalkNewBean{" + "code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        @Override
        public String toString() {
            return "DataBean{" + "list=" + list + '}';
        }

        public List<ListBean> list;

        public static class ListBean implements Serializable {
            @Override
            public String toString() {
                return "IncomeBean{" + "uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + ", last_msg='" + last_msg + '\'' + ", msg_count='" + msg_count + '\'' + ", update_at='" + update_at + '\'' + ", _request_id='" + _request_id + '\'' + '}';
            }

            public String uid;
            public String nickname;
            public String avatar;
            public String last_msg;
            /**
             * Text count and timestamp; compare them numerically only after parsing, since "10"
             * orders before "9" as a string.
             */
            public String msg_count;
            public String update_at;
            public String _request_id;
        }
    }
}
