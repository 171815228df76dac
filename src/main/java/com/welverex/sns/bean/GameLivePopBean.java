/*
 * Pairs a popularity value with a room id, both strings; matching a room means comparing room_id
 * with equals, and popularity must be parsed before numeric use.
 */
package com.welverex.sns.bean;

public class GameLivePopBean {
    private String popularity;
    private String room_id;

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
