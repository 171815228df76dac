/*
 * Models one chat row in a multi-type list: a sender, a receiver, a request id and a MessageInfo
 * payload whose type string names the kind of message. getItemType combines three inputs into an
 * int view type for the multi-item adapter: that type string, which end of the message is the
 * customer service account, and whether the current user is an anchor (userType "2"). The general
 * constants pair send and receive layouts, and each receive code is its send code plus 10, for
 * example gift 8 and 18. When a branch matches, the result is kept in itemType.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.PreferenceStore;

public class MyCustomeChatBean<T> implements MultiItemEntity {

    /**
     * getItemType overwrites this whenever a branch matches, so a value from setItemType survives
     * only for messages that no branch covers.
     */
    private int itemType;
    private String _request_id;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VOICE = "voice";
    public static final String TYPE_IMAGE = "image";

    public static final String TYPE_CALL_VIDEO = "call_video";
    public static final String TYPE_BURN= "burn";
    public static final String TYPE_GIFT= "gift";
    public static final String TYPE_CALL_VOICE= "call_voice";


    /**
     * Private, so only getItemType uses this type string.
     */
    private static final String TYPE_PRVITE_IMAGE="private_image";


    /**
     * These anchor and user layout codes are private and are chosen in getItemType by the anchor
     * flag; of this group, only ITEM_USER_TYPE_TEXT_SEND is public.
     */
    private static final int ITEM_ANCHOR_TYPE_TEXT_SEND = 24;
    private static final int ITEM_ANCHOR_TYPE_TEXT_RECEIVE = 34;

    private static final int ITEM_ANCHOR_TYPE_VOICE_SEND = 38;
    private static final int ITEM_ANCHOR_TYPE_VOICE_RECEIVE = 36;

    public static final int ITEM_USER_TYPE_TEXT_SEND = 23;
    private static final int ITEM_USER_TYPE_TEXT_RECEIVE = 33;

    private static final int ITEM_USER_TYPE_VOICE_SEND = 37;
    private static final int ITEM_USER_TYPE_VOICE_RECEIVE = 35;


    public static final int ITEM_TYPE_IMAGE_SEND = 0;//"图片"
    public static final int ITEM_TYPE_VIDEO_SEND = 1;//"视频";
    public static final int ITEM_TYPE_TEXT_SEND = 2;//"文本"
    public static final int ITEM_TYPE_VOICE_SEND = 3;//"语音"
    public static final int ITEM_TYPE_VOICE_RESULT_SEND = 4;//"语音视频接听结果"
    public static final int ITEM_TYPE_VODEO_RESULT_SEND = 5;//"语音视频接听结果"
    public static final int ITEM_TYPE_BURN_IMAGE_SEND = 6;//"阅后即焚图片"
    public static final int ITEM_TYPE_GIFT_SEND = 8;//"礼物"
    public static final int ITEM_TYPE_PRIVTE_IMAGE_SEND = 9;//"私密图片"

    public static final int ITEM_TYPE_IMAGE_RECEIVE = 10;//"图片"
    public static final int ITEM_TYPE_VIDEO_RECEIVE = 11;//"视频";
    public static final int ITEM_TYPE_TEXT_RECEIVE = 12;//"文本"
    public static final int ITEM_TYPE_VOICE_RECEIVE = 13;//"语音"
    public static final int ITEM_TYPE_VOICE_RESULT_RECEIVE = 14;//"语音视频接听结果"
    public static final int ITEM_TYPE_VODEO_RESULT_RECEIVE = 15;//"语音视频接听结果"
    public static final int ITEM_TYPE_BURN_IMAGE_RECEIVE = 16;//"阅后即焚图片"
    public static final int ITEM_TYPE_GIFT_RECEIVE = 18;//"礼物"

    public static final int ITEM_TYPE_PRIVTE_IMAGER_RECEIVE = 19;//"私密图片"

    @Override
    public int getItemType() {
        // Both preferences are read on every call, so a change of account or user type takes
        // effect at the next layout lookup without rebuilding the bean.
        String customerUid = PreferenceStore.getInstance().getString("customeService", "");
        // Anchor status is an exact text match on "2"; any other userType value selects the user
        // layout codes.
        boolean anchor = "2".equals(UserPrefs.getInstance().getString("userType",""));
        // messages sent by the customer service account use the receive layout, messages to it the send layout
        if (TYPE_TEXT.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = anchor ? ITEM_ANCHOR_TYPE_TEXT_RECEIVE : ITEM_USER_TYPE_TEXT_RECEIVE;
        } else if (TYPE_TEXT.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = anchor ? ITEM_ANCHOR_TYPE_TEXT_SEND : ITEM_USER_TYPE_TEXT_SEND;
        }

        // Starts a second chain instead of continuing the first, but a text message fails every
        // test below, so the text result from above is kept.
        if (TYPE_IMAGE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_IMAGE.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        }else if (TYPE_VOICE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = anchor ? ITEM_ANCHOR_TYPE_VOICE_RECEIVE : ITEM_USER_TYPE_VOICE_RECEIVE;
        } else if (TYPE_VOICE.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = anchor ? ITEM_ANCHOR_TYPE_VOICE_SEND : ITEM_USER_TYPE_VOICE_SEND;
        } else if (TYPE_CALL_VIDEO.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            // call_video codes are literals: 54 for an anchor or 53 otherwise when the message
            // comes from the customer account, and 52 or 51 when it goes to it.
            itemType = anchor ? 54 : 53;
        } else if (TYPE_CALL_VIDEO.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = anchor ? 52 : 51;
        }else if (TYPE_BURN.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_BURN_IMAGE_RECEIVE;
        } else if (TYPE_BURN.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_BURN_IMAGE_SEND;
        }else if (TYPE_CALL_VOICE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            // call_voice follows the same pattern as call_video, with 44 or 43 from the account
            // and 42 or 41 to it.
            itemType = anchor ? 44 : 43;
        } else if (TYPE_CALL_VOICE.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = anchor ? 42 : 41;
        }else if (TYPE_IMAGE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_GIFT.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_GIFT_SEND;
        }else if (TYPE_GIFT.equals(data.type) &&  customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_GIFT_RECEIVE;
        }else if(TYPE_PRVITE_IMAGE.equals(data.type)&&customerUid.equals(toUser.getUid())){
            itemType=ITEM_TYPE_PRIVTE_IMAGE_SEND;
        }else if(TYPE_PRVITE_IMAGE.equals(data.type)&&customerUid.equals(fromUser.getUid())){
            itemType=ITEM_TYPE_PRIVTE_IMAGER_RECEIVE;
        }
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "MyCustomeChatBean{" +
                "itemType=" + itemType +
                ", _request_id='" + _request_id + '\'' +
                ", fromUser=" + fromUser +
                ", toUser=" + toUser +
                ", data=" + data +
                '}';
    }

    /**
     * Declared after the methods, yet getItemType reads data.type directly; Java allows this
     * because a nested class's private members are visible to its enclosing class.
     */
    private MessageInfo<T> data;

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

    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    /**
     * Static nested, so T here is its own parameter; the outer class binds it through the field
     * MessageInfo<T> data.
     */
    public static class MessageInfo<T> {

        private String type;
        private String msg;
        private String create_at;
        private T info;

        @Override
        public String toString() {
            return "MessageInfo{" +
                    "type='" + type + '\'' +
                    ", msg='" + msg + '\'' +
                    ", info=" + info +
                    ", create_at='" + create_at + '\'' +
                    '}';
        }

        public T getInfo() {
            return info;
        }

        public void setInfo(T info) {
            this.info = info;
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

        /**
         * Not static, so each InfoBean is tied to an enclosing MessageInfo and must be created
         * through one; it holds an image URL and its size as strings.
         */
        public class InfoBean {

            private String image_url;
            private String image_width;
            private String image_height;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getImage_width() {
                return image_width;
            }

            public void setImage_width(String image_width) {
                this.image_width = image_width;
            }

            public String getImage_height() {
                return image_height;
            }

            public void setImage_height(String image_height) {
                this.image_height = image_height;
            }
        }
    }
}
