/*
 * Models a cancelled video call as a sender, a receiver and a nested payload holding a call id and
 * a room type. The outer class and its payload are Serializable, so the whole object can be
 * written out, but only if UserBaseBean is Serializable too; otherwise writing it throws
 * NotSerializableException.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频聊天取消的实体bean
 */
public class CallCancelBean implements Serializable {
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


    /**
     * Static nested class, so it can be created and serialized without an enclosing CallCancelBean
     * instance.
     */
    public static class DataBean implements Serializable {
        @SerializedName("call_id")
        private String callId;
        @SerializedName("room_type")
        private String roomType;

        public String getCallId() {
            return callId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }
    }
}
