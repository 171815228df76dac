/*
 * Holds a single status string with a getter and no setter.
 */
package com.welverex.sns.bean;

public class GuideBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
