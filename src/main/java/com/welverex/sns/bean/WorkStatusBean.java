/*
 * Holds one read-only workStatus string with camelCase naming.
 */
package com.welverex.sns.bean;

public class WorkStatusBean {
    private String workStatus;

    public String getWorkStatus() {
        return workStatus;
    }
}
