package com.welverex.sns;

import android.app.Activity;

import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1 phone log-in. */
@RunWith(AppRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @Test
    public void phoneLoginOpensMain() {
        Activity main = Host.login("13900000001");
        assertTrue(main instanceof MainActivity);
        assertEquals("20001", UserPrefs.getInstance().getString("user_uid", ""));
    }
}
