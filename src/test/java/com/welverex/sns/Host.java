package com.welverex.sns;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.socket.im.GameSocketService;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.Backend;
import server.Game;
import server.Im;
import server.OpenInstallStub;
import server.Stands;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the launcher and the tests: the stand-in servers, the app's server settings, activity starts. */
public final class Host {
    public static Backend backend;
    public static Im im;
    public static Game game;
    public static OpenInstallStub openInstall;

    private Host() {
    }

    /** The stand-in servers of this run (started once, see server.Stands). */
    public static synchronized void servers() {
        if (backend == null) {
            Stands.start();
            backend = Stands.backend;
            im = Stands.im;
            game = Stands.game;
            openInstall = Stands.openInstall;
        }
    }

    /** Clears the app's stored state and writes the stand-ins' addresses into the app's own prefs. */
    public static void settings() {
        servers();
        closeAll(); // screens a previous test left open would still take socket events
        // Frames wait for the clock, so the app's endless animations don't keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Each test is a fresh app start: the process-wide state a new process starts without (singletons bound to an earlier
        // test's application, activity or socket; flags and caches of earlier screens) is reset.
        for (Object[] r : FRESH) {
            try {
                java.lang.reflect.Field f = ((Class<?>) r[0]).getDeclaredField((String) r[1]);
                f.setAccessible(true);
                f.set(null, r[2]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // ButterKnife ignores taps until its re-enable post runs; a test that ended right after a tap would leave them off.
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PreferenceStore p = PreferenceStore.getInstance();
        p.putString("apiBackUpDomain", backend.baseUrl());
        p.putString("webImBackUpDomain", backend.baseUrl());
        p.putString("imBackUpDomain", "127.0.0.1");
        p.putString("backUpPort", String.valueOf(im.port()));
        p.putString("backUpCow", "127.0.0.1");
        p.putInt("backUpCowPort", game.port());
        // Robolectric binds services only to what the host registers: the game room's socket service.
        android.app.Application app = RuntimeEnvironment.getApplication();
        gameService = Robolectric.buildService(GameSocketService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, GameSocketService.class),
                gameService.get().onBind(null));
    }

    private static final Object[][] FRESH = {{PreferenceStore.class, "instance", null}, {UserPrefs.class, "instance", null},
            {org.greenrobot.eventbus.EventBus.class, "defaultInstance", null}, {com.welverex.sns.roomdata.SocketManager.class, "instance", null},
            {com.welverex.sns.utils.GiftPrefetcher.class, "instance", null}, {com.welverex.sns.utils.RingtonePlayer.class, "instance", null},
            {com.welverex.sns.utils.UserInfoCache.class, "instance", null}, {com.welverex.sns.picker.ActivityResultDispatcher.class, "instance", null},
            {com.fm.openinstall.task.ConfigManager.class, "instance", null}, {com.welverex.sns.utils.ToastUtil.class, "centerToast", null},
            {com.welverex.sns.utils.ToastUtil.class, "sharedToast", null}, {com.welverex.sns.utils.ToastUtil.class, "lastMessage", ""},
            {com.welverex.sns.activity.FriendChatActivity.class, "currentChatUid", null}, {com.welverex.sns.activity.CustomeChatActivity.class, "isActive", false},
            {com.welverex.sns.utils.AdSdkInitializer.class, "sdkInitialized", false}, {com.king.beautifulgame.config.GameConfigStore.class, "config", null},
            {com.welverex.sns.activity.FindCallActivity.class, "lastDayTime", 0L}, {com.welverex.sns.activity.FindCallActivity.class, "lastHourTime", 0L}};

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent);
        T a = c.setup().get();
        CONTROLLERS.add(c);
        idle(0);
        return a;
    }

    private static final java.util.List<ActivityController<?>> CONTROLLERS = new java.util.ArrayList<>();
    private static org.robolectric.android.controller.ServiceController<GameSocketService> gameService;

    /** Destroys the started activities that have finished, as Android does after finish() (they leave the EventBus). */
    public static void reap() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            ActivityController<?> c = CONTROLLERS.get(i);
            if (!c.get().isFinishing()) continue;
            CONTROLLERS.remove(i);
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        idle(0);
    }

    /**
     * Destroys the activities started through start() that are still alive, newest first, as the system does when the
     * app's task ends (for a test's @After: the app's socket closes and its screens leave the EventBus).
     */
    public static void closeAll() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            ActivityController<?> c = CONTROLLERS.get(i);
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        CONTROLLERS.clear();
        if (gameService != null) gameService.destroy(); // the game socket service the host set up ends with the app (its socket closes)
        gameService = null;
        // As Android does for a destroyed activity: the windows it leaked (dialogs, popups) are removed, so no frame lays them out.
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        for (View v : wm.getWindowViews()) {
            android.content.Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c instanceof Activity && ((Activity) c).isDestroyed()) wm.removeView(v, true);
        }
        idle(0);
    }

    /**
     * Back from the given screen: it finishes and is destroyed, and the screen under it (started through start() before it)
     * goes through stop and restart to resumed, as Android does when it comes back to the front. Returns that screen.
     */
    public static Activity back(Activity top) {
        ActivityController<?> under = null;
        for (ActivityController<?> c : CONTROLLERS) {
            if (c.get() == top) {
                top.finish();
                c.pause().stop().destroy();
                break;
            }
            if (!c.get().isFinishing() && !c.get().isDestroyed()) under = c;
        }
        if (under != null) under.pause().stop().restart().start().resume();
        idle(0);
        return under == null ? null : under.get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) return null;
        try {
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Advances the main looper by the given virtual time in small steps, letting real background work (HTTP, sockets) land. */
    public static void idle(long millis) {
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** Idles until the condition holds, for at most about the given real time. */
    public static boolean await(java.util.function.BooleanSupplier condition, long realMillis) {
        for (long t = 0; t < realMillis; t += 25) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Idles until the app's HTTP calls in flight have answered and their callbacks ran (for at most about the given real time). */
    public static boolean settle(long realMillis) {
        try {
            java.lang.reflect.Field f = com.welverex.sns.http.ApiClient.class.getDeclaredField("httpClient");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
            boolean done = await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0, realMillis);
            idle(0);
            return done;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until the activity starts another one and starts it (null if none within the real time given). */
    public static Activity awaitNext(Activity from, long realMillis) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null, realMillis);
        return next(from);
    }

    /**
     * Logs in through the app's own screens as a user would: Splash -> Login -> phone icon -> number,
     * get code (the stand-in issues it), code, log in. Returns the screen the app opens next
     * (MainActivity, or NewPftInformationActivity while a new user's profile is incomplete).
     */
    public static Activity login(String phone) {
        PreferenceStore.getInstance().putBoolean("is_first", false);
        Activity splash = start(SplashActivity.class, null);
        idle(2100);
        Activity login = next(splash);
        login.findViewById(R.id.telephone_icon).performClick();
        idle(0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_telephone)).setText(phone);
        View getCode = dialog.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        if (!await(() -> !getCode.isEnabled(), 5000)) throw new AssertionError("no code for " + phone);
        ((EditText) dialog.findViewById(R.id.et_verification_code)).setText(backend.lastCode(phone));
        dialog.findViewById(R.id.tv_login).performClick();
        Activity next = awaitNext(login, 5000);
        if (next == null) throw new AssertionError("login of " + phone + " opened nothing");
        return next;
    }

    /**
     * Registers the app's R.raw tones (played through MediaPlayer.create) as media: 300 ms each, but the looping ring tone
     * is longer than any test, since Robolectric's MediaPlayer posts its next event twice on each loop, so a short looping
     * tone doubles the looper's work every loop.
     */
    public static void tones() {
        Application app = RuntimeEnvironment.getApplication();
        for (int id : new int[]{R.raw.ring_tone, R.raw.hang_up, R.raw.turn_on})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id)),
                    new ShadowMediaPlayer.MediaInfo(id == R.raw.ring_tone ? 3_600_000 : 300, 0));
    }

    /** A phone number that no other test of this run uses (the count is Stands', which the sandboxes share). */
    public static String phone() {
        return String.format("1379%07d", Stands.PHONES.incrementAndGet());
    }

    /** A tap, then the looper runs (ButterKnife takes the next tap only after its re-enable post). */
    public static void tap(View v) {
        v.performClick();
        idle(0);
    }

    /** The visible text of the dialog shown last. */
    public static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The requests the app made on a path as the given user. */
    public static long sent(String path, String uid) {
        return backend.calls(path).stream().filter(c -> uid.equals(c.cookie().get("uid"))).count();
    }

    /** A private field of the app's object (the host reads what the screen holds, e.g. the recorder's file). */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The view under v that shows the given text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The topmost view under v of the given type, or null. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** A small real PNG of one colour in the app's cache, as the gallery would hand it over. */
    public static java.io.File png(int w, int h, int color) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, color);
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + System.nanoTime() + ".png");
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    /** Answers the system picker the screen opened with the given files. */
    public static void pick(Activity a, java.io.File... files) {
        idle(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult req;
        do req = shadowOf(a).getNextStartedActivityForResult(); while (req != null && !Intent.ACTION_GET_CONTENT.equals(req.intent.getAction()));
        if (req == null) throw new AssertionError("no picker opened");
        android.content.ClipData clip = android.content.ClipData.newRawUri("", android.net.Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
        idle(0);
    }

    /** The visible text of a view tree. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
