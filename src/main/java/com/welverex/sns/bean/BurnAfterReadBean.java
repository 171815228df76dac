/*
 * Holds a status string and an image url. Only status has a setter, so callers can update it
 * locally.
 */
package com.welverex.sns.bean;

public class BurnAfterReadBean {
    private String status;
    private String image_url;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage_url() {
        return image_url;
    }
}
