/*
 * Turns each raw socket message into an object of the Type given at construction and hands it to
 * handleData on the Android main thread. The dispatcher calls dispathMessage, parsing runs on the
 * calling thread, and subclasses supply handleData.
 */
package com.welverex.sns.game.data.websocket.impl;

import com.calnovia.socket.listener.MessageDispatcher;
import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.websocket.WsListener;
import com.welverex.sns.utils.AppLogger;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import java.lang.reflect.Type;

/**
 * ws 数据接收
 */
public abstract class WsResponseListener<T> implements MessageDispatcher, WsListener<T>{
    /**
     * 解析格式
     */
    private Type mClass;

    /**
     * The Type may be parameterized, such as one taken from a TypeToken, so generic payloads can
     * be parsed.
     */
    public WsResponseListener(Type type) {
        mClass = type;
    }

    @Override
    public void dispathMessage(String message) throws Exception {
        AppLogger.debug("dispathMessage() ", "message =" + message);
        // GoGson.toClass runs before Observable.just is built, so any exception it throws leaves
        // this method and never reaches the error action below.
        Observable.just(GoGson.<T>toClass(message, mClass))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<T>() {
                    @Override
                    public void call(T t) {
                        // Runs on the main thread because of observeOn, so subclasses may touch
                        // views here.
                        handleData(t);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // errors are ignored
                    }
                });
    }

}
