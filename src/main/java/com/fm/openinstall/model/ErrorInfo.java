/*
 * Code-and-message pair passed to callbacks on failure; it has no setters.
 */
package com.fm.openinstall.model;

/**
 * data model for callback error information.
 */
public class ErrorInfo {
    /**
     * error code.
     */
    private int code;
    /**
     * error message description.
     */
    private String message;

    /**
     * Leaves the code at 0 and the message null.
     */
    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A null message prints as the text null, for example "Error : code=0,msg=null".
        StringBuilder sb = new StringBuilder("Error : ")
                .append("code=").append(getCode())
                .append(",")
                .append("msg=").append(getMessage());
        return sb.toString();
    }

}
