package com.welverex.sns.bean;

public class VideoCallBroadCast {

    public static final String TYPE_SMALL_GAME = "0";  //小游戏
    public static final String TYPE_VIDEO_CALL = "1";  //视频电话
    public static final String TYPE_SEND_GIFT = "2";  //送礼物

    /**
     * fromUser : {"icon":"","nickname":"","_request_id":""}
     * toUser : {"icon":"","nickname":"","_request_id":""}
     * data : {"broadcast_type":"","note":"","gift_icon":""}
     */

    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * broadcast_type :
         * note :
         * gift_icon :
         */

        private String broadcast_type;	//广播类型，0 为小游戏，1 为视频电话，2 为礼物
        private String note;		//广播内容
        private String gift_icon;	//礼物图标

        public String getBroadcast_type() {
            return broadcast_type;
        }

        public void setBroadcast_type(String broadcast_type) {
            this.broadcast_type = broadcast_type;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public void setGift_icon(String gift_icon) {
            this.gift_icon = gift_icon;
        }
    }
}
