/*
 * Robolectric tests, run with AppRunner, that drive real screens against Host.backend and check
 * both the UI and the backend's stored state. One test binds a phone from the main screen's
 * prompt, one logs out from settings and then sees a logout from another client end the session on
 * the next call, and one deletes the account. Each test starts from Host.settings(), ends with
 * Host.closeAll(), and relies on signedOut, which holds only when the stored uid and token are
 * empty and auto login is off.
 */
package com.welverex.sns;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.sns.activity.BindTelephoneNumberActivity;
import com.welverex.sns.activity.CancellationActivity;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.SettingActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind phone, log-out and account deletion, and the session's end on a 401. */
@RunWith(AppRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** Main -> my tab -> settings. */
    static Activity settings(Activity main) {
        main.findViewById(R.id.my_rb).performClick();
        // The 300 ms idle lets the My tab show before its settings icon is tapped.
        Host.idle(300);
        main.findViewById(R.id.iv_setting).performClick();
        Activity s = Host.next(main);
        assertTrue(s instanceof SettingActivity);
        return s;
    }

    static boolean signedOut() {
        return UserPrefs.getInstance().getString("user_uid", "").isEmpty() && UserPrefs.getInstance().getString("user_token", "").isEmpty()
                && !UserPrefs.getInstance().getBoolean("auto_login", false);
    }

    @Test
    public void bindPhoneFromMainPrompt() {
        // The empty phone makes this user unbound; the session is written straight into UserPrefs
        // with auto login on, so the splash screen leads to Main without a login.
        String uid = Host.backend.addUser("1", "", "没绑手机", 0);
        String token = Host.backend.tokenFor(uid);
        UserPrefs.getInstance().putString("user_uid", uid);
        UserPrefs.getInstance().putString("user_token", token);
        UserPrefs.getInstance().putBoolean("auto_login", true);
        Activity splash = Host.start(SplashActivity.class, null);
        // 2100 ms of idle time lets the splash screen move on.
        Host.idle(2100);
        Activity main = Host.next(splash);
        // The bind prompt is polled for up to 5000 ms rather than expected at once.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 5000));
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("嗨~绑定手机有美豆送哦!", Host.text(prompt.findViewById(R.id.tv_message)));
        prompt.findViewById(R.id.tv_ok).performClick();
        Activity bind = Host.next(main);
        assertTrue(bind instanceof BindTelephoneNumberActivity);

        // Without a number, binding sends nothing.
        EditText number = bind.findViewById(R.id.et_telephone), code = bind.findViewById(R.id.et_input_content);
        code.setText("123456");
        bind.findViewById(R.id.tv_bind).performClick();
        Host.idle(300);
        // Calls are filtered by this user's uid cookie, so bindPhone calls from other users do not
        // count.
        assertTrue(Host.backend.calls("api/User.Account/bindPhone").stream().noneMatch(c -> uid.equals(c.cookie().get("uid"))));
        assertFalse(bind.isFinishing());

        String phone = "13700001304";
        number.setText(phone);
        TextView getCode = bind.findViewById(R.id.tv_get_verification_code);
        getCode.performClick();
        // The test waits for the get-code button to disable before reading the backend's last code
        // for this phone.
        assertTrue(Host.await(() -> !getCode.isEnabled(), 5000));
        code.setText(Host.backend.lastCode(phone));
        bind.findViewById(R.id.tv_bind).performClick();
        // A successful bind finishes the screen with RESULT_OK and the number in the
        // telephone_number extra, and the backend stores it on the user.
        assertTrue(Host.await(bind::isFinishing, 5000));
        assertEquals(phone, Host.backend.user(uid).f.get("phone"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(phone, shadowOf(bind).getResultIntent().getStringExtra("telephone_number"));

        // Settings shows the bound number and no longer offers binding.
        Activity setting = settings(main);
        assertEquals(phone, Host.text(setting.findViewById(R.id.tv_telephone)));
        assertFalse(setting.findViewById(R.id.rl_bind_telephone_number).isClickable());
    }

    @Test
    public void logOutAndSessionEndedElsewhere() {
        String phone = "13700001305";
        String uid = Host.backend.addUser("1", phone, "要退出", 0);
        Activity main = Host.login(phone);
        // The first session's token is kept to check that logout invalidated it on the backend.
        String token = UserPrefs.getInstance().getString("user_token", "");
        Activity setting = settings(main);
        setting.findViewById(R.id.tv_log_out).performClick();
        assertTrue(Host.await(AccountTest::signedOut, 5000));
        assertTrue(Host.next(setting) instanceof LoginActivity);
        assertFalse(Host.backend.validToken(uid, token));

        // Signed out from another device: the app's next call gets 401, which clears the session and opens Login.
        main = Host.login(phone);
        assertTrue(main instanceof MainActivity);
        Host.settle(5000); // the screen's own first calls answer before the session ends (a late getInfo would store the uid again)
        // Peer posts logout as the same user from outside the app, so the app's token stops being
        // valid; tapping the My tab then makes a call that gets the 401.
        new Peer(uid).post("api/User.Account/logout", Map.of());
        main.findViewById(R.id.my_rb).performClick();
        assertTrue(Host.await(AccountTest::signedOut, 5000));
        assertTrue(Host.next(main) instanceof LoginActivity);
    }

    @Test
    public void deleteAccount() {
        String phone = "13700001306";
        String uid = Host.backend.addUser("1", phone, "要注销", 0);
        Activity setting = settings(Host.login(phone));
        setting.findViewById(R.id.rl_cancellation_account).performClick();
        // The dialog's decor view is read right after the tap, with no idle, so the confirm dialog
        // must already be shown.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        assertEquals(setting.getString(R.string.delete_account_title), Host.text(confirm.findViewById(R.id.tv_title)));
        confirm.findViewById(R.id.tv_ok).performClick();
        assertTrue(Host.await(AccountTest::signedOut, 5000));
        Activity done = Host.next(setting);
        assertTrue(done instanceof CancellationActivity);
        // Deletion marks the user cancelled and frees the phone number, so no user is found by it.
        assertTrue(Host.backend.user(uid).cancelled);
        assertNull(Host.backend.userByPhone(phone));
        done.findViewById(R.id.btn_login_out).performClick();
        assertTrue(Host.next(done) instanceof LoginActivity);
    }
}
