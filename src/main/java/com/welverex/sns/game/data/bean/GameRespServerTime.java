/*
 * Server time tick whose message is the current second of the round, with a status string beside
 * it.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.impl.GameResultImpl;

/**
 * serverTime：本局第几秒
 */
public class GameRespServerTime extends GameResultImpl<Integer> {
    private String status;

    public String getStatus() {
        return status;
    }
}
