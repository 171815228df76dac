package com.welverex.sns;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.activity.BlackListActivity;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.MyFansActivity;
import com.welverex.sns.activity.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.welverex.sns.Host.sent;
import static com.welverex.sns.PersonalCenterTest.row;
import static com.welverex.sns.PersonalCenterTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Lists: follows, fans, call records (paging, pull to refresh, load more, row taps) and the blacklist. */
@RunWith(AppRunner.class)
public class RelationListsTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    private static String user(String nick, long coins) {
        return Host.backend.addUser("1", Host.phone(), nick, coins);
    }

    /** A finger drag on the layout: down (refresh) from the top, or up (load more) at the end of the list. */
    static void pull(SmartRefreshLayout layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, d = down ? 1 : -1;
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x, y + d * step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        Host.idle(400); // the header/footer settles and the listener runs
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Scrolls to the end and drags up; waits for the given row count. */
    static void loadMore(SmartRefreshLayout layout, RecyclerView rv, int expected) {
        rv.scrollToPosition(rows(rv) - 1);
        Host.idle(50);
        pull(layout, false);
        assertTrue(rows(rv) + " rows", Host.await(() -> rows(rv) == expected, 5000));
        Host.idle(1000); // the footer finishes and slides back
        assertEquals(0f, rv.getTranslationY(), 0f);
    }

    @Test
    public void fansPageRefreshAndOpenProfile() {
        String phone = "13720000401", me = Host.backend.addUser("2", phone, "人气主播", 0);
        for (int i = 0; i < 25; i++) new Peer(user("粉丝" + i, 0)).post("api/User.Attention/add", Map.of("to_uid", me));
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.my_rb));
        tap(main.findViewById(R.id.ll_anchor_fans_contain));
        Activity fans = Host.next(main);
        assertTrue(fans instanceof MyFansActivity);
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        SmartRefreshLayout layout = fans.findViewById(R.id.swipe_refresh_layout);
        assertTrue(Host.await(() -> rows(list) == 20, 5000));
        assertEquals("粉丝24", Host.text(row(list, 0).findViewById(R.id.nick_name_tv)));

        // load more: the next 5, then nothing more to load
        loadMore(layout, list, 25);
        assertEquals("粉丝0", Host.text(row(list, 24).findViewById(R.id.nick_name_tv)));
        assertTrue(!layout.isEnableLoadMore());

        // a new fan, then a pull from the top reloads the first page and the header goes back
        String newest = user("新粉丝", 0);
        new Peer(newest).post("api/User.Attention/add", Map.of("to_uid", me));
        long before = sent("api/User.Attention/fans", me);
        list.scrollToPosition(0);
        Host.idle(50);
        pull(layout, true);
        assertTrue(Host.await(() -> rows(list) == 20 && "新粉丝".equals(Host.text(row(list, 0).findViewById(R.id.nick_name_tv))), 5000));
        assertEquals(before + 1, sent("api/User.Attention/fans", me));
        Host.idle(2000); // the app finishes the refresh after 1 s, the header keeps 300 ms, then slides back in 300 ms
        assertEquals(0f, list.getTranslationY(), 0f);
        // the reload turns load-more on again, and the other 6 load
        assertTrue(layout.isEnableLoadMore());
        loadMore(layout, list, 26);

        // a row opens that user's profile
        tap(row(list, 0));
        Activity page = Host.next(fans);
        assertTrue(page instanceof PersonalCenterActivity);
        assertEquals(newest, page.getIntent().getStringExtra("toUid"));
    }

    @Test
    public void followsCallRecordsAndBlacklist() {
        String phone = "13720000402", me = Host.backend.addUser("2", phone, "忙碌主播", 0);
        Peer self = new Peer(me);
        List<String> people = new ArrayList<>();
        for (int i = 0; i < 21; i++) people.add(user("来电" + i, 1000));
        // 21 follows, 21 finished calls (each user calls, the anchor answers, both join, hang up), 2 blocked users (19 more later)
        for (String u : people) {
            self.post("api/User.Attention/add", Map.of("to_uid", u));
            Peer caller = new Peer(u);
            String callId = caller.post("api/Room.Live/call", Map.of("to_uid", me, "room_type", "0")).getAsJsonObject("data").get("call_id").getAsString();
            self.post("api/Room.Live/agree", Map.of("call_id", callId));
            List<server.Backend.Pushed> p = Host.backend.pushesTo(me);
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) p.get(p.size() - 1).data()).get("data");
            String room = (String) data.get("room_id");
            caller.post("api/Room.Live/joinRoom", Map.of("room_id", room));
            self.post("api/Room.Live/joinRoom", Map.of("room_id", room));
            caller.post("api/Room.Live/close", Map.of("room_id", room, "close_type", "0"));
        }
        self.post("api/User.Black/add", Map.of("to_uid", people.get(0)));
        self.post("api/User.Black/add", Map.of("to_uid", people.get(1)));

        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.my_rb));

        // follows: the path written "/api/User.Attention/lists" reaches the server; 20 + 1 more
        tap(main.findViewById(R.id.ll_anchor_attention_contain));
        Activity follows = Host.next(main);
        assertTrue(follows instanceof MyAttentionActivity);
        RecyclerView list = follows.findViewById(R.id.recycler_view);
        assertTrue(Host.await(() -> rows(list) == 20, 5000));
        assertEquals("来电20", Host.text(row(list, 0).findViewById(R.id.nick_name_tv)));
        loadMore(follows.findViewById(R.id.swipe_refresh_layout), list, 21);
        tap(row(list, 20));
        assertEquals(people.get(0), Host.next(follows).getIntent().getStringExtra("toUid"));
        follows.finish();

        // call records: 20 + 1 more, a row opens the caller's profile
        tap(main.findViewById(R.id.anchor_call_record_tv));
        Activity calls = Host.next(main);
        assertTrue(calls instanceof CallRecordsActivity);
        RecyclerView records = calls.findViewById(R.id.call_records_rv);
        assertTrue(Host.await(() -> rows(records) == 20, 5000));
        assertEquals("来电20", Host.text(row(records, 0).findViewById(R.id.name_tv)));
        loadMore(calls.findViewById(R.id.swipeLayout), records, 21);
        tap(row(records, 20));
        assertEquals(people.get(0), Host.next(calls).getIntent().getStringExtra("toUid"));
        calls.finish();

        // blacklist (Settings): all 21 rows, past the first page of 20; remove one through the confirm dialog
        for (String u : people.subList(2, 21)) self.post("api/User.Black/add", Map.of("to_uid", u));
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = Host.next(main);
        tap(settings.findViewById(R.id.rl_black_list));
        Activity black = Host.next(settings);
        assertTrue(black instanceof BlackListActivity);
        RecyclerView blocked = black.findViewById(R.id.black_list_rv);
        assertTrue(Host.await(() -> rows(blocked) == 21, 5000));
        assertEquals("来电20", Host.text(row(blocked, 0).findViewById(R.id.tv_name)));
        tap(row(blocked, 0).findViewById(R.id.iv_remove));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine));
        assertTrue(Host.await(() -> rows(blocked) == 20, 5000));
        assertEquals("来电19", Host.text(row(blocked, 0).findViewById(R.id.tv_name)));
        JsonObject left = self.post("api/User.Black/lists", Map.of("_request_id", "0", "_rows", "21")).getAsJsonObject("data");
        assertEquals(20, left.getAsJsonArray("list").size());
        tap(row(blocked, 0).findViewById(R.id.rl_item));
        assertEquals(people.get(19), Host.next(black).getIntent().getStringExtra("toUid"));
    }
}
