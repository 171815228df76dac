/*
 * Bet reply from the game socket; on top of the base response fields, it carries the balance
 * field.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.response.WsResponseBasic;

/**
 * no_money：余额不足，下注未成功
 */
public class GameBetResult extends WsResponseBasic {
    private int balance;

    public int getBalance() {
        return balance;
    }
}
