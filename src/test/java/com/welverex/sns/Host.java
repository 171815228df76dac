package com.welverex.sns;

import android.app.Activity;
import android.content.Intent;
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

import java.time.Duration;

import server.Backend;
import server.Game;
import server.Im;
import server.OpenInstallStub;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the launcher and the tests: the stand-in servers, the app's server settings, activity starts. */
public final class Host {
    public static Backend backend;
    public static Im im;
    public static Game game;
    public static OpenInstallStub openInstall;

    private Host() {
    }

    /** Starts the stand-in servers once per run and points OpenInstall at them (read during MyApplication.onCreate). */
    public static synchronized void servers() {
        if (backend == null) {
            backend = Backend.start(0);
            im = Im.start(backend, 0);
            game = Game.start(backend, 0, 25);
            openInstall = OpenInstallStub.mount(backend);
            System.setProperty("openinstall.host", openInstall.url());
        }
    }

    /** Clears the app's stored state and writes the stand-ins' addresses into the app's own prefs. */
    public static void settings() {
        servers();
        // Frames wait for the clock, so the app's endless animations don't keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Each test has a fresh application; the prefs singletons are bound to the one they first saw.
        for (Class<?> c : new Class<?>[]{PreferenceStore.class, UserPrefs.class}) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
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
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, GameSocketService.class),
                Robolectric.setupService(GameSocketService.class).onBind(null));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent);
        T a = c.setup().get();
        idle(0);
        return a;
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

    private static void sleep(long ms) {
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
