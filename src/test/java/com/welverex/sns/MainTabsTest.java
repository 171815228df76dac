/*
 * Logs in a fresh account through Host.login and checks MainActivity's bottom bar: which tab
 * buttons are visible and which fragment shows in R.id.content. It covers user accounts (added
 * with "1") and anchor accounts (added with "2"), with Host.backend.androidState at "99" or not,
 * plus leaving with back presses. shown is also used by MatchTabTest.
 */
package com.welverex.sns;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import com.welverex.sns.fragment.EntertainmentFragment;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.fragment.MessageListFragment;
import com.welverex.sns.fragment.MineFragment;
import com.welverex.sns.fragment.MyFragment;
import com.welverex.sns.fragment.NearbyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.welverex.sns.Host.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main: the bottom tabs for users and anchors, review mode, back twice to leave. */
@RunWith(AppRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /**
     * Several fragments can sit in R.id.content at once; the first one not hidden is taken as the
     * current tab, and null means none is showing.
     */
    static Fragment shown(Activity main) {
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.content && !f.isHidden()) return f;
        return null;
    }

    private static Fragment tab(Activity main, int id) {
        main.findViewById(id).performClick();
        // Lets the click's fragment change run before shown reads the fragment manager.
        Host.idle(100);
        return shown(main);
    }

    private static boolean visible(Activity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void userTabsSwitchAndBackTwiceLeaves() {
        String phone = phone();
        Host.backend.addUser("1", phone, "逛逛", 100);
        Activity main = Host.login(phone);
        assertTrue(shown(main) instanceof MatchFragment);
        assertTrue(visible(main, R.id.match_rb) && visible(main, R.id.game_rb) && visible(main, R.id.tongcheng_rb));
        // default_match_rb and entertainment_rb stay hidden for a user outside the "99" state.
        assertTrue(!visible(main, R.id.default_match_rb) && !visible(main, R.id.entertainment_rb));
        assertTrue(tab(main, R.id.game_rb) instanceof EntertainmentFragment);
        assertTrue(tab(main, R.id.tongcheng_rb) instanceof NearbyFragment);
        assertTrue(tab(main, R.id.message_rb) instanceof MessageListFragment);
        // Exact class, not instanceof: a user's last tab must be MineFragment, while an anchor's
        // is MyFragment.
        assertEquals(MineFragment.class, tab(main, R.id.my_rb).getClass());
        assertTrue(tab(main, R.id.match_rb) instanceof MatchFragment);

        main.onBackPressed();
        assertEquals("再按一次将回到桌面", ShadowToast.getTextOfLatestToast());
        Host.sleep(2100); // the app times the two presses with System.currentTimeMillis
        // After 2100 ms the first press has expired, so this press counts as a new first one and
        // starts nothing.
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Clearing toasts lets the last assertion show that a press inside the window leaves for
        // the home screen without another toast.
        ShadowToast.reset();
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewModeHidesMatchGameNearbyForUsers() {
        String phone = phone();
        Host.backend.addUser("1", phone, "审核期", 100);
        // Everything after this reads the "99" state; the finally block restores "100000" so later
        // tests on the static backend don't start in it.
        Host.backend.androidState("99");
        try {
            Activity main = Host.login(phone);
            assertTrue(!visible(main, R.id.match_rb) && !visible(main, R.id.game_rb) && !visible(main, R.id.tongcheng_rb));
            // In that state a user gets default_match_rb, checked, in place of the three hidden
            // tabs, and it still shows MatchFragment.
            assertTrue(visible(main, R.id.default_match_rb) && ((RadioButton) main.findViewById(R.id.default_match_rb)).isChecked());
            assertTrue(shown(main) instanceof MatchFragment);
            assertTrue(tab(main, R.id.message_rb) instanceof MessageListFragment);
            assertTrue(tab(main, R.id.default_match_rb) instanceof MatchFragment);
        } finally {
            Host.backend.androidState("100000");
        }
    }

    @Test
    public void anchorKeepsAllTabsInReviewAndHasMyFragment() {
        String phone = phone();
        Host.backend.addUser("2", phone, "审核期主播", 0);
        Host.backend.androidState("99");
        try {
            Activity main = Host.login(phone);
            // An anchor keeps all three tabs even in the "99" state and doesn't get
            // default_match_rb.
            assertTrue(visible(main, R.id.match_rb) && visible(main, R.id.game_rb) && visible(main, R.id.tongcheng_rb));
            assertTrue(!visible(main, R.id.default_match_rb));
            assertEquals(MyFragment.class, tab(main, R.id.my_rb).getClass());
            assertTrue(tab(main, R.id.tongcheng_rb) instanceof NearbyFragment);
        } finally {
            Host.backend.androidState("100000");
        }
    }
}
