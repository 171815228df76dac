/*
 * Stand-in for RxWebSocket (com.dhh.websocket, JitPack only, not served), as SocketManager calls
 * it: setConfig(config) sets the config, get(url) gives one shared rxjava2 Observable per url
 * over an OkHttp WebSocket (events on the main thread; after a drop it reconnects once the configured
 * interval has passed; the socket closes when the last subscriber goes), send(url, text) sends on it.
 */
package com.dhh.websocket;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class RxWebSocket {
    /** One socket event: opened, a text or binary message, or (all null) the socket dropped. */
    public static final class Event {
        final Response open;
        final String text;
        final ByteString bytes;

        Event(Response open, String text, ByteString bytes) {
            this.open = open;
            this.text = text;
            this.bytes = bytes;
        }
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, Observable<Event>> observables = new ConcurrentHashMap<>();
    private static final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private static volatile Config config = new Config.Builder().build();

    private RxWebSocket() {
    }

    public static void setConfig(Config c) {
        config = c;
    }

    public static Observable<Event> get(String url) {
        return observables.computeIfAbsent(url, u -> Observable.<Event>create(e -> open(u, e))
                .retryWhen(drops -> drops.flatMap(t -> Observable.timer(config.interval, config.unit)))
                .share()
                .observeOn(AndroidSchedulers.mainThread()));
    }

    public static void send(String url, String text) {
        WebSocket ws = sockets.get(url);
        if (ws != null) ws.send(text);
        else log(url + " not open, dropped: " + text);
    }

    private static void open(String url, ObservableEmitter<Event> e) {
        WebSocket ws = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                log(url + " open");
                sockets.put(url, ws);
                e.onNext(new Event(response, null, null));
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                e.onNext(new Event(null, text, null));
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                e.onNext(new Event(null, null, bytes));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                drop(url, ws, e, new IOException("closed " + code + " " + reason));
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(url, ws, e, t);
            }
        });
        e.setCancellable(() -> {
            sockets.remove(url, ws);
            ws.close(1000, null);
        });
    }

    private static void drop(String url, WebSocket ws, ObservableEmitter<Event> e, Throwable t) {
        log(url + " dropped: " + t);
        sockets.remove(url, ws);
        e.onNext(new Event(null, null, null));
        e.tryOnError(t);
    }

    private static void log(String msg) {
        if (config.showLog) Log.d("RxWebSocket", msg);
    }
}
