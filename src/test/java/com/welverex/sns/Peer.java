package com.welverex.sns;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The other party of a test, played through the stand-in servers as its own client would (one
 * Robolectric process holds one app): HTTP with its session cookie, and its IM socket.
 */
public final class Peer extends WebSocketListener {
    private static final OkHttpClient HTTP = new OkHttpClient();
    public final String uid;
    public final String token;
    private final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private WebSocket socket;

    public Peer(String uid) {
        Host.servers();
        this.uid = uid;
        this.token = Host.backend.tokenFor(uid);
    }

    /** A new user's first log-in from another phone as the app sends it: WeChat log-in, the install's channel (app_channel) in the cookie. */
    public static Peer firstLogin(String channel) {
        JsonObject r = post("api/User.Account/loginByThird", "channel=" + channel + ";",
                Map.of("type", "0", "openid", java.util.UUID.randomUUID().toString(), "access_token", "wx-token"));
        return new Peer(r.getAsJsonObject("data").get("uid").getAsString());
    }

    /** Posts a form to the backend as this user; returns the parsed {code, msg, data}. */
    public JsonObject post(String path, Map<String, String> params) {
        return post(path, "uid=" + uid + ";token=" + token + ";", params);
    }

    private static JsonObject post(String path, String cookie, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        Request r = new Request.Builder().url(Host.backend.baseUrl() + "/" + path).header("Cookie", cookie).post(form.build()).build();
        try (Response response = HTTP.newCall(r).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens this user's IM socket and logs it in. */
    public Peer connect() {
        socket = HTTP.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + Host.im.port()).build(), this);
        socket.send("{\"type\":\"connect.login\",\"data\":{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}}");
        for (int i = 0; i < 100 && !Host.im.online(uid); i++) Host.sleep(50);
        return this;
    }

    /** The next frame of the given type that reached this user's socket (null after 5 s). */
    public JsonObject next(String type) {
        try {
            for (JsonObject f; (f = frames.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (type.equals(f.get("type").getAsString())) return f;
            }
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Like next(type), but runs the app's main looper while waiting (for app sends that pass through its UI thread). */
    public JsonObject await(String type) {
        JsonObject[] got = new JsonObject[1];
        Host.await(() -> {
            for (JsonObject f; got[0] == null && (f = frames.poll()) != null; ) if (type.equals(f.get("type").getAsString())) got[0] = f;
            return got[0] != null;
        }, 10000);
        return got[0];
    }

    public void close() {
        if (socket != null) socket.close(1000, null);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        frames.add(new JsonParser().parse(text).getAsJsonObject());
    }
}
