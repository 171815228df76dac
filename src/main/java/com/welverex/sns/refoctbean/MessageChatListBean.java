/*
 * Holds one chat list entry as plain public fields: a top-level type and request id, plus a nested
 * payload that pairs sender and receiver user records with a message body. It implements the
 * adapter library's MultiItemEntity, so a multi-type list adapter calls getItemType to pick the
 * row layout. That value lives in ItemType, which stays 0 until setItemType is called. Each nested
 * class overrides toString to print its own fields, and the outer toString calls into them, giving
 * one readable line for logging.
 */
package com.welverex.sns.refoctbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageChatListBean implements MultiItemEntity {

    public String type;
    public DataBeanX data;
    public String _request_id;

    @Override
    public String toString() {
        return "MessageChatListBean{" +
                "type='" + type + '\'' +
                ", data=" + data +
                ", _request_id='" + _request_id + '\'' +
                '}';
    }

    /**
     * Kept apart from the type string and never derived from it, so any row built without calling
     * setItemType reports 0 to the adapter.
     */
    public int ItemType;

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public static class DataBeanX {

        public FromUserBean fromUser;
        public ToUserBean toUser;
        /**
         * Uses DataBean without a type argument, so info is seen as Object here and readers must
         * cast it.
         */
        public DataBean data;

        @Override
        public String toString() {
            return "DataBeanX{" +
                    "fromUser=" + fromUser +
                    ", toUser=" + toUser +
                    ", data=" + data +
                    '}';
        }

        public static class FromUserBean {

            public String uid;
            public String nickname;
            public String avatar;

            @Override
            public String toString() {
                return "FromUserBean{" +
                        "uid='" + uid + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", avatar='" + avatar + '\'' +
                        '}';
            }
        }

        public static class ToUserBean {

            public String uid;
            public String nickname;
            public String avatar;

            @Override
            public String toString() {
                return "ToUserBean{" +
                        "uid='" + uid + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", avatar='" + avatar + '\'' +
                        '}';
            }
        }

        public static class DataBean<T> {

            public String type;
            public T info;
            public String msg;
            public String create_at;

            @Override
            public String toString() {
                // Prints msg before info, unlike the declaration order, and a null field shows as
                // the text null.
                return "DataBean{" +
                        "type='" + type + '\'' +
                        ", msg='" + msg + '\'' +
                        ", info=" + info +
                        ", create_at='" + create_at + '\'' +
                        '}';
            }
        }
    }
}
