/*
 * Exercises find-call between the logged-in app and Peer clients on Host's backend. One side posts
 * homeCall and the backend pushes home.call to users; homeAgree or the app's agree button creates
 * a room, and the caller is told through live.create_by_home_call. The first test has the app's
 * anchor start a call after a SayHi popup and a peer user grab it. The second has peer anchors
 * ring the app's user, covering cancel, accept, a caller already answered that day and the
 * call_time_list preference once it holds five entries. Setup and the room and popup helpers come
 * from MatchTest.
 */
package com.welverex.sns;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welverex.sns.activity.FindCallActivity;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.popup.SayHiPopup;
import com.welverex.sns.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.welverex.sns.Host.phone;
import static com.welverex.sns.MatchTest.code;
import static com.welverex.sns.MatchTest.popup;
import static com.welverex.sns.MatchTest.room;
import static com.welverex.sns.MatchTest.roomId;
import static com.welverex.sns.Host.sent;
import static com.welverex.sns.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find-call: an anchor broadcasts for any free user (homeCall); a user grabs it (homeAgree) or the anchor cancels it. */
@RunWith(AppRunner.class)
public class FindCallTest {

    @Before
    public void setUp() {
        // Runs MatchTest's setup on a throwaway instance so both classes start from the same
        // state.
        new MatchTest().setUp();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    private static String callId(JsonObject answer) {
        // Reads data.call_id from a homeCall response.
        return answer.getAsJsonObject("data").get("call_id").getAsString();
    }

    /** Whether the app opens a screen from the main one within about a second. */
    private static boolean rings(Activity main) {
        // peekNextStartedActivity leaves the Intent queued, so a false result after 1.5 s means
        // nothing was started.
        return Host.await(() -> shadowOf(main).peekNextStartedActivity() != null, 1500);
    }

    @Test
    public void anchorFindCallIsGrabbedByUser() {
        String phone = phone(), anchor = Host.backend.addUser("2", phone, "寻呼主播", 0);
        Peer user = new Peer(Host.backend.addUser("1", phone(), "接寻呼", 1000)).connect();
        Activity main = Host.login(phone);
        assertTrue(Host.await(() -> Host.im.online(anchor), 5000));
        View button = main.findViewById(R.id.btn_find_call);
        assertEquals(View.VISIBLE, button.getVisibility());

        // The first tap shows the SayHi popup, and cancelling it sends no homeCall.
        tap(button);
        assertTrue(popup(main) instanceof SayHiPopup);
        tap(popup(main).findViewById(R.id.tv_cancel));
        assertNull(popup(main));
        assertEquals(0, sent("api/Room.Live/homeCall", anchor));
        // The second tap shows no popup and goes straight to the matching screen.
        tap(button);
        assertNull(popup(main));
        Activity matching = Host.awaitNext(main, 5000);
        assertTrue(String.valueOf(matching), matching instanceof MatchingActivity);
        assertEquals("正在为您寻找宝藏金主...", Host.text(matching.findViewById(R.id.current_match_rank_tv)));

        JsonObject call = user.next("home.call");
        assertNotNull(call);
        // The push nests the call one level deeper, in data.data, than the homeCall response read
        // by callId.
        String id = call.getAsJsonObject("data").getAsJsonObject("data").get("call_id").getAsString();
        assertEquals("0", code(user.post("api/Room.Live/homeAgree", Map.of("call_id", id))));
        JsonObject created = user.next("live.create_by_home_call");
        assertNotNull(created);
        // The room handed to the matching screen must be the one the backend created, with the
        // grabbing user as fromUser.
        MatchSuccessInfo info = room(matching);
        assertEquals(roomId(created), info.getData().getRoomId());
        assertEquals(user.uid, info.getFromUser().getUid());
    }

    @Test
    public void userAnswersFindCallOnceAndAtMostFiveADay() {
        String phone = phone(), user = Host.backend.addUser("1", phone, "被寻呼", 1000);
        Peer a = new Peer(Host.backend.addUser("2", phone(), "寻呼甲", 0)).connect();
        // This anchor never connects; it only posts the last call, once the list already holds
        // five entries.
        Peer b = new Peer(Host.backend.addUser("2", phone(), "寻呼乙", 0));
        Activity main = Host.login(phone);
        assertTrue(Host.await(() -> Host.im.online(user), 5000));

        String first = callId(a.post("api/Room.Live/homeCall", Map.of()));
        Activity ring = Host.awaitNext(main, 5000);
        assertTrue(String.valueOf(ring), ring instanceof FindCallActivity);
        assertEquals("寻呼甲", ((TextView) ring.findViewById(R.id.nick_name_tv)).getText().toString());
        // The caller cancels, so the ring screen closes and shows a toast.
        assertEquals("0", code(a.post("api/Room.Live/homeCancel", Map.of("call_id", first))));
        assertTrue(Host.await(ring::isFinishing, 5000));
        assertEquals("对方取消了呼叫", ShadowToast.getTextOfLatestToast());

        a.post("api/Room.Live/homeCall", Map.of());
        Activity again = Host.awaitNext(main, 5000);
        assertTrue(again instanceof FindCallActivity);
        tap(again.findViewById(R.id.agree_tv));
        // Tapping agree must make the backend create the room and tell the caller.
        JsonObject created = a.next("live.create_by_home_call");
        assertNotNull(created);
        assertTrue(Host.await(again::isFinishing, 5000));
        MatchSuccessInfo info = room(main);
        assertEquals(roomId(created), info.getData().getRoomId());
        // Here the caller is toUser, the reverse of the grab in the other test.
        assertEquals(a.uid, info.getToUser().getUid());

        // Closing the room frees the user, yet a second call from the same caller must not ring.
        assertEquals("0", code(a.post("api/Room.Live/close", Map.of("room_id", roomId(created), "close_type", "1"))));
        a.post("api/Room.Live/homeCall", Map.of());
        assertFalse(rings(main));
        // another caller answered on a new screen joins the day's list instead of replacing it
        Peer c = new Peer(Host.backend.addUser("2", phone(), "寻呼丙", 0)).connect();
        c.post("api/Room.Live/homeCall", Map.of());
        Activity third = Host.awaitNext(main, 5000);
        tap(third.findViewById(R.id.agree_tv));
        String room = room(main).getData().getRoomId();
        assertEquals("0", code(c.post("api/Room.Live/close", Map.of("room_id", room, "close_type", "1"))));
        a.post("api/Room.Live/homeCall", Map.of());
        assertFalse(rings(main));
        // Five entries in call_time_list must keep even a new caller from ringing.
        PreferenceStore.getInstance().putList("call_time_list", Arrays.asList(1L, 2L, 3L, 4L, 5L));
        b.post("api/Room.Live/homeCall", Map.of());
        assertFalse(rings(main));
        // One home.call push arrived per homeCall posted, six in all, so the calls that did not
        // ring were held back by the app, not by the backend.
        assertEquals(6, Host.backend.pushesTo(user).stream().filter(p -> p.type().equals("home.call")).count());
    }
}
