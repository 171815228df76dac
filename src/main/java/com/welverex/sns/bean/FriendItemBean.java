/*
 * Holds one row of a friend list: image id, name, latest message, time, message count and the
 * other user's uid, all as strings. The six-argument constructor is the only constructor, so
 * callers must supply every value; Java serialization still works because the first
 * non-serializable superclass, Object, has a no-arg constructor.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class FriendItemBean implements Serializable {
    /**
     * Explicit serialVersionUID fixes the stream version, so adding a field does not make older
     * serialized copies fail to load.
     */
    private static final long serialVersionUID = 7833363437855747646L;
    private String imgId;
    private String name;
    private String message;
    private String time;
    /**
     * Count kept as text, so "10" sorts before "9" with compareTo; parse it before ordering or
     * adding.
     */
    private String messageNumber;
    private String otherUid;

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    /**
     * Assigns time before message, but each parameter goes to its own field, so argument order is
     * imgId, name, message, time, messageNumber, otherUid.
     */
    public FriendItemBean(String imgId, String name, String message, String time, String messageNumber, String otherUid) {
        this.imgId = imgId;
        this.name = name;
        this.time = time;
        this.message = message;
        this.messageNumber = messageNumber;
        this.otherUid = otherUid;
    }

    @Override
    public String toString() {
        // Prints every field except otherUid.
        return "FriendItemBean{" + "imgId='" + imgId + '\'' + ", name='" + name + '\'' + ", message='" + message + '\'' + ", time='" + time + '\'' + ", messageNumber='" + messageNumber + '\'' + '}';
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber;
    }
}
