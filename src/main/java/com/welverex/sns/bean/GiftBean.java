/*
 * Holds one gift's icon, name, coin price, type, data, time, request id, a count, zip file and
 * folder names, a checked flag, a shade flag and a lucky flag. Four fields carry @SerializedName
 * so Gson maps snake_case keys onto camelCase names, while is_shade and gift_lucky keep the JSON
 * spelling directly. num, zipFile, filesFold and isChecked have no annotation, so Gson fills them
 * only from keys with exactly those names, and otherwise they keep their defaults.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述：礼物
 */
public class GiftBean {
    private String icon;
    private String name;
    private String coin;
    /**
     * Binds Gson to the key gift_type; the Java name can change freely, but editing this string
     * breaks parsing of that key.
     */
    @SerializedName("gift_type")
    private String giftType;
    @SerializedName("gift_data")
    private String giftData;
    @SerializedName("gift_time")
    private String giftTime;
    /**
     * Maps the key _request_id onto a name without the underscore.
     */
    @SerializedName("_request_id")
    private String requestId;
    /**
     * Primitive int, so it reads 0 when unset or absent from JSON, unlike the String fields, which
     * stay null.
     */
    private int num;
    private String zipFile;
    private String filesFold;
    /**
     * Boolean defaults to false; accessors are isChecked and setChecked, and a Gson key must be
     * isChecked to fill it.
     */
    private boolean isChecked;
    private String is_shade;
    /**
     * LUCKY_GIFT below holds "1"; writing LUCKY_GIFT.equals(gift_lucky) rather than the reverse
     * avoids a NullPointerException when the field is null.
     */
    private String gift_lucky;
    //幸运礼物
    public static final String LUCKY_GIFT="1";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftData() {
        return giftData;
    }

    public void setGiftData(String giftData) {
        this.giftData = giftData;
    }

    public String getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(String giftTime) {
        this.giftTime = giftTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getFilesFold() {
        return filesFold;
    }

    public void setFilesFold(String filesFold) {
        this.filesFold = filesFold;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, not isChecked, so the plain assignment reaches the field
     * without a this prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getIs_shade() {
        return is_shade;
    }

    public void setIs_shade(String is_shade) {
        this.is_shade = is_shade;
    }

    public String getGift_lucky() {
        return gift_lucky;
    }

    public void setGift_lucky(String gift_lucky) {
        this.gift_lucky = gift_lucky;
    }
}
