/*
 * Read-only room entry with room type and id, a pull url for the stream, page cover, uid, game id,
 * request id and nickname. All fields are strings with getters only, and nothing in the class sets
 * them.
 */
package com.welverex.sns.bean;

public class GameRoomBean {
    private String room_type;
    private String room_id;
    private String pull_url;
    private String page_cover;
    private String uid;
    private String game_id;
    private String _request_id;
    private String nickname;

    public String getRoom_type() {
        return room_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getPull_url() {
        return pull_url;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getUid() {
        return uid;
    }

    public String getGame_id() {
        return game_id;
    }

    public String get_request_id() {
        return _request_id;
    }

    public String getNickname() {
        return nickname;
    }
}
