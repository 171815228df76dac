/*
 * Holds one string status value, null until set, with a plain getter and setter.
 */
package com.welverex.sns.bean;

public class AnchorChatStatusBean {

    private String contactStatus;

    public String getContactStatus() {
        return contactStatus;
    }

    public void setContactStatus(String contactStatus) {
        this.contactStatus = contactStatus;
    }
}
