/*
 * Stand-in for the OpenInstall attribution server (api.openinstall.io can't be had here), mounted
 * on the Backend under /openinstall/. It answers what com.fm.openinstall.task.InstallClient posts
 * (headers App-Key, Device-Id) with JSON {code, msg, data}: init gives the SDK its settings, decode
 * the channel code and bind data registered for the app key (else the APK channel sent), and
 * stats/register, stats/wakeup, stats/events record installs, wake-ups and alive-log uploads.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class OpenInstallStub implements HttpHandler {
    public static final String PATH = "/openinstall/";
    /** Seconds between alive-log uploads that init asks for. */
    static final long INTERVAL = 600;

    private static final class App {
        String channel = "", bindData = "";
        final Set<String> installs = new LinkedHashSet<>();
        final List<String> wakeUps = new ArrayList<>(), events = new ArrayList<>();
    }

    private final Map<String, App> apps = new HashMap<>();
    private final String url;

    private OpenInstallStub(String url) { this.url = url; }

    /** Mounts a new stand-in on the backend; the app reaches it when its FM_config pref FM_host is url(). */
    public static OpenInstallStub mount(Backend backend) {
        OpenInstallStub s = new OpenInstallStub(backend.baseUrl() + PATH);
        backend.mount(PATH, s);
        return s;
    }

    public String url() { return url; }

    /** The channel code and bind data (JSON text, e.g. {"channel":"x"}) decode answers for appKey. */
    public synchronized void register(String appKey, String channel, String bindData) {
        App a = app(appKey);
        a.channel = channel == null ? "" : channel;
        a.bindData = bindData == null ? "" : bindData;
    }
    /** Device ids whose install was reported, each once. */
    public synchronized List<String> installs(String appKey) { return new ArrayList<>(app(appKey).installs); }
    /** Links of the reported wake-ups, in order. */
    public synchronized List<String> wakeUps(String appKey) { return new ArrayList<>(app(appKey).wakeUps); }
    /** Alive-log uploads as sent. */
    public synchronized List<String> events(String appKey) { return new ArrayList<>(app(appKey).events); }

    private App app(String key) { return apps.computeIfAbsent(key, k -> new App()); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PATH.length());
            String key = ex.getRequestHeaders().getFirst("App-Key"), device = ex.getRequestHeaders().getFirst("Device-Id");
            boolean raw = path.equals("stats/events");
            String body = raw ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null;
            Map<String, String> p = raw ? Map.of() : Backend.params(ex);
            Map<String, Object> out = new LinkedHashMap<>();
            synchronized (this) {
                if (key == null || key.isEmpty() || device == null || device.isEmpty()) {
                    out.put("code", 1);
                    out.put("msg", "App-Key and Device-Id required");
                } else {
                    App a = app(key);
                    Object data = null;
                    switch (path) {
                        case "init" -> data = Map.of("register", true, "wakeup", true, "events", true, "interval", INTERVAL);
                        case "decode" -> data = Map.of("c", a.channel.isEmpty() ? p.getOrDefault("channel", "") : a.channel, "d", a.bindData);
                        case "stats/register" -> a.installs.add(device);
                        case "stats/wakeup" -> a.wakeUps.add(p.getOrDefault("url", ""));
                        case "stats/events" -> a.events.add(body);
                        default -> {
                            Backend.send(ex, 404, "text/plain", new byte[0]);
                            return;
                        }
                    }
                    out.put("code", 0);
                    out.put("msg", "");
                    if (data != null) out.put("data", data);
                }
            }
            Backend.send(ex, 200, "application/json; charset=utf-8", Backend.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }
}
