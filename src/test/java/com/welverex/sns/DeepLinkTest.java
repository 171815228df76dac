/*
 * Checks how the app learns and reports its install channel through the OpenInstall SDK, served by
 * Host.openInstall. Host.openInstall registers, per app key, the channel and bind data to hand
 * back, and records installs and wake-ups. loginScreen walks from the splash to the login screen,
 * where the channel is looked up, and channelIs polls UserPrefs for the stored result. The three
 * tests cover the install record with and without bind data, a written APK whose signing block or
 * zip comment carries the channel, and a browsable wake-up link delivered to MainActivity.
 * setStatic resets process-wide static fields around the tests.
 */
package com.welverex.sns;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fm.openinstall.task.ConfigManager;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Deep links and OpenInstall: the install channel at the login screen, the APK channel, and wake-ups. */
@RunWith(AppRunner.class)
public class DeepLinkTest {
    /**
     * App key registered with Host.openInstall and used as the host prefix of the wake-up link.
     */
    private static final String KEY = "placeholder";

    @Before
    public void setUp() {
        Host.settings();
        // The SDK's settings object is process-wide; each test has a fresh application.
        setStatic(ConfigManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        // Re-registers the key with empty channel and bind data so the next test starts with none,
        // and turns off the logging the wake-up test switches on.
        Host.openInstall.register(KEY, "", "");
        setStatic(AppLogger.class, "enabled", false);
        Host.closeAll();
    }

    /**
     * Writes a static field through reflection, private ones included; a missing or inaccessible
     * field becomes IllegalStateException, so the test fails at once.
     */
    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity loginScreen() {
        // With is_first false, the splash is expected to lead to the login screen, which the
        // assertion below checks.
        PreferenceStore.getInstance().putBoolean("is_first", false);
        Activity splash = Host.start(SplashActivity.class, null);
        // Lets a little over 2 s of splash time pass before taking the next started activity.
        Host.idle(2100);
        Activity login = Host.next(splash);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static boolean channelIs(String channel) {
        // The default "" means the poll keeps waiting, up to 5 s, until the asynchronous lookup
        // has stored the expected channel.
        return Host.await(() -> channel.equals(UserPrefs.getInstance().getString("app_channel", "")), 5000);
    }

    @Test
    public void loginScreenStoresTheInstallChannel() {
        Host.openInstall.register(KEY, "ch_standin", "");
        loginScreen();
        assertTrue(channelIs("ch_standin"));
        assertEquals("ch_standin", UserPrefs.getInstance().getString("channelCode", ""));
        // Opening the login screen must have reported at least one install for the key.
        assertTrue(Host.openInstall.installs(KEY).size() > 0);

        // Bind data carried by the install link names the channel instead.
        Host.openInstall.register(KEY, "ch_standin", "{\"channel\":\"ch_bind\"}");
        // A new login screen repeats the lookup, and this time the channel from the bind data must
        // win over the plain one.
        Host.start(LoginActivity.class, null);
        assertTrue(channelIs("ch_bind"));
    }

    /** A zip holding one entry, with an APK signing block (the channel under id 987894612) before its central directory. */
    static byte[] signedZip(String value) throws IOException {
        // Works from the end of the zip: the end-of-central-directory record is the last 22 bytes
        // only because zip(null) adds no comment, and its field at offset 16 holds the central
        // directory's start.
        byte[] zip = zip(null);
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22, cd = in.getInt(eocd + 16);
        byte[] v = value.getBytes(StandardCharsets.UTF_8), other = {1, 2, 3, 4};
        // Each ID-value pair is an 8-byte length, a 4-byte id and the value; with "ch_apk" (6
        // bytes) and four filler bytes, pairs = 16 + 18 = 34.
        int pairs = (8 + 4 + other.length) + (8 + 4 + v.length);
        // Block = leading size (8) + pairs + trailing size (8) + 16-byte magic; the size field
        // leaves out the leading 8 bytes, so it is 34 + 24 = 58 here, with 66 bytes in all.
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        long size = pairs + 8 + 16;
        // Each pair length counts the 4-byte id plus the value; the first pair has a different id,
        // so the channel is not the first entry found.
        block.putLong(size).putLong(4 + other.length).putInt(0x7109871a).put(other).putLong(4 + v.length).putInt(987894612).put(v)
                .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block is inserted between the entries and the central directory, which moves the
        // directory and the end record 66 bytes later.
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        // The end record's directory-offset field, now at eocd + block length + 16, is rewritten
        // to point past the inserted block.
        out.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return out.array();
    }

    /**
     * One entry named AndroidManifest.xml holding 64 zero bytes; a non-null comment is written
     * into the end record.
     */
    static byte[] zip(String comment) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(new byte[64]);
            z.closeEntry();
            if (comment != null) z.setComment(comment);
        }
        return b.toByteArray();
    }

    @Test
    public void apkChannelIsSentWhenTheStandInHoldsNone() throws IOException {
        // The application's sourceDir is pointed at this temp file so the app reads its channel
        // from the bytes written here; the finally block restores the path even on failure.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        String sourceDir = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        try {
            RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
            Files.write(apk.toPath(), signedZip("ch_apk"));
            loginScreen();
            assertTrue(channelIs("ch_apk"));
            // Without a signing block the zip comment is the channel.
            Files.write(apk.toPath(), zip("ch_comment"));
            // Overwriting the same file and opening a new login screen makes the lookup read it
            // again.
            Host.start(LoginActivity.class, null);
            assertTrue(channelIs("ch_comment"));
        } finally {
            RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = sourceDir;
        }
    }

    @Test
    public void wakeUpIntentReachesMainActivity() {
        Host.openInstall.register(KEY, "ch_wake", "{\"room\":\"77\"}");
        Activity main = Host.login("13900000001");
        assertTrue(main instanceof MainActivity);
        // Logging is switched on after login and the log cleared, so only lines written from the
        // wake-up onward are searched.
        setStatic(AppLogger.class, "enabled", true);
        ShadowLog.clear();

        Uri link = Uri.parse("welverexoi://" + KEY + ".openinstall.io/wakeup?id=1");
        Intent wake = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link must resolve to exactly one activity, MainActivity.
        List<ResolveInfo> to = main.getPackageManager().queryIntentActivities(wake, 0);
        assertEquals(1, to.size());
        assertEquals(MainActivity.class.getName(), to.get(0).activityInfo.name);
        // Delivered through onNewIntent to the already running main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, wake);
        // The exact line expected under tag OpenInstall, carrying the registered channel and bind
        // data.
        String seen = "getWakeUp : wakeupData = AppData : channelCode=ch_wake , bindData={\"room\":\"77\"}";
        assertTrue(Host.await(() -> ShadowLog.getLogsForTag("OpenInstall").stream().anyMatch(l -> seen.equals(l.msg)), 5000));
        // The backend must also have recorded a wake-up for this exact link.
        assertTrue(Host.await(() -> Host.openInstall.wakeUps(KEY).contains(link.toString()), 3000));
    }
}
