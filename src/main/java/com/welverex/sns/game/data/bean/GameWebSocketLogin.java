/*
 * Request body for entering a game room over the socket. Every field is a string, including
 * position and money, and each is set only through the constructor, with no getters.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.request.WsRequestBasic;

/**
 * 游戏socket请求：进入房间(login)
 */
public class GameWebSocketLogin extends WsRequestBasic {
    private String type;
    private String room_id;
    private String token;
    private String uid;
    private String nickname;
    private String game_type;
    /**
     * GameWebSocketBet reuses these two fields for the betting position and the amount.
     */
    private String position;
    private String money;
    private String extra;
    private String avatar;

    public GameWebSocketLogin(String type, String room_id, String token, String uid, String nickname, String game_type,
                              String position, String money, String extra, String avatar) {
        this.type = type;
        this.room_id = room_id;
        this.token = token;
        this.uid = uid;
        this.nickname = nickname;
        this.game_type = game_type;
        this.position = position;
        this.money = money;
        this.extra = extra;
        this.avatar = avatar;
    }
}
