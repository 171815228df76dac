/*
 * Runs two update flows against Host.backend. In the first, a published release makes the app show
 * UpgradeDialog after login. Confirming it queues a DownloadManager request, and a completion
 * broadcast leads to the unknown-sources settings screen and then an install intent. In the
 * second, a reviewed store version below the installed one switches on review mode, which hides
 * three tabs and sends normal=0 to getInfo. Both tests change shared backend state and put it back
 * in a finally block, so later tests start from the usual release and state.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.view.UpgradeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update, and review mode: both compare the server's versions (getConfig) with the installed versionCode 100. */
@RunWith(AppRunner.class)
public class UpgradeTest {
    /**
     * Every test starts after Host.settings() and ends with Host.closeAll(), so activities left
     * open by one test do not reach the next.
     */
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    @Test
    public void newVersionDownloadsAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "PK-new-welverex-apk".getBytes();
        // The returned URL is checked against the download request's URI and is also used to fetch
        // the same apk bytes back from the backend.
        String url = Host.backend.release("101", "1.0.1", "修复已知问题", false, apk);
        try {
            String phone = "13700001307";
            Host.backend.addUser("1", phone, "要升级", 0);
            Activity main = Host.login(phone);
            // The dialog appears asynchronously after login, so the test polls for a showing
            // UpgradeDialog for up to 5000 ms.
            assertTrue(Host.await(UpgradeTest::hasUpgradeDialog, 5000));
            Dialog dialog = upgradeDialog();
            assertEquals("发现新版本 1.0.1", Host.text(dialog.findViewById(R.id.upgrade_title_tv)));
            assertEquals("修复已知问题", Host.text(dialog.findViewById(R.id.upgrade_desc_tv)));

            // The user allows storage and has room: the download is handed to the system DownloadManager.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // 100000 blocks with 50000 free and 50000 available, so the app's free-space check
            // before downloading passes.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
            // Robolectric's DownloadManager refuses a non-standard public dir on API 29+ even for this targetSdk 28 app,
            // which Android still runs with legacy storage: the request is made as on such a device.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            // SDK_INT is restored to 35 in finally, so a failing click cannot leave later tests
            // running as API 28.
            try {
                dialog.findViewById(R.id.upgrade_ok_tv).performClick();
                Host.idle(0);
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            }
            assertEquals("正在下载新版本，完成后自动安装", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager sdm = shadowOf(dm);
            assertEquals(1, sdm.getRequestCount());
            // The app keeps its download id under "apkDownloadId". The -1 default matches no
            // request, so getRequest would fail if the id was never saved.
            long id = PreferenceStore.getInstance().getLong("apkDownloadId", -1);
            DownloadManager.Request request = sdm.getRequest(id);
            assertEquals(url, shadowOf(request).getUri().toString());

            // The system downloads the file and reports completion; the app asks to allow installing (through EventBus to Main).
            File target = new File(Environment.getExternalStoragePublicDirectory("welverex/APK"), "welverex.apk");
            // The shadow DownloadManager fetches nothing, so the test writes the apk to the path
            // the app expects before it reports success.
            Files.write(target.toPath(), Host.backend.file(url));
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries the saved id, which lets the app match the completion to its
            // own download.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            Host.idle(0);
            // Without install permission, the activity is started for a result with request code
            // 1000, and that result is answered below.
            ShadowActivity.IntentForResult allow = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
            assertEquals(1000, allow.requestCode);

            // Allowed: Main installs the downloaded apk through its FileProvider.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(main).receiveResult(allow.intent, Activity.RESULT_OK, null);
            Intent install = shadowOf(app).getNextStartedActivity();
            while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(app).getNextStartedActivity();
            assertEquals("com.welverex.sns.fileprovider", install.getData().getAuthority());
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
            assertTrue(install.getData().getPath().endsWith("welverex/APK/welverex.apk"));
        } finally {
            // Sets the release back to version "1" with no apk, so no other test sees a newer
            // version than the installed 100.
            Host.backend.release("1", "1.0", "", false, null);
        }
    }

    @Test
    public void reviewModeWhileStoreReviewsAnOlderVersion() {
        // "99" is below the installed 100, which places the app in review mode as the server
        // reports it.
        Host.backend.androidState("99");
        try {
            String phone = "13700001308";
            Host.backend.addUser("1", phone, "审核期", 0);
            Activity main = Host.login(phone);
            assertTrue(SystemConfigSaver.isNeedUpdate());
            assertEquals(View.GONE, main.findViewById(R.id.match_rb).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.game_rb).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.tongcheng_rb).getVisibility());
            assertTrue(((RadioButton) main.findViewById(R.id.default_match_rb)).isChecked());
            List<Backend.Call> calls = Host.backend.calls("api/User.Info/getInfo");
            // The most recent getInfo call carries the review flag as cookie normal=0.
            assertEquals("0", calls.get(calls.size() - 1).cookie().get("normal"));

            // Only an installed version above the reviewed one is in review; no saved state means none.
            PreferenceStore.getInstance().putString("androidStatus", "100");
            assertFalse(SystemConfigSaver.isNeedUpdate());
            PreferenceStore.getInstance().putString("androidStatus", "101");
            assertFalse(SystemConfigSaver.isNeedUpdate());
            PreferenceStore.getInstance().removeKeyWithContext(RuntimeEnvironment.getApplication(), "androidStatus");
            assertFalse(SystemConfigSaver.isNeedUpdate());
        } finally {
            // Restores "100000", which is above the installed version, so review mode stays off
            // elsewhere.
            Host.backend.androidState("100000");
        }
    }

    /**
     * Passed to Host.await as a BooleanSupplier.
     */
    private static boolean hasUpgradeDialog() {
        return upgradeDialog() != null;
    }

    private static Dialog upgradeDialog() {
        // Returns the first UpgradeDialog that is still showing. A dismissed or never-shown dialog
        // gives null.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpgradeDialog && d.isShowing()) return d;
        return null;
    }
}
