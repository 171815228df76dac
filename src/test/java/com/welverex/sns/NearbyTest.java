/*
 * Checks the nearby tab end to end. A type "1" user logs in and switches to it, and the test waits
 * for the anchor list and the banner pager to load. It matches the banner count and the first
 * anchor's nickname against what the backend returns, then taps that anchor twice. The first tap,
 * while the user is not a member, must reach checkVip and show the open-VIP dialog, whose OK
 * starts OpenVipActivity; after the backend's vipUntil is moved a day ahead, the same tap opens
 * the anchor's profile with its uid.
 */
package com.welverex.sns;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.NearbyAdapter;
import com.welverex.sns.fragment.NearbyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.welverex.sns.MatchTabTest.row;
import static com.welverex.sns.Host.dialogText;
import static com.welverex.sns.Host.sent;
import static com.welverex.sns.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby: banners, the citywide anchors, and the VIP check before a profile opens. */
@RunWith(AppRunner.class)
public class NearbyTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    @Test
    public void bannersAnchorsAndVipCheck() {
        String phone = Host.phone(), user = Host.backend.addUser("1", phone, "同城用户", 100);
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.tongcheng_rb));
        Fragment nearby = MainTabsTest.shown(main);
        assertTrue(String.valueOf(nearby), nearby instanceof NearbyFragment);
        RecyclerView list = nearby.getView().findViewById(R.id.recycler_view);
        // Row 1 is the first anchor's row: its nickname is later checked against adapter item 0.
        assertTrue(Host.await(() -> row(list, 1) != null, 5000));
        ViewGroup banner = nearby.getView().findViewById(R.id.banner);
        // The pager is the banner view's first child; its adapter is set only once the banners
        // arrive.
        assertTrue(Host.await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null, 5000)); // the banners load beside the list
        // The banner list is fetched as this user so the pager's size can be compared with what
        // the server holds.
        int banners = new Peer(user).post("api/Home.banner/lists", Map.of("_request_id", "0", "_rows", "20")).getAsJsonObject("data").getAsJsonArray("list").size();
        assertTrue(banners > 0);
        assertEquals(banners, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        NearbyAdapter adapter = (NearbyAdapter) list.getAdapter();
        String anchor = adapter.getItem(0).getUid();
        // Adapter item 0 must be a user the backend marks as an anchor.
        assertTrue(Host.backend.user(anchor).anchor());
        assertEquals(Host.backend.user(anchor).nickname(), Host.text(row(list, 1).findViewById(R.id.nick_name_tv)));

        tap(row(list, 1));
        // Exactly one checkVip call by this user, and a showing dialog that carries the open-VIP
        // text.
        assertTrue(Host.await(() -> sent("api/Home.Citywide/checkVip", user) == 1 && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().contains(main.getString(R.string.open_vip_toast)), 5000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(OpenVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 86400000 ms is 24 hours, so membership stays valid for the rest of the test.
        Host.backend.user(user).vipUntil = System.currentTimeMillis() + 86400000L; // the server holds the user as a member
        tap(row(list, 1));
        // The started activity is only peeked, so Host.next can still take it below.
        assertTrue(Host.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Activity profile = Host.next(main);
        assertTrue(profile instanceof PersonalCenterActivity);
        // The profile opens for the tapped anchor, whose uid travels as the toUid extra.
        assertEquals(anchor, profile.getIntent().getStringExtra("toUid"));
    }
}
