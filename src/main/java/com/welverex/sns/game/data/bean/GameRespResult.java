/*
 * Round result whose message is the coins won, zero meaning no win, plus the balance.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.impl.GameResultImpl;

/**
 * result：本局赢得的金币(0 为未中)和余额
 */
public class GameRespResult extends GameResultImpl<Integer> {
    private int balance;

    public int getBalance() {
        return balance;
    }
}
