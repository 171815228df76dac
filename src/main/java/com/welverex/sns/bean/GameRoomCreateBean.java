/*
 * Read-only pair of a room_id and a push_url, the same two fields CreateBean holds.
 */
package com.welverex.sns.bean;

public class GameRoomCreateBean {
    private String room_id;
    private String push_url;

    public String getRoom_id() {
        return room_id;
    }

    public String getPush_url() {
        return push_url;
    }
}
