/*
 * Callback that receives one message already parsed into type Data.
 */
package com.welverex.sns.game.data.websocket;

/**
 * socket 回调
 */
public interface WsListener<Data> {

    void handleData(Data data);
}
