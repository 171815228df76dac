/*
 * Holds an image id and a text label, both strings, and implements Parcelable so instances can be
 * put into an Intent or Bundle. writeToParcel writes imgId then text, the Parcel constructor reads
 * them back in that same order, and CREATOR is what Android calls to rebuild single items or
 * arrays.
 */
package com.welverex.sns.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendChatBottomRvItemBean implements Parcelable {
    private String imgId;

    public FriendChatBottomRvItemBean(String imgId, String text) {
        this.imgId = imgId;
        this.text = text;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    @Override
    public String toString() {
        return "FriendChatBottomRvItemBean{" + "imgId='" + imgId + '\'' + ", text='" + text + '\'' + '}';
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Declared after the methods but still an ordinary instance field; its position has no effect.
     */
    private String text;

    @Override
    public int describeContents() {
        // Returns 0 because neither field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: swapping these writes would swap imgId and text
        // on the receiving side.
        dest.writeString(this.imgId);
        dest.writeString(this.text);
    }

    /**
     * No-arg constructor leaves both fields null.
     */
    public FriendChatBottomRvItemBean() {
    }

    protected FriendChatBottomRvItemBean(Parcel in) {
        this.imgId = in.readString();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<FriendChatBottomRvItemBean> CREATOR=new Parcelable.Creator<FriendChatBottomRvItemBean>() {
        @Override
        public FriendChatBottomRvItemBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields in the order
            // they were written.
            return new FriendChatBottomRvItemBean(source);
        }

        @Override
        public FriendChatBottomRvItemBean[] newArray(int size) {
            return new FriendChatBottomRvItemBean[size];
        }
    };
}
