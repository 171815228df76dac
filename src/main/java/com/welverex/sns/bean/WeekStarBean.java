/*
 * Holds one read-only toUid string; its key is camelCase.
 */
package com.welverex.sns.bean;

public class WeekStarBean {
    private String toUid;

    public String getToUid() {
        return toUid;
    }
}
