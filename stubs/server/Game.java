/*
 * Stand-in for the card game room's socket server (the peer of com.calnovia.socket.SocketClient):
 * TCP on 127.0.0.1, each frame a 4-byte big-endian length that counts itself, then a UTF-8 JSON
 * body {"type":..}. A login (uid + token checked with the Backend) joins the room of its room_id.
 * Each room plays rounds of T = roundSeconds (the config's end_time): serverTime 1..T once a
 * second; bets (gamePlay, position 1-3) taken at 1..T-2 from the player's coins in the Backend;
 * three hands of five cards dealt at T-1 (openCard) and ranked as bull hands; at T the biggest hand
 * pays twice the stake on it (result, public_notice, room history); then PAUSE s for the reveal.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Game {
    static final int PAUSE = 8, ODDS = 2;
    static final String[] SUITS = {"spade", "club", "heart", "diamond"}, FACES = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    /** Suit order when the highest cards of two hands have the same rank: spade, heart, club, diamond. */
    static final int[] SUIT_RANK = {3, 1, 2, 0};
    private static final Gson GSON = new Gson();
    private final Backend backend;
    private final ServerSocket server;
    private final int time;
    private final Map<String, Room> rooms = new HashMap<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "game-tick"));
    private final Random rnd = new Random();

    /** One room's round: t is the second of the round (0 before the first). */
    private static final class Room {
        final String id; int t; int[] cards; int best;
        final Set<Conn> conns = new LinkedHashSet<>();
        final Map<String, int[]> bets = new LinkedHashMap<>();
        Room(String id) { this.id = id; }
        int[] total() { int[] s = new int[3]; for (int[] b : bets.values()) for (int i = 0; i < 3; i++) s[i] += b[i]; return s; }
    }

    private final class Conn {
        final Socket s; final DataOutputStream out; String uid; Room room;
        Conn(Socket s) throws IOException { this.s = s; out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream())); }
        void send(Map<String, Object> msg) {
            byte[] body = GSON.toJson(msg).getBytes(StandardCharsets.UTF_8);
            try { synchronized (out) { out.writeInt(4 + body.length); out.write(body); out.flush(); } } catch (IOException e) { close(); }
        }
        void close() { try { s.close(); } catch (IOException ignored) { } }
    }

    private Game(Backend backend, int port, int roundSeconds) throws IOException {
        this.backend = backend;
        time = Math.max(3, roundSeconds);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        backend.cow("127.0.0.1", port());
        daemon(this::accept, "game-accept").start();
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Starts on 127.0.0.1 at port (0 = ephemeral) with rounds of roundSeconds (at least 3); the Backend's Home.Domain/lists hands out its address. */
    public static Game start(Backend backend, int port, int roundSeconds) {
        try { return new Game(backend, port, roundSeconds); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public int port() { return server.getLocalPort(); }

    public synchronized void stop() {
        ticker.shutdownNow();
        try { server.close(); } catch (IOException ignored) { }
        for (Room r : rooms.values()) for (Conn c : r.conns) c.close();
    }

    private static Thread daemon(Runnable r, String name) { Thread t = new Thread(r, name); t.setDaemon(true); return t; }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                daemon(() -> read(c), "game-conn").start();
            } catch (IOException e) { return; }
        }
    }

    private void read(Conn c) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(c.s.getInputStream()))) {
            while (true) {
                int len = in.readInt();
                if (len < 4) break;
                byte[] body = new byte[len - 4];
                in.readFully(body);
                if (body.length > 0) handle(c, new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            synchronized (this) { if (c.room != null) c.room.conns.remove(c); }
            c.close();
        }
    }

    private static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private synchronized void handle(Conn c, JsonObject m) {
        switch (s(m, "type")) {
            case "login": {
                String uid = s(m, "uid");
                if (c.uid != null || !backend.validToken(uid, s(m, "token")) || s(m, "room_id").isEmpty()) { c.close(); return; }
                c.uid = uid;
                c.room = rooms.computeIfAbsent(s(m, "room_id"), Room::new);
                c.room.conns.add(c);
                c.send(Map.of("type", "config", "config", Map.of("end_time", time, "bet_save_time", time - 2)));
                c.send(Map.of("type", "login", "message", Map.of("peopleFill", c.room.total(), "userFill", c.room.bets.getOrDefault(uid, new int[3]))));
                break;
            }
            case "gamePlay": bet(c, s(m, "position"), s(m, "money")); break;
            case "logout": c.close(); break;
            default: break;
        }
    }

    private void bet(Conn c, String position, String money) {
        Room r = c.room;
        int pos, amount;
        try { pos = Integer.parseInt(position); amount = Integer.parseInt(money); } catch (NumberFormatException e) { return; }
        if (r == null || pos < 1 || pos > 3 || amount <= 0 || r.t < 1 || r.t > time - 2) return;
        if (!backend.addCoins(c.uid, -amount, "游戏下注")) {
            c.send(Map.of("type", "no_money", "balance", backend.coins(c.uid)));
            return;
        }
        int[] mine = r.bets.computeIfAbsent(c.uid, k -> new int[3]);
        mine[pos - 1] += amount;
        c.send(Map.of("type", "userFill", "message", mine, "balance", backend.coins(c.uid)));
        int[] total = r.total();
        broadcast(r, Map.of("type", "peopleFill", "message", new String[]{"" + total[0], "" + total[1], "" + total[2]}));
    }

    private void broadcast(Room r, Map<String, Object> msg) { for (Conn c : new ArrayList<>(r.conns)) c.send(msg); }

    private synchronized void tick() {
        try {
            for (Iterator<Room> it = rooms.values().iterator(); it.hasNext(); ) {
                Room r = it.next();
                if (++r.t > time + PAUSE) {
                    if (r.conns.isEmpty()) { it.remove(); continue; }
                    r.t = 1; r.bets.clear(); r.cards = null;
                }
                if (r.t <= time) broadcast(r, Map.of("type", "serverTime", "message", r.t, "status", ""));
                if (r.t == time - 1) deal(r);
                if (r.t == time) settle(r);
            }
        } catch (RuntimeException e) { e.printStackTrace(); }
    }

    private void deal(Room r) {
        List<Integer> deck = new ArrayList<>();
        for (int i = 0; i < 52; i++) deck.add(i);
        Collections.shuffle(deck, rnd);
        r.cards = new int[15];
        for (int i = 0; i < 15; i++) r.cards[i] = deck.get(i);
        List<List<List<String>>> groups = new ArrayList<>();
        List<String> cows = new ArrayList<>();
        r.best = 1;
        for (int g = 0; g < 3; g++) {
            int[] hand = Arrays.copyOfRange(r.cards, g * 5, g * 5 + 5);
            List<List<String>> group = new ArrayList<>();
            for (int c : hand) group.add(List.of(SUITS[c / 13], FACES[c % 13], "" + Math.min(10, c % 13 + 1), "" + (c % 13 + 1)));
            groups.add(group);
            cows.add(cowName(cow(hand)));
            if (g > 0 && compare(hand, Arrays.copyOfRange(r.cards, (r.best - 1) * 5, r.best * 5)) > 0) r.best = g + 1;
        }
        broadcast(r, Map.of("type", "openCard", "message", Map.of("card", groups, "cows", cows, "biggest_cards", r.best)));
    }

    private void settle(Room r) {
        if (r.cards == null) return;
        Map<String, Integer> won = new LinkedHashMap<>();
        for (Map.Entry<String, int[]> e : r.bets.entrySet()) {
            int pay = e.getValue()[r.best - 1] * ODDS;
            if (pay > 0 && backend.addCoins(e.getKey(), pay, "游戏赢取")) won.put(e.getKey(), pay);
        }
        for (Conn c : new ArrayList<>(r.conns)) c.send(Map.of("type", "result", "message", won.getOrDefault(c.uid, 0), "balance", backend.coins(c.uid)));
        List<Map<String, Object>> notice = new ArrayList<>();
        for (Map.Entry<String, Integer> e : won.entrySet()) {
            User u = backend.user(e.getKey());
            notice.add(Map.of("nickname", u.nickname(), "avatar", u.get("avatar"), "win_money", e.getValue()));
        }
        if (!notice.isEmpty()) broadcast(r, Map.of("type", "public_notice", "message", notice));
        backend.addGameResult(r.id, "" + r.best);
    }

    /** Bull value of a hand of five cards (0-51): the Cows type number the app reads. */
    static int cow(int[] hand) {
        int[] rank = new int[5];
        int sum = 0, small = 0, faces = 0;
        Map<Integer, Integer> same = new HashMap<>();
        for (int i = 0; i < 5; i++) {
            rank[i] = hand[i] % 13 + 1;
            sum += Math.min(10, rank[i]);
            if (rank[i] < 5) small++;
            if (rank[i] > 10) faces++;
            same.merge(rank[i], 1, Integer::sum);
        }
        if (small == 5 && sum <= 10) return 14;
        if (same.containsValue(4)) return 13;
        if (faces == 5) return 12;
        for (int a = 0; a < 5; a++) for (int b = a + 1; b < 5; b++) for (int c = b + 1; c < 5; c++) {
            int three = Math.min(10, rank[a]) + Math.min(10, rank[b]) + Math.min(10, rank[c]);
            if (three % 10 == 0) { int rest = (sum - three) % 10; return rest == 0 ? 10 : rest; }
        }
        return 0;
    }

    static String cowName(int cow) {
        return cow == 14 ? "little_cow" : cow == 13 ? "bomb" : cow == 12 ? "suit_cow" : cow == 0 ? "no_cow" : "cow_" + cow;
    }

    /** Hands compare by bull value, then by their highest card (rank, then suit). */
    static int compare(int[] a, int[] b) {
        int d = Integer.compare(cow(a), cow(b));
        return d != 0 ? d : Integer.compare(high(a), high(b));
    }

    private static int high(int[] hand) {
        int h = 0;
        for (int c : hand) h = Math.max(h, (c % 13) * 4 + SUIT_RANK[c / 13]);
        return h;
    }
}
