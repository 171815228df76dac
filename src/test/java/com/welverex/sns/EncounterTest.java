/*
 * Checks the encounter screens reached from the My tab, where the list activity that opens, its
 * rows and its VIP controls depend on the kind of account given by addUser's first argument.
 * openEncounters logs in, taps My and then the encounter row of the fragment on screen, and
 * returns the next started activity. A user without VIP gets China and foreign fragments listing
 * anchors, a countdown layout and a VIP dialog that leads to OpenVipActivity. An anchor gets a
 * single list of non-anchor users with the VIP refresh controls shown.
 */
package com.welverex.sns;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.sns.activity.EncounterListActivity;
import com.welverex.sns.activity.NewEncounterListActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.adapter.AnchorEncounterAdapter;
import com.welverex.sns.adapter.EncounterAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.welverex.sns.Host.phone;
import static com.welverex.sns.MatchTabTest.row;
import static com.welverex.sns.Host.dialogText;
import static com.welverex.sns.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Encounters: the lists from user.Visitor/meet; ordinary users without VIP get the un-VIP layout and the VIP dialog. */
@RunWith(AppRunner.class)
public class EncounterTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    private static Activity openEncounters(String phone) {
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.my_rb));
        // MainTabsTest.shown gives the fragment on screen after the tap, which holds the encounter
        // row.
        tap(MainTabsTest.shown(main).getView().findViewById(R.id.encounter_layout));
        return Host.next(main);
    }

    @Test
    public void userWithoutVipGetsUnVipLayoutAndVipDialog() {
        String phone = phone();
        Host.backend.addUser("1", phone, "缘遇用户", 100);
        Activity list = openEncounters(phone);
        assertTrue(String.valueOf(list), list instanceof NewEncounterListActivity);
        Fragment china = ((AppCompatActivity) list).getSupportFragmentManager().findFragmentByTag("EncounterChinaFragment");
        View view = china.getView();
        RecyclerView rows = view.findViewById(R.id.recycle_encounter_china);
        // Rows load asynchronously, so the first one is polled for up to 5 s.
        assertTrue(Host.await(() -> row(rows, 0) != null, 5000));
        server.User first = Host.backend.user(((EncounterAdapter) rows.getAdapter()).getItem(0).getUid());
        // The first China row must be an anchor not marked overseas, and its nickname must be
        // shown.
        assertTrue(first.anchor() && "0".equals(first.f.get("overseas_anchors")));
        assertEquals(first.nickname(), Host.text(row(rows, 0).findViewById(R.id.nick_name_tv)));
        // Without VIP, the un-VIP layout and the countdown show and the VIP refresh layout is
        // gone.
        assertEquals(View.VISIBLE, view.findViewById(R.id.unvip_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.vip_refresh_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.refresh_count_down_tv).getVisibility());

        tap(view.findViewById(R.id.unvip_refresh_img));
        assertTrue(dialogText().contains("会员即可享受随时更换列表"));
        // Confirming the dialog must start OpenVipActivity; only the started Intent is checked.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(OpenVipActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Switching to the foreign tab hides the China fragment rather than removing it, and the
        // foreign list must hold one known overseas name and lack a known China one.
        tap(list.findViewById(R.id.rb_foreign));
        Fragment foreign = ((AppCompatActivity) list).getSupportFragmentManager().findFragmentByTag("EncounterFreignFrgment");
        RecyclerView abroad = foreign.getView().findViewById(R.id.encounter_freign_rv);
        assertTrue(Host.await(() -> row(abroad, 0) != null, 5000));
        assertTrue(Host.text(abroad).contains("Lily") && !Host.text(abroad).contains("晴晴"));
        assertTrue(china.isHidden());
    }

    @Test
    public void anchorSeesUsersWithVipRefresh() {
        String phone = phone();
        Host.backend.addUser("2", phone, "缘遇主播", 0);
        // A second, ordinary user exists so the anchor's list has someone to show.
        Host.backend.addUser("1", phone(), "被缘遇", 100);
        Activity list = openEncounters(phone);
        assertTrue(String.valueOf(list), list instanceof EncounterListActivity);
        RecyclerView rows = list.findViewById(R.id.encounter_rv);
        assertTrue(Host.await(() -> row(rows, 0) != null, 5000));
        String uid = ((AnchorEncounterAdapter) rows.getAdapter()).getItem(0).getUid();
        // The anchor's first row must be a non-anchor user.
        assertTrue(!Host.backend.user(uid).anchor());
        assertEquals(View.VISIBLE, list.findViewById(R.id.vip_refresh_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.unvip_layout).getVisibility());
    }
}
