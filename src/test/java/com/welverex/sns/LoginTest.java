/*
 * Robolectric tests that walk the app from SplashActivity through LoginActivity to MainActivity
 * against Host.backend. They then check what the app saved in UserPrefs and PreferenceStore and
 * which requests the backend recorded. openPhoneDialog fills the login and dialog fields that view
 * and getCode read, so it must run before them. deviceIdOf and md5 repeat the server's check of
 * the device_id cookie, so a test can prove the token carries md5 of the device id for one uid and
 * timestamp.
 */
package com.welverex.sns;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone log-in, third-party log-in. */
@RunWith(AppRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /**
     * Set by openPhoneDialog, and login also by the third-party test; view and getCode dereference
     * dialog, so they throw NullPointerException if called before openPhoneDialog.
     */
    private Activity login;
    private View dialog;

    /** Splash -> Login -> phone icon: the phone log-in dialog. */
    private void openPhoneDialog() {
        PreferenceStore.getInstance().putBoolean("is_first", false);
        Activity splash = Host.start(SplashActivity.class, null);
        // Advances 2100 ms of scheduled time so the splash's delayed step runs and Host.next can
        // return the activity it started.
        Host.idle(2100);
        login = Host.next(splash);
        login.findViewById(R.id.telephone_icon).performClick();
        Host.idle(0);
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private TextView view(int id) {
        return dialog.findViewById(id);
    }

    /** Types the number, asks for a code and waits for the stand-in to issue it. */
    private void getCode(String phone) {
        view(R.id.et_telephone).setText(phone);
        view(R.id.tv_get_verification_code).performClick();
        // The button turns disabled once the request is accepted and its countdown begins; if that
        // hasn't happened within 5000 ms the test fails.
        assertTrue(Host.await(() -> !view(R.id.tv_get_verification_code).isEnabled(), 5000));
    }

    @Test
    public void phoneLoginOpensMain() {
        openPhoneDialog();
        getCode("13900000001");
        Host.idle(0);
        assertEquals("59秒", Host.text(view(R.id.tv_get_verification_code)));
        // One second of idle time moves the label from 59秒 to 58秒, so the countdown ticks once per
        // second.
        Host.idle(1000);
        assertEquals("58秒", Host.text(view(R.id.tv_get_verification_code)));
        // Log-in stays disabled until a code is typed; the code entered is the one Host.backend
        // last issued for the same number.
        assertFalse(view(R.id.tv_login).isEnabled());
        view(R.id.et_verification_code).setText(Host.backend.lastCode("13900000001"));
        assertTrue(view(R.id.tv_login).isEnabled());
        view(R.id.tv_login).performClick();
        Activity main = Host.awaitNext(login, 5000);
        assertTrue(main instanceof MainActivity);
        assertEquals("20001", UserPrefs.getInstance().getString("user_uid", ""));
        // The saved token must be one Host.backend accepts for the saved uid, not just any
        // non-empty string.
        assertTrue(Host.backend.validToken("20001", UserPrefs.getInstance().getString("user_token", "")));
        assertTrue(UserPrefs.getInstance().getBoolean("auto_login", false));
        assertTrue(PreferenceStore.getInstance().getBoolean("hasSaveConfigInfo", false));
        assertEquals("10000", PreferenceStore.getInstance().getString("customeService", ""));
        assertTrue(((RadioButton) main.findViewById(R.id.match_rb)).isChecked());
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.content) instanceof MatchFragment);

        // The device_id cookie (SignatureHelper.buildToken) lets the server recover md5(device id) and check it against
        // the uid and timestamp sent with it.
        Backend.Call config = Host.backend.calls("api/User.Info/getConfig").get(Host.backend.calls("api/User.Info/getConfig").size() - 1);
        // The cookie of the newest getConfig call, the one sent after this log-in, carries uid,
        // timestamp and device_id.
        Map<String, String> ck = config.cookie();
        assertEquals("20001", ck.get("uid"));
        String md5Device = md5(ScreenUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        assertEquals(md5Device, deviceIdOf(ck.get("device_id"), "20001", ck.get("timestamp")));
        // Decoding with timestamp + 1 or with another uid must fail: either change moves the
        // six-character window in deviceIdOf, so the md5 prefix and suffix no longer match.
        assertNull(deviceIdOf(ck.get("device_id"), "20001", String.valueOf(Long.parseLong(ck.get("timestamp")) + 1)));
        assertNull(deviceIdOf(ck.get("device_id"), "20002", ck.get("timestamp")));
    }

    @Test
    public void thirdPartyLoginSignsInAndTheSameDeviceAgainAfterLogOut() {
        PreferenceStore.getInstance().putBoolean("is_first", false);
        Activity splash = Host.start(SplashActivity.class, null);
        Host.idle(2100);
        login = Host.next(splash);
        // Tapping the sina icon logs in with no form; the backend records loginByThird with type 3
        // and stores the account's third-party key as type, colon, openid.
        login.findViewById(R.id.sina).performClick();
        Activity main = Host.awaitNext(login, 5000);
        assertTrue(main instanceof MainActivity);
        List<Backend.Call> calls = Host.backend.calls("api/User.Account/loginByThird");
        Map<String, String> sent = calls.get(calls.size() - 1).params();
        assertEquals("3", sent.get("type"));
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        assertEquals("3:" + sent.get("openid"), Host.backend.user(uid).third);

        // logged out, a second tap on 微博 opens the same account
        Activity setting = AccountTest.settings(main);
        // Log-out runs from the settings screen AccountTest.settings opens, and
        // AccountTest.signedOut is polled before the next activity is read.
        setting.findViewById(R.id.tv_log_out).performClick();
        assertTrue(Host.await(AccountTest::signedOut, 5000));
        Activity again = Host.next(setting);
        assertTrue(again instanceof LoginActivity);
        again.findViewById(R.id.sina).performClick();
        assertTrue(Host.awaitNext(again, 5000) instanceof MainActivity);
        assertEquals(uid, UserPrefs.getInstance().getString("user_uid", ""));
    }

    /** The server's check of a device_id token: the md5 of the device id it carries, or null when it doesn't fit uid and timestamp. */
    private static String deviceIdOf(String token, String uid, String timestamp) {
        String alphabet = "1234567890abcdefghijklmnopqrstuvwxyz";
        if (token.length() != 40) return null;
        String start = token.substring(0, 4), end = token.substring(36);
        // The shift is the absolute difference of the char-code sums of the two 4-character ends,
        // mod 24, so it is 0 to 23.
        int shift = Math.abs(start.chars().sum() - end.chars().sum()) % 24;
        StringBuilder m = new StringBuilder();
        // Each of the 32 middle characters steps back shift places in the 36-character alphabet,
        // and adding 36 keeps the index non-negative. With shift 2, 'c' (index 12) becomes 'a'
        // (index 10), and 'a' becomes 'y' (index 34).
        for (char c : token.substring(4, 36).toCharArray()) m.append(alphabet.charAt((alphabet.indexOf(c) - shift + 36) % 36));
        // The window start is (uid + timestamp) mod 16, from 0 to 15, so the six-character slice
        // always lies within the 32 decoded characters. For uid 20001 and timestamp 1000, 21001
        // mod 16 = 9, giving characters 9 to 14.
        int window = (int) ((Long.parseLong(uid) + Long.parseLong(timestamp)) % 16);
        String check = md5(m.substring(window, window + 6));
        // Only when the md5 of that slice begins with the prefix and ends with the suffix is the
        // decoded string returned as the device id's md5.
        return check.startsWith(start) && check.endsWith(end) ? m.toString() : null;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Lowercase hex with two digits per byte gives 32 characters; digest exceptions become
            // IllegalStateException.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void phoneLoginChecksNumberCodeAndClosedAccount() {
        String phone = "13700001302";
        // A phone account that a Peer closes through the cancellation call before the app ever
        // sees it.
        String uid = Host.backend.addUser("1", phone, "注销用户", 0);
        new Peer(uid).post("api/user.account/cancellation", Map.of());
        openPhoneDialog();

        int asked = Host.backend.calls("api/User.Account/getphonecode").size();
        // Ten digits, after counting earlier requests: the app toasts 手机号错误, the getphonecode
        // count stays the same and the button stays enabled.
        view(R.id.et_telephone).setText("1370000130");
        view(R.id.tv_get_verification_code).performClick();
        Host.idle(300);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, Host.backend.calls("api/User.Account/getphonecode").size());
        assertTrue(view(R.id.tv_get_verification_code).isEnabled());

        getCode(phone);
        String code = Host.backend.lastCode(phone);
        // Picks a code sure to differ from the issued one, even when the issued code is 000000.
        view(R.id.et_verification_code).setText(code.equals("000000") ? "111111" : "000000");
        view(R.id.tv_login).performClick();
        assertTrue(Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A closed account: the app asks new or old and resends the log-in with the handle chosen.
        view(R.id.et_verification_code).setText(code);
        view(R.id.tv_login).performClick();
        // With the right code, the closed account brings up a ConfirmDialog2 titled recall_title.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing(), 5000));
        View recall = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(login.getString(R.string.recall_title), Host.text(recall.findViewById(R.id.tv_title)));
        // tv_cancel picks the old account: the resent loginByPhone carries handle old, the same
        // uid is saved and the account is no longer cancelled.
        recall.findViewById(R.id.tv_cancel).performClick();
        assertTrue(Host.awaitNext(login, 5000) instanceof MainActivity);
        List<Backend.Call> tries = Host.backend.calls("api/User.Account/loginByPhone");
        assertEquals("old", tries.get(tries.size() - 1).params().get("handle"));
        assertEquals(uid, UserPrefs.getInstance().getString("user_uid", ""));
        assertFalse(Host.backend.user(uid).cancelled);
    }
}
