/*
 * Holds one gift-award notice: the sender's nickname, avatar and uid plus the gift's icon, count,
 * id, name, type, lucky flag, times and award type, all as strings with plain accessors. The two
 * award levels are string constants, "1" for small and "2" for large, so comparisons use equals
 * rather than ==, and calling equals on the constant, as in LARGE_AWARD.equals(value), avoids a
 * NullPointerException when the value is null.
 */
package com.welverex.sns.bean;

/**
 * 礼物大小奖实体bean
 */
public class GameGiftSocketBean {
    /**获得大奖*/
    public static final String LARGE_AWARD ="2";
    /**获得小奖*/
    public static final String SMALL_AWARD ="1";

    private String nickname;
    private String avatar;
    private String gift_icon;
    /**
     * Count as text; Integer.parseInt is needed before arithmetic and throws NumberFormatException
     * on null or non-numeric input.
     */
    private String gift_num;
    private String gift_id;
    private String gift_lucky;
    /**
     * Kept as a string like every other field here, so any numeric use needs parsing first.
     */
    private String gift_times;
    /**
     * Holds the award type as text; checks against SMALL_AWARD or LARGE_AWARD succeed only for the
     * exact strings "1" or "2".
     */
    private String lucky_type;
    private String gift_name;
    private String gift_type;
    /**
     * Sender uid as text, so matching it against another uid uses equals.
     */
    private String from_uid;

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

    public String getGift_icon() {
        return gift_icon;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_lucky() {
        return gift_lucky;
    }

    public void setGift_lucky(String gift_lucky) {
        this.gift_lucky = gift_lucky;
    }

    public String getGift_times() {
        return gift_times;
    }

    public void setGift_times(String gift_times) {
        this.gift_times = gift_times;
    }

    public String getLucky_type() {
        return lucky_type;
    }

    public void setLucky_type(String lucky_type) {
        this.lucky_type = lucky_type;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }
}
