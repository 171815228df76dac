package com.welverex.sns;

import android.app.Activity;

import com.welverex.sns.activity.GuideActivity;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 start: Splash -> Guide on a first run -> Login; later runs skip the guide. */
@RunWith(AppRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @Test
    public void firstRunShowsGuideThenLogin() {
        Activity splash = Host.start(SplashActivity.class, null);
        assertNull(Host.next(splash));
        Host.idle(2100);
        Activity guide = Host.next(splash);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(splash.isFinishing());

        guide.findViewById(R.id.guide_skip_img).performClick();
        assertTrue(Host.next(guide) instanceof LoginActivity);
        assertFalse(PreferenceStore.getInstance().getBoolean("is_first", true));

        Activity again = Host.start(SplashActivity.class, null);
        Host.idle(2100);
        assertEquals(LoginActivity.class, Host.next(again).getClass());
    }
}
