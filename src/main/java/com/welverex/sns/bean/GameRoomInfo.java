/*
 * Describes one room's anchor uid, tips text, nickname, avatar, client count, follow relation,
 * popularity and level, all strings with plain accessors. It is Serializable but declares no
 * serialVersionUID, so the runtime derives one from the class shape; adding or removing a field
 * makes older serialized copies fail to load with InvalidClassException.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameRoomInfo implements Serializable {

    private String anchor_uid;
    private String tips;
    private String nickname;
    private String avatar;
    /**
     * Count kept as text: "100" sorts before "99" as a String, so parse it before comparing.
     */
    private String client_count;
    /**
     * Relation kept as a string, so checks against it use equals on the exact text.
     */
    private String relation_attention;
    /**
     * Like client_count, a string that needs parsing before any numeric comparison.
     */
    private String popularity;
    private String level;

    public String getAnchor_uid() {
        return anchor_uid;
    }

    public void setAnchor_uid(String anchor_uid) {
        this.anchor_uid = anchor_uid;
    }
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClient_count() {
        return client_count;
    }

    public void setClient_count(String client_count) {
        this.client_count = client_count;
    }

    public String getRelation_attention() {
        return relation_attention;
    }

    public void setRelation_attention(String relation_attention) {
        this.relation_attention = relation_attention;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
