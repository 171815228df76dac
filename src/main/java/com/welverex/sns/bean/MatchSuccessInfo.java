/*
 * Describes a successful match between two users: fromUser and toUser, a type string, and a
 * DataBean with the room and related flags. Both classes are Serializable, so the result can be
 * handed on whole, provided UserBaseBean is serializable as well. DataBean maps room_id, room_type
 * and relation_attention onto camelCase fields, while token, relation_attention_anchor and the wx_
 * fields keep their JSON names.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchSuccessInfo implements Serializable {

    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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

    /**
     * Writes the same type field as setType, so the two setters are interchangeable and the last
     * call wins.
     */
    public void setTypeCall(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it carries no reference to an outer MatchSuccessInfo; every value is a
     * string and must be compared as text.
     */
    public static class DataBean implements Serializable {

        @SerializedName("room_id")
        private String roomId;
        @SerializedName("room_type")
        private String roomType;
        private String token;
        @SerializedName("relation_attention")
        private String relationAttention;
        /**
         * Unannotated, so Gson reads it from the key relation_attention_anchor, a different key
         * from relation_attention, which fills relationAttention.
         */
        private String relation_attention_anchor;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRelationAttention() {
            return relationAttention;
        }

        public void setRelationAttention(String relationAttention) {
            this.relationAttention = relationAttention;
        }

        /**
         * Declared between methods, but a field's position does not affect Gson mapping; these
         * three fields are read from the keys wx_buy, wx_status and wx_coin.
         */
        private String wx_buy;

        private String wx_status;

        private String wx_coin;

        public String getWx_buy() {
            return wx_buy;
        }

        public void setWx_buy(String wx_buy) {
            this.wx_buy = wx_buy;
        }

        public String getWx_status() {
            return wx_status;
        }

        public void setWx_status(String wx_status) {
            this.wx_status = wx_status;
        }

        public String getWx_coin() {
            return wx_coin;
        }

        public void setWx_coin(String wx_coin) {
            this.wx_coin = wx_coin;
        }

        public String getRelation_attention_anchor() {
            return relation_attention_anchor;
        }

        public void setRelation_attention_anchor(String relation_attention_anchor) {
            this.relation_attention_anchor = relation_attention_anchor;
        }
    }
}
