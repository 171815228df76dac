/*
 * Describes one nearby user as eight read-only strings, including distance, level and
 * quality_anchor.
 */
package com.welverex.sns.bean;

public class NearbyBean {
    private String uid;
    private String online_status;
    private String page_cover;
    private String nickname;
    /**
     * distance is text, so sorting by it needs parsing first; plain string order would rank "10"
     * before "9".
     */
    private String distance;
    private String level;
    private String user_type;
    private String quality_anchor;

    public String getUid() {
        return uid;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDistance() {
        return distance;
    }

    public String getLevel() {
        return level;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }
}
