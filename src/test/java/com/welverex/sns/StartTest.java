/*
 * Covers launch from SplashActivity. On a first run the splash leads to GuideActivity, either
 * after its delay or at once on the skip control. Leaving the guide by its skip or by its start
 * button on the last page opens LoginActivity and stores "is_first" as false in PreferenceStore,
 * after which the splash's skip goes straight to login. A stored uid, token and auto_login flag in
 * UserPrefs instead make the splash open MainActivity on the match tab, which then requests the
 * user's info with that session.
 */
package com.welverex.sns;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.welverex.sns.activity.GuideActivity;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start: Splash -> Guide on a first run (after its delay or on its skip) -> Login; later runs skip the guide; a stored session opens Main. */
@RunWith(AppRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    @Test
    public void firstRunShowsGuideOnSkipThenLogin() {
        // left to its delay, the splash opens the guide on a first run
        Activity waited = Host.start(SplashActivity.class, null);
        // Nothing starts before the splash's delay runs out.
        assertNull(Host.next(waited));
        // Advancing 2100 ms lets the splash's delayed start run.
        Host.idle(2100);
        assertEquals(GuideActivity.class, Host.next(waited).getClass());
        // Reaching the guide alone leaves is_first unset or true; with a default of true, both
        // pass.
        assertTrue(PreferenceStore.getInstance().getBoolean("is_first", true));

        // Still a first run, so this splash's skip also goes to the guide.
        Activity splash = Host.start(SplashActivity.class, null);
        splash.findViewById(R.id.rl_skip_contain).performClick();
        Activity guide = Host.next(splash);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(splash.isFinishing());
        // the skip cancels the delay, so nothing else opens over the guide
        Host.idle(2100);
        assertNull(Host.next(splash));

        guide.findViewById(R.id.guide_skip_img).performClick();
        assertTrue(Host.next(guide) instanceof LoginActivity);
        // Read with a default of true, this passes only if leaving the guide explicitly wrote
        // false.
        assertFalse(PreferenceStore.getInstance().getBoolean("is_first", true));

        // With is_first now false, the splash's skip opens login instead of the guide.
        Activity again = Host.start(SplashActivity.class, null);
        again.findViewById(R.id.rl_skip_contain).performClick();
        assertEquals(LoginActivity.class, Host.next(again).getClass());
    }

    @Test
    public void guideStartButtonOnLastPage() {
        Activity splash = Host.start(SplashActivity.class, null);
        splash.findViewById(R.id.rl_skip_contain).performClick();
        Activity guide = Host.next(splash);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        View start = guide.findViewById(R.id.guide_ib_start), dots = guide.findViewById(R.id.guide_ll_point);
        // Three pages, with one dot per page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) dots).getChildCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        // Gives the page change time to settle so the page listener can switch the start button
        // and dots.
        Host.idle(400);
        assertEquals(View.VISIBLE, start.getVisibility());
        // On the last page the start button replaces the dots.
        assertEquals(View.GONE, dots.getVisibility());
        start.performClick();
        assertTrue(Host.next(guide) instanceof LoginActivity);
        assertFalse(PreferenceStore.getInstance().getBoolean("is_first", true));
    }

    @Test
    public void storedSessionOpensMain() {
        String uid = Host.backend.addUser("1", "13700001301", "自动登录", 0);
        UserPrefs.getInstance().putString("user_uid", uid);
        // The token comes from the backend, so the stored session is one the server accepts.
        UserPrefs.getInstance().putString("user_token", Host.backend.tokenFor(uid));
        UserPrefs.getInstance().putBoolean("auto_login", true);
        Activity splash = Host.start(SplashActivity.class, null);
        // The auto-login path runs only after the splash's delay.
        Host.idle(2100);
        Activity main = Host.next(splash);
        assertTrue(main instanceof MainActivity);
        assertTrue(((RadioButton) main.findViewById(R.id.match_rb)).isChecked());
        // Both the uid asked for and the cookie's uid must be the stored one, showing that
        // requests after auto-login carry the restored session.
        assertTrue(Host.await(() -> Host.backend.calls("api/User.Info/getInfo").stream()
                .anyMatch(c -> uid.equals(c.params().get("to_uid")) && uid.equals(c.cookie().get("uid"))), 5000));
    }
}
