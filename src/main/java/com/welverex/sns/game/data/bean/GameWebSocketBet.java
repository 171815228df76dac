/*
 * Request for game start and betting. It adds nothing to the login request and passes all ten
 * string fields straight to it, so both carry the same fields.
 */
package com.welverex.sns.game.data.bean;

/**
 * 游戏socket请求：开始游戏(gameStart)、下注(gamePlay，position 1-3，money 金额)
 */
public class GameWebSocketBet extends GameWebSocketLogin {

    public GameWebSocketBet(String type, String room_id, String token, String uid, String nickname, String game_type,
                            String position, String money, String extra, String avatar) {
        super(type, room_id, token, uid, nickname, game_type, position, money, extra, avatar);
    }
}
