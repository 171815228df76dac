/*
 * Reply whose int array message is the user's own bet per position, plus the current balance.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.impl.GameResultImpl;

/**
 * userFill：自己在三门的下注和余额
 */
public class GameRespUserFill extends GameResultImpl<int[]> {
    private int balance;

    public int getBalance() {
        return balance;
    }
}
