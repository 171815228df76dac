/*
 * Base for socket messages: a public type field, read through getType, that subclasses inherit.
 */
package com.welverex.sns.game.data.websocket.response;

import java.io.Serializable;

/**
 * 接收返回消息基类
 */
public  class WsResponseBasic implements Serializable {
    /**
     * 类型
     */
    public String type;

    public String getType() {
        return this.type;
    }

}
