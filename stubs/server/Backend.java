/*
 * Stand-in for the app's HTTP backend (its api/web/file servers can't be had here): a small
 * in-memory server on 127.0.0.1 answering every path the app calls (form POST or GET query, JSON
 * {code,msg,data}), the OSS upload endpoint the Aliyun SDK talks to, and the in-app H5 pages.
 * Events that must reach a user's IM socket go to the Push hook (and are logged in pushes()).
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public final class Backend {

    /** Receives every event for a user's socket; {@link Pushed#frame()} is the JSON the IM sends. */
    public interface Push { void push(Pushed p); }

    public record Pushed(String toUid, String type, Object data, String requestId) {
        public Map<String, Object> frame() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", type);
            if (requestId != null) m.put("_request_id", requestId);
            m.put("data", data);
            return m;
        }
    }

    /** A non-"0" answer: code, msg and optional data. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code; final Object data;
        Fail(String code, String msg) { this(code, msg, null); }
        Fail(String code, String msg, Object data) { super(msg, null, false, false); this.code = code; this.data = data; }
    }

    interface Route { Object run(Req q); }

    /** One API call: its params, the signed-in user (null on open paths) and the exchange. */
    static final class Req {
        final Backend b; final Map<String, String> p; final User me; final HttpExchange ex;
        Req(Backend b, Map<String, String> p, User me, HttpExchange ex) { this.b = b; this.p = p; this.me = me; this.ex = ex; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String need(String k) { String v = s(k); if (v.isEmpty()) throw new Fail("1", "缺少参数" + k); return v; }
        int n(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        long cursor() { try { return Long.parseLong(s("_request_id")); } catch (NumberFormatException e) { return 0; } }
        int rows() { return Math.max(1, n("_rows", 20)); }
        User user(String k) { return b.userOf(need(k)); }
        User to() { return p.containsKey("to_uid") && !s("to_uid").isEmpty() ? user("to_uid") : me; }
    }

    static final Gson GSON = new Gson();
    final HttpServer http;
    final String base;
    final Random rnd = new Random();
    String imHost = "127.0.0.1", cowHost = "127.0.0.1";
    int imPort, cowPort;
    private final Map<String, Route> open = new HashMap<>(), auth = new HashMap<>();
    private final List<Pushed> pushes = new CopyOnWriteArrayList<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile Push hook;
    private long seq = 1000;
    private final java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "backend-tick"); t.setDaemon(true); return t; });

    // shared state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    String androidState = "100000", payType = "1";
    Map<String, Object> upgrade = row("version", "1", "version_name", "1.0", "desc", "", "force", "0", "url", "");
    final Users usersArea; final Chat chat; final Rooms rooms; final Wallet wallet; final Files files;

    private Backend(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        files = new Files(this);
        usersArea = new Users(this);
        chat = new Chat(this);
        rooms = new Rooms(this);
        wallet = new Wallet(this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        open("api/Home.Domain/lists", q -> row("api", base, "web", base, "im", imHost, "im_port", imPort, "cow", cowHost, "cow_port", cowPort));
        usersArea.seed(); chat.seed(); rooms.seed(); wallet.seed();
        http.start();
        ticker.scheduleWithFixedDelay(() -> { synchronized (this) { rooms.tick(); } }, 5, 5, TimeUnit.SECONDS);
    }

    /** Starts on 127.0.0.1 at the given port (0 = ephemeral). */
    public static Backend start(int port) {
        try { return new Backend(port); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public String baseUrl() { return base; }
    public void stop() { ticker.shutdownNow(); http.stop(0); pool.shutdownNow(); }
    /** The IM socket address Home.Domain/lists hands out. */
    public Backend im(String host, int port) { imHost = host; imPort = port; return this; }
    /** The game socket address Home.Domain/lists hands out. */
    public Backend cow(String host, int port) { cowHost = host; cowPort = port; return this; }
    /** Another stand-in's paths on this server (e.g. the OpenInstall one). */
    public void mount(String contextPath, HttpHandler h) { http.createContext(contextPath, h); }
    public void setPush(Push p) { hook = p; }
    public List<Pushed> pushes() { return new ArrayList<>(pushes); }
    public List<Pushed> pushesTo(String uid) { return pushes.stream().filter(p -> p.toUid().equals(uid)).toList(); }
    public void clearPushes() { pushes.clear(); }
    /** One request the server got: its path, form/query params and cookie values. */
    public record Call(String path, Map<String, String> params, Map<String, String> cookie) {}
    /** The requests the server got on a path (case-insensitive), oldest first. */
    public List<Call> calls(String path) { synchronized (calls) { return calls.stream().filter(c -> c.path().equalsIgnoreCase(path)).toList(); } }

    // test accessors
    public synchronized User user(String uid) { return users.get(uid); }
    public synchronized User userByPhone(String phone) { return find(u -> phone.equals(u.f.get("phone")) && !u.cancelled); }
    public synchronized String lastCode(String phone) { return smsCodes.get(phone); }
    public synchronized long coins(String uid) { return users.get(uid).coin; }
    public synchronized void setCoins(String uid, long coins) { users.get(uid).coin = coins; }
    /** Adds a user with a complete profile; returns its uid. */
    public synchronized String addUser(String type, String phone, String nickname, long coins) {
        User u = usersArea.create(type, phone, nickname, true); u.coin = coins; return u.uid;
    }
    /** Publishes an app release that getConfig's upgrade offers; the apk is served at the returned url (null apk: no file). */
    public synchronized String release(String version, String name, String desc, boolean force, byte[] apk) {
        String url = apk == null ? "" : files.put("apk/welverex-" + version + ".apk", apk, "application/vnd.android.package-archive");
        upgrade = row("version", version, "version_name", name, "desc", desc, "force", force ? "1" : "0", "url", url);
        return url;
    }
    /** The versionCode under store review (getConfig's android_state): installed versions above it run in review mode. */
    public synchronized void androidState(String versionCode) { androidState = versionCode; }
    /** getConfig's pay_type: "1" native pay (WeChat/Alipay SDK), other values the H5 recharge page. */
    public synchronized void payType(String t) { payType = t; }
    /** How long a silent call, game or party room stays open before the server closes it (default Rooms.HEART_TIMEOUT). */
    public synchronized void heartTimeout(long ms) { rooms.heartTimeout = ms; }
    /** Signs a user in without SMS; returns a fresh token. */
    public synchronized String tokenFor(String uid) { return usersArea.newToken(users.get(uid)); }
    public synchronized byte[] file(String url) { return files.get(url); }

    // for the IM and game socket stand-ins
    /** Whether token is uid's live session (the IM's connect.login). */
    public synchronized boolean validToken(String uid, String token) { return uid != null && uid.equals(tokens.get(token)); }
    /** The IM's message.read: messages from fromUid to uid are read. */
    public synchronized void messageRead(String uid, String fromUid) { chat.markRead(uid, fromUid); }
    /** The IM's message.systemMsgRead. */
    public synchronized void systemRead(String uid) { chat.markSystemRead(uid); }
    /** The IM's live.heart: uid's call room is alive (the ticker closes rooms whose heart stops, HTTP or socket). */
    public synchronized void liveHeart(String uid, String roomId) {
        Rooms.Room r = rooms.rooms.get(roomId);
        if (r != null && !r.closed && (r.user.equals(uid) || r.anchor.equals(uid))) r.lastHeart = System.currentTimeMillis();
    }
    /** Adds (or with a negative delta takes) coins, logged on the account detail; false when short. */
    public synchronized boolean addCoins(String uid, long delta, String note) {
        User u = users.get(uid);
        if (u == null || u.coin + delta < 0) return false;
        u.coin += delta;
        wallet.record(u, delta, note);
        return true;
    }
    /** Appends a card-game result to a game room's history (game/Room/openCard). */
    public synchronized void addGameResult(String roomId, String result) {
        Lives.Live l = rooms.lives.games.get(roomId);
        if (l != null) l.results.add(result);
    }

    // registration and plumbing
    void open(String path, Route r) { open.put(path.toLowerCase(Locale.ROOT), r); }
    void on(String path, Route r) { auth.put(path.toLowerCase(Locale.ROOT), r); }

    String id() { return String.valueOf(++seq); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()); }
    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms)); }
    static String money(long fen) { return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100); }

    /** A JSON object from key/value pairs; numbers become strings as the app's beans read them. */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) put(m, (String) kv[i], kv[i + 1]);
        return m;
    }
    static void put(Map<String, Object> m, String k, Object v) {
        m.put(k, v == null ? "" : v instanceof Number || v instanceof Boolean ? String.valueOf(v) : v);
    }

    User userOf(String uid) {
        User u = users.get(uid);
        if (u == null || u.cancelled) throw new Fail("1002", "用户不存在");
        return u;
    }
    User find(Predicate<User> p) { return users.values().stream().filter(p).findFirst().orElse(null); }

    /** One page of rows: those after the row whose _request_id is the cursor ("0" = from the top); each row carries its cursor. */
    static Map<String, Object> page(List<Map<String, Object>> rows, Req q) {
        long c = q.cursor();
        int from = 0;
        if (c > 0) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                long id = Long.parseLong(String.valueOf(rows.get(i).get("_request_id")));
                if (id == c) { from = i + 1; break; }
                if (id < c && from == rows.size()) from = i;
            }
        }
        return row("list", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + q.rows()))));
    }
    static Map<String, Object> list(List<?> items) { return row("list", items); }

    /** Sends an event to a user's socket through the hook (also for the other stand-ins). */
    public void push(String toUid, String type, Object data) { push(toUid, type, data, null); }
    void push(String toUid, String type, Object data, String requestId) {
        Pushed p = new Pushed(toUid, type, data, requestId);
        pushes.add(p);
        Push h = hook;
        if (h != null) h.push(p);
    }

    /** Runs r on the server's state after ms (events a real server sends after its answer). */
    void later(long ms, Runnable r) { ticker.schedule(() -> { synchronized (this) { r.run(); } }, ms, TimeUnit.MILLISECONDS); }

    void spend(User u, long coin) {
        if (u.coin < coin) throw new Fail("1004", "金币不足，请充值", row("coin", u.coin));
        u.coin -= coin;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().toString().replaceFirst("[?#].*", "");
            String path = URLDecoder.decode(raw, StandardCharsets.UTF_8).replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            String key = path.toLowerCase(Locale.ROOT);
            Route r = open.get(key), a = auth.get(key);
            if (method.equals("PUT") || method.equals("POST") && r == null && a == null && files.isObject(path)) { files.store(ex, path); return; }
            Map<String, String> p = params(ex);
            if (r == null && a == null) { files.serve(ex, path, p); return; }
            calls.add(new Call(path, p, cookies(ex)));
            Map<String, Object> out;
            synchronized (this) {
                try {
                    User me = null;
                    if (a != null) {
                        me = signedIn(ex, p);
                        if (!me.complete && !key.startsWith("api/user.")) throw new Fail("1007", "请先完善资料");
                    }
                    rooms.tick();
                    Object data = (a != null ? a : r).run(new Req(this, p, me, ex));
                    out = row("code", "0", "msg", "ok", "data", data == null ? new LinkedHashMap<>() : data);
                } catch (Fail f) {
                    out = row("code", f.code, "msg", f.getMessage());
                    if (f.data != null) out.put("data", f.data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out = row("code", "500", "msg", "服务器错误：" + e);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> ck = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) for (String part : header.split(";")) {
            int i = part.indexOf('=');
            if (i > 0) ck.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
        }
        return ck;
    }

    private User signedIn(HttpExchange ex, Map<String, String> p) {
        Map<String, String> ck = cookies(ex);
        String token = ck.getOrDefault("token", p.get("token"));
        String uid = token == null ? null : tokens.get(token);
        String claimed = ck.getOrDefault("uid", p.get("uid"));
        User u = uid == null ? null : users.get(uid);
        if (u == null || u.cancelled || claimed != null && !claimed.equals(uid)) throw new Fail("401", "登录已失效，请重新登录");
        return u;
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String uri = ex.getRequestURI().toString();
        if (uri.contains("?")) parse(uri.substring(uri.indexOf('?') + 1), p);
        if (ex.getRequestMethod().equals("POST")) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }
    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }
}
