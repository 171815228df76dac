/*
 * Process-wide link to the OpenInstall server. init starts InitPoller; every other call is a
 * TimedTask run on a daemon thread that first waits for init (getCachedResponse) and delivers its
 * result on the main looper. The server is https://api.openinstall.io/ unless the system property
 * "openinstall.host" names another base URL (read on every request).
 */
package com.fm.openinstall.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fm.openinstall.channel.ChannelInfo;
import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.HttpClient;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.state.InitState;
import com.fm.openinstall.stats.EffectPointStore;
import com.fm.openinstall.util.Logger;
import com.fm.openinstall.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Shares one instance across the process: init records the app key and application context, takes
 * the ConfigManager and EffectPointStore singletons, and runs InitPoller behind a fresh latch.
 * Request tasks meet init through that latch in getCachedResponse, which also drops a token on
 * queue while init is still running. Server payloads from decode pass through handleResponse,
 * which updates the stats switches and starts the collector once. Every request carries the app
 * key and a per-install device id kept in preferences.
 */
public class InstallClient {
    public static final String HOST_PROPERTY = "openinstall.host";
    private static final String DEFAULT_HOST = "https://api.openinstall.io/";
    /**
     * Milliseconds given to each TimedTask, including its wait for init.
     */
    private static final long TIMEOUT = 10000L;
    private static final InstallClient instance = new InstallClient();

    Context context;
    ConfigManager config;
    EffectPointStore eventStore;
    volatile InitState state;
    /**
     * A token here wakes a waiting InitPoller for an immediate retry.
     */
    final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>(1);

    private String appKey;
    /**
     * Starts at count 1, so a call made before init waits out its timeout and gets "init timeout".
     */
    private volatile CountDownLatch initDone = new CountDownLatch(1);
    /**
     * Read and set only inside the synchronized startStats.
     */
    private boolean statsStarted;
    private final HttpClient httpClient = new HttpClient();
    /**
     * The threads are daemons, so queued or waiting tasks do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OpenInstall");
            t.setDaemon(true);
            return t;
        }
    });

    public static InstallClient getInstance() {
        return instance;
    }

    public void init(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context.getApplicationContext();
        config = ConfigManager.getInstance(this.context);
        eventStore = EffectPointStore.getInstance(this.context);
        // Each init installs a new latch, and the runnable counts down its own copy, so a later
        // init cannot be released by an earlier poller.
        final CountDownLatch done = initDone = new CountDownLatch(1);
        final InitPoller poller = new InitPoller(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                poller.run();
                done.countDown();
            }
        });
    }

    public void registerInstall(ResultCallback callback) {
        executor.execute(new RegisterStatsTask(this, callback, TIMEOUT));
    }

    public void reportWakeUp(String url, ResultCallback callback) {
        executor.execute(new WakeupStatsTask(this, callback, TIMEOUT, url));
    }

    public void report(String content, ResultCallback callback) {
        executor.execute(new EventStatsTask(this, callback, TIMEOUT, content));
    }

    public void postDelayed(Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    /**
     * Asks the server for the AppData of a wake-up link (uri) or of the APK's channel.
     */
    public void decode(final Uri uri, final ChannelInfo channel, ResultCallback callback) {
        executor.execute(new TimedTask(callback, TIMEOUT) {
            @Override
            public ApiResponse execute(long timeout) {
                // A non-null result means init failed or timed out; it is returned as is and no
                // request is sent.
                ApiResponse response = getCachedResponse(InstallClient.this, timeout);
                if (response == null) {
                    Map<String, String> params = new HashMap<>();
                    if (uri != null) params.put("url", uri.toString());
                    if (channel != null && channel.getData() != null) params.put("channel", channel.getData());
                    response = httpClient.request(getUrl(InstallClient.this, "decode"), getHeaders(InstallClient.this, context), params);
                    // Lets a decode payload change the switches or the interval just like any
                    // other payload.
                    handleResponse(InstallClient.this, response.getContent());
                }
                return response;
            }
        });
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Waits up to timeout for init; null when it succeeded, else the ERROR to answer with.
     */
    static ApiResponse getCachedResponse(InstallClient client, long timeout) {
        // Read once, so the checks below all test the same latch even if init replaces the field
        // meanwhile.
        CountDownLatch done = client.initDone;
        // The queue holds one element, so many waiters add at most one token; extra offers just
        // return false.
        if (done.getCount() > 0) client.queue.offer(client);
        try {
            done.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through to report the current state.
            Thread.currentThread().interrupt();
        }
        // Example: latch at 0 with a state other than SUCCESS gives ERROR -12 carrying the stored
        // "FM_init_msg"; latch still at 1 after 10000 ms gives ERROR -12 "init timeout".
        if (done.getCount() == 0 && client.state == InitState.SUCCESS) return null;
        ApiResponse response = new ApiResponse(ReportStatus.ERROR, -12);
        response.setMessage(done.getCount() > 0 ? "init timeout" : PrefsHelper.getString2(client.context, "FM_init_msg"));
        return response;
    }

    /**
     * Applies what a server payload sets: the stats switches, and "interval" (seconds between
     * alive-log uploads), which also starts the stats collector.
     */
    static void handleResponse(InstallClient client, String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject json = new JSONObject(content);
            // Keys missing from the payload leave their switch as it was.
            client.config.update(json);
            // For example {"interval":60} sets a 60-second upload interval and, the first time
            // only, starts the store.
            if (json.has("interval")) client.startStats(json.getLong("interval"));
        } catch (JSONException e) {
            if (Logger.isEnabled) Logger.w("unreadable content : %s", content);
        }
    }

    private synchronized void startStats(long interval) {
        // The interval is updated on every payload that has one, even after the collector is
        // running.
        eventStore.setInterval(interval);
        if (!statsStarted) {
            statsStarted = true;
            eventStore.start();
        }
    }

    static String getUrl(InstallClient client, String path) {
        // Read on each call, so changing the property redirects later requests.
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        // A base with or without a trailing slash both give base/path.
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    static Map<String, String> getHeaders(InstallClient client, Context context) {
        Map<String, String> headers = new HashMap<>();
        // Before init the key is null and is sent as an empty value.
        headers.put("App-Key", client.appKey == null ? "" : client.appKey);
        headers.put("Device-Id", deviceId(context));
        return headers;
    }

    static Map<String, String> getParams(InstallClient client, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        return params;
    }

    /**
     * Synchronized so two first callers cannot each create and store a different UUID; once
     * stored, the id is reused by every later request.
     */
    private static synchronized String deviceId(Context context) {
        String id = PrefsHelper.getString2(context, "FM_device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsHelper.putString2(context, "FM_device_id", id);
        }
        return id;
    }
}
