package com.welverex.sns.game.data.websocket.impl;

import com.calnovia.socket.listener.MessageDispatcher;
import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.websocket.WsListener;
import com.welverex.sns.utils.AppLogger;

import e.a.b.a_2;
import e.e_2;

import java.lang.reflect.Type;

/**
 * ws 数据接收
 */
public abstract class WsResponseListener<T> implements MessageDispatcher, WsListener<T>{
    /**
     * 解析格式
     */
    private Type mClass;

    public WsResponseListener(Type type) {
        mClass = type;
    }

    @Override
    public void dispathMessage(String message) throws Exception {
        AppLogger.debug("dispathMessage() ", "message =" + message);
        e_2.a(GoGson.toClass(message, mClass))
                .a(a_2.a())
                .a(new e.c.b_2<T>() {
                    @Override
                    public void call(T t) {
                        handleData(t);
                    }
                }, new e.c.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // errors are ignored
                    }
                });
    }

}
