/*
 * Socket message carrying a coin amount as a string, plus the type field it inherits.
 */
package com.welverex.sns.game.data.websocket.response;

/**
 * 返回金币金额
 */
public class Coin extends WsResponseBasic {
    /**
     * 金额
     */
    public String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
