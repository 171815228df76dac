/*
 * Represents one video in a selectable multi-type list: an id, cover image and video URLs, a
 * duration string, status strings, a request id and a selection flag. Gson maps each snake_case
 * key to a camelCase field, for example video_url to videoUrl. ItemType is whatever setItemType
 * last stored, 0 by default.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyVideoItemBean implements MultiItemEntity, Serializable {

    private String id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_time")
    private String videoTime;
    @SerializedName("video_status")
    private String videoStatus;
    /**
     * MyPhotoItemBean keeps the field name _request_id, while this field is renamed through the
     * annotation, so both still read the same JSON key.
     */
    @SerializedName("_request_id")
    private String requestId;
    /**
     * Unannotated, so Gson would fill it only from a key literally named isSelect; otherwise it
     * starts false and changes only through setSelect.
     */
    private boolean isSelect;
    @SerializedName("check_status")
    private String checkStatus;

    private int ItemType;

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
