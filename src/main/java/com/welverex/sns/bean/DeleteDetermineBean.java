package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * 删除朋友圈的返回结果
 */
public class DeleteDetermineBean implements Serializable {
    /**
     * Capital M in the field name, so a name-matching JSON mapper expects the key Message.
     */
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
