/*
 * One entry in a multi-type list, pairing an image id with the view type that decides its layout.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class OpinionFeedbackAddPhotoBean implements MultiItemEntity, Serializable {
    /**
     * Public as well as having accessors, so code may write it directly instead of going through
     * setImageId.
     */
    public String imageId;
    private int ItemType;

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public String toString() {
        return "OpinionFeedbackAddPhotoBean{" +
                "imageId='" + imageId + '\'' +
                ", ItemType=" + ItemType +
                '}';
    }

    /**
     * The only constructor, so every instance starts with both values set.
     */
    public OpinionFeedbackAddPhotoBean(String imageId, int itemType) {
        this.imageId = imageId;
        ItemType = itemType;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }
}
