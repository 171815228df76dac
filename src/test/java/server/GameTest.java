package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/** Plays a round on the game socket stand-in as the app's SocketClient does (length-prefixed JSON frames). */
public class GameTest {
    private static Backend b;
    private static Game g;

    @BeforeClass public static void start() { b = Backend.start(0); g = Game.start(b, 0, 3); }
    @AfterClass public static void stop() { g.stop(); b.stop(); }

    private static final class Client implements AutoCloseable {
        final Socket s; final DataInputStream in; final DataOutputStream out;
        Client() throws IOException { s = new Socket("127.0.0.1", g.port()); s.setSoTimeout(15000); in = new DataInputStream(s.getInputStream()); out = new DataOutputStream(s.getOutputStream()); }
        void send(String... kv) throws IOException {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
            byte[] body = o.toString().getBytes(StandardCharsets.UTF_8);
            out.writeInt(4 + body.length); out.write(body); out.flush();
        }
        JsonObject next(String type) throws IOException {
            while (true) {
                byte[] body = new byte[in.readInt() - 4];
                in.readFully(body);
                JsonObject o = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (o.get("type").getAsString().equals(type)) return o;
            }
        }
        public void close() throws IOException { s.close(); }
    }

    private static void bet(Client c, String uid, String token, String position, String money) throws IOException {
        c.send("type", "gamePlay", "room_id", "g1", "token", token, "uid", uid, "position", position, "money", money);
    }

    @Test public void aRoundTakesBetsAndPaysTheBiggestHandFromTheBackendBalance() throws IOException {
        String uid = b.addUser("1", "13900000077", "玩家", 100), token = b.tokenFor(uid);
        try (Client c = new Client()) {
            c.send("type", "login", "room_id", "g1", "token", token, "uid", uid, "nickname", "玩家", "avatar", "");
            assertEquals(3, c.next("config").getAsJsonObject("config").get("end_time").getAsInt());
            assertEquals(0, c.next("login").getAsJsonObject("message").getAsJsonArray("userFill").get(1).getAsInt());
            while (c.next("serverTime").get("message").getAsInt() != 1) { }
            bet(c, uid, token, "2", "500");
            assertEquals(100, c.next("no_money").get("balance").getAsInt());
            bet(c, uid, token, "2", "30");
            JsonObject fill = c.next("userFill");
            assertEquals(30, fill.getAsJsonArray("message").get(1).getAsInt());
            assertEquals(70, fill.get("balance").getAsInt());
            assertEquals("30", c.next("peopleFill").getAsJsonArray("message").get(1).getAsString());
            assertEquals(70, b.coins(uid));
            JsonObject open = c.next("openCard").getAsJsonObject("message");
            int best = open.get("biggest_cards").getAsInt();
            assertEquals(3, open.getAsJsonArray("card").size());
            assertEquals(5, open.getAsJsonArray("card").get(0).getAsJsonArray().size());
            JsonObject result = c.next("result");
            assertEquals(best == 2 ? 60 : 0, result.get("message").getAsInt());
            assertEquals(b.coins(uid), result.get("balance").getAsLong());
            assertEquals(best == 2 ? 130 : 70, b.coins(uid));
        }
    }

    @Test public void aBadTokenIsRefused() throws IOException {
        String uid = b.addUser("1", "13900000078", "玩家2", 100);
        try (Client c = new Client()) {
            c.send("type", "login", "room_id", "g1", "token", "nope", "uid", uid);
            assertEquals(-1, c.in.read());
        }
    }

    @Test public void bullHandsRankAsTheGameSays() {
        // spade 10, club J, heart Q, diamond K, spade 5 -> three tens, rest 10+5 -> cow_5
        assertEquals("cow_5", Game.cowName(Game.cow(new int[]{9, 13 + 10, 26 + 11, 39 + 12, 4})));
        assertEquals("cow_10", Game.cowName(Game.cow(new int[]{9, 13 + 10, 26 + 11, 39 + 12, 13 + 9})));
        assertEquals("no_cow", Game.cowName(Game.cow(new int[]{0, 1, 13 + 3, 26 + 5, 39 + 7})));
        assertEquals("bomb", Game.cowName(Game.cow(new int[]{6, 13 + 6, 26 + 6, 39 + 6, 2})));
        assertEquals("suit_cow", Game.cowName(Game.cow(new int[]{10, 13 + 11, 26 + 12, 39 + 10, 11})));
        assertEquals("little_cow", Game.cowName(Game.cow(new int[]{0, 13, 1, 14, 2})));
        assertTrue(Game.compare(new int[]{9, 13 + 10, 26 + 11, 39 + 12, 13 + 9}, new int[]{9 + 13 * 2, 10, 11, 12, 4}) > 0);
        // same bull: the highest card decides (spade K over heart K)
        assertTrue(Game.compare(new int[]{12, 0, 1, 2, 3 + 13}, new int[]{26 + 12, 13, 14, 15, 3 + 26}) > 0);
    }
}
