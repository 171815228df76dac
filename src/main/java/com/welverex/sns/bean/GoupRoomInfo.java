/*
 * Holds a group room's description as Gson parses it from JSON: the owner's id, a tip text,
 * display details, counters and the members in the group. Every scalar arrives as a String, so
 * counts and flags such as client_count or is_vip must be parsed by the caller. The fields carry
 * an X suffix while @SerializedName keeps the JSON keys unsuffixed, and the getters and setters
 * expose the suffixed names.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoupRoomInfo {

    /**
     * Gson reads the key "own_uid" into this field, so renaming the field is harmless but changing
     * the annotation value stops it from being filled.
     */
    @SerializedName("own_uid")
    private String own_uidX;
    @SerializedName("tips")
    private String tipsX;
    @SerializedName("nickname")
    private String nicknameX;
    @SerializedName("avatar")
    private String avatarX;
    @SerializedName("user_type")
    private String user_typeX;
    @SerializedName("client_count")
    private String client_countX;
    @SerializedName("is_vip")
    private String is_vipX;
    @SerializedName("is_svip")
    private String is_svipX;
    @SerializedName("level")
    private String levelX;
    private List<InGroupBean> in_group;

    public String getOwn_uidX() {
        return own_uidX;
    }

    public void setOwn_uidX(String own_uidX) {
        this.own_uidX = own_uidX;
    }

    public String getTipsX() {
        return tipsX;
    }

    public void setTipsX(String tipsX) {
        this.tipsX = tipsX;
    }

    public String getNicknameX() {
        return nicknameX;
    }

    public void setNicknameX(String nicknameX) {
        this.nicknameX = nicknameX;
    }

    public String getAvatarX() {
        return avatarX;
    }

    public void setAvatarX(String avatarX) {
        this.avatarX = avatarX;
    }

    public String getUser_typeX() {
        return user_typeX;
    }

    public void setUser_typeX(String user_typeX) {
        this.user_typeX = user_typeX;
    }

    public String getClient_countX() {
        return client_countX;
    }

    public void setClient_countX(String client_countX) {
        this.client_countX = client_countX;
    }

    public String getIs_vipX() {
        return is_vipX;
    }

    public void setIs_vipX(String is_vipX) {
        this.is_vipX = is_vipX;
    }

    public String getIs_svipX() {
        return is_svipX;
    }

    public void setIs_svipX(String is_svipX) {
        this.is_svipX = is_svipX;
    }

    public String getLevelX() {
        return levelX;
    }

    public void setLevelX(String levelX) {
        this.levelX = levelX;
    }

    public List<InGroupBean> getIn_group() {
        return in_group;
    }

    public void setIn_group(List<InGroupBean> in_group) {
        this.in_group = in_group;
    }

    /**
     * Static, so a member element exists without an enclosing GoupRoomInfo; each element of
     * in_group holds an id plus a nickname and avatar mapped the same way as the outer fields.
     */
    public static class InGroupBean {

        private String id;
        @SerializedName("nickname")
        private String nicknameX;
        @SerializedName("avatar")
        private String avatarX;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNicknameX() {
            return nicknameX;
        }

        public void setNicknameX(String nicknameX) {
            this.nicknameX = nicknameX;
        }

        public String getAvatarX() {
            return avatarX;
        }

        public void setAvatarX(String avatarX) {
            this.avatarX = avatarX;
        }
    }
}
