/*
 * Describes a live call message: the users on both ends, a nested DataBean of call details and a
 * liveCall string. The outer class and DataBean both implement Serializable, so an instance can go
 * through Java serialization whole, provided UserBaseBean is serializable too. DataBean's
 * @SerializedName values map the snake_case JSON keys onto its fields.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveCallBean implements Serializable {

    /**
     * Serializing this object also serializes toUser and fromUser, so if either is non-null and
     * UserBaseBean is not Serializable, writeObject throws NotSerializableException.
     */
    private UserBaseBean toUser;
    private DataBean data;
    private UserBaseBean fromUser;
    private String liveCall;

    public String getLiveCall() {
        return liveCall;
    }

    public void setLiveCall(String liveCall) {
        this.liveCall = liveCall;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it holds no reference to an outer LiveCallBean. Every field is a String,
     * coin and apply_wait included, so numeric values must be parsed by the reader. call_id,
     * room_type and apply_wait become camelCase fields; the other keys keep their JSON names.
     */
    public static class DataBean implements Serializable {

        @SerializedName("coin")
        private String coin;
        @SerializedName("anchor_uid")
        private String anchor_uid;
        @SerializedName("user_uid")
        private String user_uid;
        @SerializedName("call_id")
        private String callId;
        @SerializedName("room_type")
        private String roomType;
        @SerializedName("receive_user_type")
        private String receive_user_type;
        @SerializedName("apply_wait")
        private String applyWait;
        public String getReceive_user_type() {
            return receive_user_type;
        }

        public void setReceive_user_type(String receive_user_type) {
            this.receive_user_type = receive_user_type;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getAnchor_uid() {
            return anchor_uid;
        }

        public void setAnchor_uid(String anchor_uid) {
            this.anchor_uid = anchor_uid;
        }

        public String getUser_uid() {
            return user_uid;
        }

        public void setUser_uid(String user_uid) {
            this.user_uid = user_uid;
        }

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

        public String getApplyWait() {
            return applyWait;
        }

        public void setApplyWait(String applyWait) {
            this.applyWait = applyWait;
        }
    }
}
