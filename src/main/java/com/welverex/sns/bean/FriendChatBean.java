/*
 * Models a chat-list response as a code, a message and a data object holding a list of typed
 * entries, each of which wraps a sender, a receiver and a generic payload. Fields are public and
 * read directly, and each level's toString calls the next level's, so printing the root prints the
 * whole tree. Every nested class is static and Serializable, so the tree can be serialized whole,
 * provided the object stored in info is Serializable as well.
 */
package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class FriendChatBean implements Serializable {
    /**
     * Fixed serialVersionUID keeps earlier serialized copies readable after compatible field
     * changes; the same value appears in other beans here, which is allowed because Java checks it
     * per class.
     */
    private static final long serialVersionUID = 7833363437855747646L;
    @Override
    public String toString() {
        return "FriendChatBean{" + "code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }

    /**
     * Public fields with no accessors, so a JSON mapper or caller sets them directly.
     */
    public int code;
    public String msg;
    public DataBeanXX data;

    public static class DataBeanXX implements Serializable {
        @Override
        public String toString() {
            return "DataBeanXX{" + "list=" + list + '}';
        }

        public List<ListBean> list;

        public static class ListBean implements Serializable {
            @Override
            public String toString() {
                return "IncomeBean{" + "type='" + type + '\'' + ", data=" + data + ", _request_id='" + _request_id + '\'' + '}';
            }

            public String type;
            public DataBeanX data;
            /**
             * Leading underscore kept, so a name-matching mapper looks for the key _request_id
             * exactly.
             */
            public String _request_id;

            public static class DataBeanX implements Serializable {
                @Override
                public String toString() {
                    return "DataBeanX{" + "fromUser=" + fromUser + ", toUser=" + toUser + ", data=" + data + '}';
                }

                public FromUserBean fromUser;
                public ToUserBean toUser;
                /**
                 * Declared with the raw DataBean type, so at this level info is typed only as
                 * Object and callers must cast it.
                 */
                public DataBean data;

                /**
                 * Type parameter T lets info carry a different payload per message; getType and
                 * setType are the only accessors, the rest are read as public fields.
                 */
                public static class DataBean<T> implements Serializable {
                    @Override
                    public String toString() {
                        return "DataBean{" + "type='" + type + '\'' + ", msg='" + msg + '\'' + ", info=" + info + ", create_at='" + create_at + '\'' + '}';
                    }

                    public String type;
                    public String msg;
                    public T info;
                    public String create_at;

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }

                /**
                 * FromUserBean and ToUserBean have identical fields but are separate classes, so
                 * an instance of one cannot be assigned to the other.
                 */
                public static class FromUserBean implements Serializable {
                    @Override
                    public String toString() {
                        return "FromUserBean{" + "uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + '}';
                    }

                    public String uid;
                    public String nickname;
                    public String avatar;
                }

                public static class ToUserBean implements Serializable {
                    @Override
                    public String toString() {
                        return "ToUserBean{" + "uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + '}';
                    }

                    public String uid;
                    public String nickname;
                    public String avatar;
                }
            }
        }
    }
}
