/*
 * Stand-in for RxWebSocket's WebSocketSubscriber (com.dhh.websocket, JitPack only, not served) under
 * the obfuscated names SocketManager overrides: a(Response) open, a(String) / a(ByteString) message,
 * c() closed, b() reconnecting. An rxjava2 Observer of b_2's socket events.
 */
package com.dhh.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.Response;
import okio.ByteString;

public abstract class e_2 implements Observer<b_2.Event> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(b_2.Event e) {
        if (e.open != null) a(e.open);
        else if (e.text != null) a(e.text);
        else if (e.bytes != null) a(e.bytes);
        else {
            c();
            b();
        }
    }

    @Override
    public void onError(Throwable t) {
        c();
    }

    @Override
    public void onComplete() {
        c();
    }

    public void a(ByteString bytes) {
    }

    public void a(Response response) {
    }

    public void a(String text) {
    }

    protected void b() {
    }

    protected void c() {
    }
}
