/*
 * Describes a read event: uid, a number count, type and clearType. Every field has a setter, so
 * code builds instances directly.
 */
package com.welverex.sns.bean;

public class ReadMessage {
    private String uid;
    /**
     * number is an int defaulting to 0, so an unset count reads as zero.
     */
    private int number;
    private String type;
    private String clearType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClearType() {
        return clearType;
    }

    public void setClearType(String clearType) {
        this.clearType = clearType;
    }
}
