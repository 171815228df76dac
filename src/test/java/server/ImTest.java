package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Two OkHttp WebSocket clients against the IM stand-in, with the backend beside it. */
public class ImTest {
    private final OkHttpClient http = new OkHttpClient();
    private Backend b;
    private Im im;

    @Before public void start() { b = Backend.start(0); im = Im.start(b, 0); }
    @After public void stop() { im.stop(); b.stop(); }

    private static final class Client extends WebSocketListener {
        final BlockingQueue<String> in = new LinkedBlockingQueue<>();
        final CountDownLatch open = new CountDownLatch(1);
        WebSocket ws;
        @Override public void onOpen(WebSocket ws, Response r) { open.countDown(); }
        @Override public void onMessage(WebSocket ws, String text) { in.add(text); }

        /** The next frame of the given type (every frame has a type). */
        JsonObject next(String type) throws InterruptedException {
            for (String s; (s = in.poll(5, TimeUnit.SECONDS)) != null; ) {
                JsonObject f = new JsonParser().parse(s).getAsJsonObject();
                assertNotNull(s, f.get("type"));
                if (f.get("type").getAsString().equals(type)) return f;
            }
            throw new AssertionError("no " + type);
        }
    }

    private Client login(String uid, String token) throws InterruptedException {
        Client c = new Client();
        c.ws = http.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + im.port()).build(), c);
        assertTrue(c.open.await(5, TimeUnit.SECONDS));
        c.ws.send("{\"type\":\"connect.login\",\"data\":{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}}");
        c.ws.send("{\"type\":\"connect.ping\"}");
        return c;
    }

    private void awaitOnline(String uid) throws InterruptedException {
        for (int i = 0; i < 100 && !im.online(uid); i++) Thread.sleep(50);
        assertTrue(im.online(uid));
    }

    @Test public void textMessageReachesTheReceiversSocket() throws Exception {
        String user = "20001", anchor = "10001", token = b.tokenFor(user);
        Client sender = login(user, token), receiver = login(anchor, b.tokenFor(anchor));
        awaitOnline(user);
        awaitOnline(anchor);
        RequestBody form = new FormBody.Builder().add("to_uid", anchor).add("message", "你好").build();
        try (Response r = http.newCall(new Request.Builder().url(b.baseUrl() + "/api/Room.message/sendText")
                .header("Cookie", "token=" + token + ";uid=" + user).post(form).build()).execute()) {
            assertEquals("0", new JsonParser().parse(r.body().string()).getAsJsonObject().get("code").getAsString());
        }
        JsonObject data = receiver.next("message.send").getAsJsonObject("data");
        assertEquals(user, data.getAsJsonObject("fromUser").get("uid").getAsString());
        assertEquals("你好", data.getAsJsonObject("data").get("msg").getAsString());
        assertEquals("你好", sender.next("message.send").getAsJsonObject("data").getAsJsonObject("data").get("msg").getAsString());
    }

    @Test public void badTokenGetsLoginError() throws IOException, InterruptedException {
        Client c = login("20001", "not-a-token");
        assertEquals("400", c.next("connect.login_error").getAsJsonObject("data").get("code").getAsString());
        assertFalse(im.online("20001"));
    }
}
