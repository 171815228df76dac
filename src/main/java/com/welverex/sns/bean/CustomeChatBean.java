/*
 * Chat entry for a multi-type list adapter that wraps message data with sender and receiver
 * UserBaseBean objects. getItemType picks the row kind from the message type. It also checks
 * whether the sender's uid equals the one stored under "customeService" in PreferenceStore.
 * MessageInfo holds type, text and time, and its InfoBean carries a title, desc, image url and a
 * numbered list of items.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welverex.sns.utils.PreferenceStore;
import java.util.List;

public class CustomeChatBean implements MultiItemEntity {
    private MessageInfo data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    @Override
    public int getItemType() {
        // 1 发送文本 2 发送图片 3 接收文本 4 接收图片 5 客服常见问题；客服发来的消息为接收
        if ("custom_faq".equals(data.getType())) return 5;
        // Read on every call rather than cached, so a change to the stored uid affects item types
        // from then on.
        String customerUid = PreferenceStore.getInstance().getString("customeService", "");
        // A null sender counts as sent: a message built without fromUser gets type 1 or 2.
        boolean receive = fromUser != null && customerUid.equals(fromUser.getUid());
        // "custom_faq" is checked first. For example, an "image" from the service uid gives 4, and
        // any other sender gives 2. Every other type, plain text included, falls through to 3 or
        // 1.
        if ("image".equals(data.getType())) return receive ? 4 : 2;
        return receive ? 3 : 1;
    }

    /**
     * type, msg and create_at have setters so a message can be built locally; info has only a
     * getter.
     */
    public static class MessageInfo {
        private InfoBean info;
        private String type;
        private String msg;
        private String create_at;

        public InfoBean getInfo() {
            return info;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public static class InfoBean {
            private List<ListItemBean> lists;
            private String title;
            private String desc;
            private String image_url;

            public List<ListItemBean> getLists() {
                return lists;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImage_url() {
                return image_url;
            }

            /**
             * One numbered entry of the lists, holding a num string and a title.
             */
            public static class ListItemBean {
                private String num;
                private String title;

                public String getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
