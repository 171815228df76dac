/*
 * Holds a string type tag and a payload of type T; both fields have getters only and no setters or
 * constructor.
 */
package com.welverex.sns.game.data.websocket.impl;

import java.io.Serializable;

public class GameResultImpl<T> implements Serializable{
    private String type;
    private T message;

    public String getType() {
        return type;
    }

    public T getMessage() {
        return message;
    }
}
