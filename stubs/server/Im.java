/*
 * Stand-in for the app's IM server (SocketManager's ws://<imBackUpDomain>:<backUpPort>): a minimal
 * RFC 6455 WebSocket server on a plain ServerSocket at 127.0.0.1 speaking JSON {type, data} text
 * frames. connect.login signs a socket in with a backend token (else connect.login_error, code
 * 400); message.read, message.systemMsgRead and live.heart go to the backend; connect.ping needs no
 * answer; every event of the backend's push hook goes to the signed-in sockets of its user.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Im {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final Backend b;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<Conn>> online = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "im"); t.setDaemon(true); return t; });

    /** One client socket; uid is set once it has signed in. */
    private final class Conn {
        final Socket s; final OutputStream out; volatile String uid;
        Conn(Socket s, OutputStream out) { this.s = s; this.out = out; }
        synchronized void send(int op, byte[] p) {
            try {
                out.write(0x80 | op);
                if (p.length < 126) out.write(p.length);
                else if (p.length < 65536) { out.write(126); out.write(p.length >> 8); out.write(p.length); }
                else { out.write(127); for (int i = 56; i >= 0; i -= 8) out.write((int) ((long) p.length >> i)); }
                out.write(p);
                out.flush();
            } catch (IOException e) { close(this); }
        }
        void send(Object frame) { send(1, Backend.GSON.toJson(frame).getBytes(StandardCharsets.UTF_8)); }
    }

    private Im(Backend b, int port) throws IOException {
        this.b = b;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        b.im("127.0.0.1", port());
        b.setPush(this::deliver);
        pool.execute(this::accept);
    }

    /** Starts on 127.0.0.1 at the given port (0 = ephemeral), hooked to the backend's pushes; Home.Domain/lists then hands out its address. */
    public static Im start(Backend b, int port) {
        try { return new Im(b, port); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public int port() { return server.getLocalPort(); }
    /** Whether uid has a signed-in socket. */
    public boolean online(String uid) { return !online.getOrDefault(uid, Set.of()).isEmpty(); }
    public void stop() {
        b.setPush(null);
        try { server.close(); } catch (IOException ignored) { }
        conns.forEach(this::close);
        pool.shutdownNow();
    }

    private void deliver(Backend.Pushed p) {
        if (p.type() == null) return;
        for (Conn c : online.getOrDefault(p.toUid(), Set.of())) c.send(p.frame());
    }

    private void accept() {
        while (!server.isClosed()) {
            try { Socket s = server.accept(); pool.execute(() -> serve(s)); } catch (IOException e) { return; }
        }
    }

    private void serve(Socket s) {
        Conn c = null;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String key = null;
            // Only the Sec-WebSocket-Key header is looked for, so a request without Upgrade,
            // Connection or Sec-WebSocket-Version headers still gets the 101 answer, whereas RFC
            // 6455 has a server refuse such a handshake.
            for (String l; !(l = line(in)).isEmpty(); ) if (l.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) key = l.substring(18).trim();
            if (key == null) { out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8)); out.flush(); s.close(); return; }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            c = new Conn(s, out);
            conns.add(c);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            int first = 0;
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                int op = b0 & 15;
                long len = b1 & 127;
                if (len >= 126) { int n = len == 126 ? 2 : 8; len = 0; for (int i = 0; i < n; i++) len = len << 8 | in.read(); }
                // Unmasked client frames are accepted and simply not unmasked here, whereas RFC
                // 6455 requires a server to close the connection when a client frame arrives
                // without a mask.
                byte[] mask = (b1 & 128) != 0 ? in.readNBytes(4) : null, p = in.readNBytes((int) len);
                if (p.length < len) break;
                if (mask != null) for (int i = 0; i < p.length; i++) p[i] ^= mask[i & 3];
                if (op == 8) { c.send(8, Arrays.copyOf(p, Math.min(2, p.length))); break; }
                if (op == 9) { c.send(10, p); continue; }
                if (op == 10) continue;
                if (op != 0) first = op;
                msg.write(p);
                if ((b0 & 128) == 0) continue;
                if (first == 1) handle(c, msg.toString(StandardCharsets.UTF_8));
                msg.reset();
            }
        } catch (IOException | java.security.GeneralSecurityException | RuntimeException e) {
            if (!(e instanceof IOException)) e.printStackTrace();
        }
        if (c != null) close(c);
        else try { s.close(); } catch (IOException ignored) { }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) if (ch != '\r') sb.append((char) ch);
        return sb.toString();
    }

    private void handle(Conn c, String text) {
        JsonObject m;
        try { m = Backend.GSON.fromJson(text, JsonObject.class); } catch (RuntimeException e) { return; }
        if (m == null) return;
        JsonObject d = m.get("data") instanceof JsonObject o ? o : new JsonObject();
        String type = str(m, "type"), uid = c.uid;
        if (type.equals("connect.login")) { login(c, str(d, "uid"), str(d, "token")); return; }
        if (uid == null) return;
        switch (type) {
            case "message.read" -> b.messageRead(uid, str(d, "from_uid"));
            case "message.systemMsgRead" -> b.systemRead(uid);
            case "live.heart" -> b.liveHeart(uid, str(d, "room_id"));
            default -> { }
        }
    }

    private void login(Conn c, String uid, String token) {
        if (!b.validToken(uid, token)) {
            c.send(Backend.row("type", "connect.login_error", "data", Backend.row("code", "400", "msg", "登录已失效，请重新登录")));
            return;
        }
        unbind(c);
        c.uid = uid;
        online.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(c);
    }

    private void unbind(Conn c) {
        String uid = c.uid;
        if (uid != null) online.computeIfPresent(uid, (k, set) -> { set.remove(c); return set.isEmpty() ? null : set; });
    }

    private void close(Conn c) {
        conns.remove(c);
        unbind(c);
        try { c.s.close(); } catch (IOException ignored) { }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
