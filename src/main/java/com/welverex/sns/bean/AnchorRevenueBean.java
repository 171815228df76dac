/*
 * Read-only revenue entry with commission, note, nickname, uid, avatar, page cover and total_time,
 * each a string exposed by getter only.
 */
package com.welverex.sns.bean;

public class AnchorRevenueBean {
    private String commission;
    private String note;
    private String nickname;
    private String uid;
    private String avatar;
    private String page_cover;
    /**
     * Kept as a string like every other field, so callers must parse it to compute with it.
     */
    private String total_time;

    public String getCommission() {
        return commission;
    }

    public String getNote() {
        return note;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getTotal_time() {
        return total_time;
    }
}
