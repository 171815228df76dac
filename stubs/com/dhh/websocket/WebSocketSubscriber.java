/*
 * Stand-in for RxWebSocket's WebSocketSubscriber (com.dhh.websocket, JitPack only, not served), as
 * SocketManager overrides it: onOpen(Response), onMessage(String) / onMessage(ByteString),
 * onClose(), onReconnect(). An rxjava2 Observer of RxWebSocket's socket events.
 */
package com.dhh.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.Response;
import okio.ByteString;

public abstract class WebSocketSubscriber implements Observer<RxWebSocket.Event> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(RxWebSocket.Event e) {
        if (e.open != null) onOpen(e.open);
        else if (e.text != null) onMessage(e.text);
        else if (e.bytes != null) onMessage(e.bytes);
        else {
            onClose();
            onReconnect();
        }
    }

    @Override
    public void onError(Throwable t) {
        onClose();
    }

    @Override
    public void onComplete() {
        onClose();
    }

    public void onMessage(ByteString bytes) {
    }

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }
}
