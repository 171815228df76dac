/*
 * Read-only pair of love_num and share_num counts, both strings.
 */
package com.welverex.sns.bean;

public class CountBean {
    private String love_num;
    private String share_num;

    public String getLove_num() {
        return love_num;
    }

    public String getShare_num() {
        return share_num;
    }
}
