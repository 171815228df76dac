/*
 * Holds one message string, readable only through its getter.
 */
package com.welverex.sns.refoctbean;

public class VideoBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
