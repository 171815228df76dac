package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/** Drives the backend stand-in over real HTTP as the app does (form POST, session cookie). */
public class BackendTest {
    private static Backend b;

    @BeforeClass public static void start() { b = Backend.start(0); }
    @AfterClass public static void stop() { b.stop(); }

    private static JsonObject post(String path, String uid, String token, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(b.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Cookie", "os=android;token=" + token + ";uid=" + uid + ";");
        try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
    private static String code(JsonObject r) { return r.get("code").getAsString(); }

    @Test public void phoneLoginMakesAnIncompleteUserThatCompletesItsProfile() throws IOException {
        assertEquals("1", code(post("api/User.Account/getphonecode", null, null, "phone", "123")));
        assertEquals("0", code(post("api/User.Account/getphonecode", null, null, "phone", "13712345678")));
        String sms = b.lastCode("13712345678");
        assertEquals("1", code(post("api/User.Account/loginByPhone", null, null, "phone", "13712345678", "code", "x" + sms)));
        JsonObject user = post("api/User.Account/loginByPhone", null, null, "phone", "13712345678", "code", sms).getAsJsonObject("data");
        String uid = user.get("uid").getAsString(), token = user.get("token").getAsString();
        assertEquals("401", code(post("api/System.Msg/msg_count", uid, "bad", new String[0])));
        assertEquals("1007", code(post("api/System.Msg/msg_count", uid, token)));
        assertEquals("0", code(post("api/User.Info/update", uid, token, "nickname", "新主播", "handheld_photo", "1",
                "profession", "学生", "hobby", "唱歌", "phone", "13712345678")));
        assertEquals("0", code(post("api/System.Msg/msg_count", uid, token)));
        assertEquals("2", b.user(uid).type());
    }

    @Test public void listsPageByRequestId() throws IOException {
        String token = b.tokenFor("20001");
        JsonObject first = post("api/Room.gift/lists", "20001", token, "_request_id", "0", "_rows", "4").getAsJsonObject("data");
        assertEquals(4, first.getAsJsonArray("list").size());
        String last = first.getAsJsonArray("list").get(3).getAsJsonObject().get("_request_id").getAsString();
        JsonObject next = post("api/Room.gift/lists", "20001", token, "_request_id", last, "_rows", "4").getAsJsonObject("data");
        assertEquals(2, next.getAsJsonArray("list").size());
        assertNotEquals(last, next.getAsJsonArray("list").get(0).getAsJsonObject().get("_request_id").getAsString());
    }

    @Test public void profileUpdateShowsOnReRead() throws IOException {
        String token = b.tokenFor("20003");
        assertEquals("0", code(post("api/User.Info/update", "20003", token, "nickname", "小明同学", "hobby", "篮球")));
        JsonObject info = post("api/User.Info/getInfo", "20003", token, "to_uid", "20003").getAsJsonObject("data");
        assertEquals("小明同学", info.get("nickname").getAsString());
        assertEquals("篮球", info.get("hobby").getAsString());
        assertEquals("1006", code(post("api/User.Info/update", "20003", token, "nickname", "小雨")));
    }

    @Test public void giftsMoveCoinsAndFailWhenShort() throws IOException {
        String token = b.tokenFor("20001");
        long before = b.coins("20001"), diamonds = b.user("10001").diamond;
        JsonObject r = post("api/Room.gift/sendGift", "20001", token, "room_id", "", "gift_id", giftId("20001", token, "玫瑰"), "gift_num", "2", "to_uid", "10001");
        assertEquals("0", code(r));
        assertEquals(before - 20, b.coins("20001"));
        assertEquals(String.valueOf(before - 20), r.getAsJsonObject("data").get("coin").getAsString());
        assertEquals(diamonds + 20, b.user("10001").diamond);
        assertTrue(b.pushesTo("10001").stream().anyMatch(p -> p.type().equals("message.send")));

        String poor = b.tokenFor("20002");
        JsonObject short_ = post("api/Room.gift/sendGift", "20002", poor, "gift_id", giftId("20002", poor, "跑车"), "gift_num", "1", "to_uid", "10001");
        assertEquals("1004", code(short_));
        assertEquals("30", short_.getAsJsonObject("data").get("coin").getAsString());
        assertEquals(30, b.coins("20002"));
    }

    private static String giftId(String uid, String token, String name) throws IOException {
        for (var g : post("api/Room.gift/lists", uid, token, "_rows", "20").getAsJsonObject("data").getAsJsonArray("list"))
            if (g.getAsJsonObject().get("name").getAsString().equals(name)) return g.getAsJsonObject().get("requestId").getAsString();
        throw new AssertionError(name);
    }
}
