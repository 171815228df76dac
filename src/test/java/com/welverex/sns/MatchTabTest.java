/*
 * Tests of the Match tab after Host.login: the anchor avatars and notice on the tab itself, then
 * the system-message icon. They cover the icon's unread count, read from MatchFragment by
 * reflection, and the SystemMessageActivity list it opens. They also check the server's unread
 * count after viewing, a follow arriving while the list is open, and a row opening the follower's
 * profile.
 */
package com.welverex.sns;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SystemMessageActivity;
import com.welverex.sns.fragment.MatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.welverex.sns.Host.phone;
import static com.welverex.sns.MatchTest.code;
import static com.welverex.sns.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Match tab: anchors' avatars with tips, notices, and the system messages behind its icon (list, read receipt, badge, new ones). */
@RunWith(AppRunner.class)
public class MatchTabTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** The number the unread badge over the Match tab's message icon shows (null: hidden). */
    private static String badge(Fragment match) {
        try {
            // Reads the private badgeView field and then the private text field of the object it
            // holds; renaming either field makes this throw IllegalStateException.
            java.lang.reflect.Field f = MatchFragment.class.getDeclaredField("badgeView");
            f.setAccessible(true);
            Object badge = f.get(match);
            java.lang.reflect.Field t = badge.getClass().getDeclaredField("text");
            t.setAccessible(true);
            return (String) t.get(badge);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static View row(RecyclerView list, int position) {
        // No holder is bound for a position not yet laid out, so null here is normal and callers
        // retry with Host.await.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    @Test
    public void anchorsWithTipsAndNotices() {
        String phone = phone();
        Host.backend.addUser("1", phone, "看主播", 100);
        // the newest anchors lead the avatar list (other tests add anchors too): this test's own, in two cities
        for (String city : new String[]{"上海", "杭州"}) Host.backend.user(Host.backend.addUser("2", phone(), city + "主播", 0)).f.put("city", city);
        Activity main = Host.login(phone);
        ViewGroup layout = main.findViewById(R.id.match_layout);
        assertTrue(Host.await(() -> Host.text(main.findViewById(R.id.view_fillper_layout)).contains("匹配页公告：文明聊天，共建绿色社区"), 5000));
        java.util.Set<String> cities = new java.util.HashSet<>();
        // A one-element array lets the lambda below keep the visible avatar it finds.
        View[] avatar = new View[1];
        assertTrue(Host.await(() -> {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View c = layout.getChildAt(i);
                // Children without city_tv are not avatars and are skipped; cities are gathered
                // from hidden avatars too, while avatar[0] ends as the last visible one.
                if (c.findViewById(R.id.city_tv) == null) continue;
                cities.add(((TextView) c.findViewById(R.id.city_tv)).getText().toString());
                if (c.getVisibility() == View.VISIBLE) avatar[0] = c;
            }
            // Done only when some avatar is visible and both of this test's cities have appeared;
            // the scan repeats for up to 10000 ms.
            return avatar[0] != null && cities.containsAll(java.util.List.of("上海", "杭州"));
        }, 10000));
        avatar[0].performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip != null && tip.isShowing());
        // The tip's own text is the failure message, so a wrong tip shows what it said.
        assertTrue(Host.text(tip.getContentView()), Host.text(tip.getContentView()).endsWith("正在等待视频匹配"));
    }

    @Test
    public void systemMessagesListReadReceiptBadgeAndNewOnes() {
        String phone = phone(), user = Host.backend.addUser("1", phone, "看消息", 100);
        Peer fan = new Peer(Host.backend.addUser("2", phone(), "粉丝甲", 0)), other = new Peer(Host.backend.addUser("2", phone(), "粉丝乙", 0));
        Activity main = Host.login(phone);
        assertTrue(Host.await(() -> Host.im.online(user), 5000));
        Fragment match = MainTabsTest.shown(main);
        // Before any follow the badge already reads 1, from the welcome message that later fills
        // the list's second row; the fan's follow raises it to 2.
        assertTrue(Host.await(() -> "1".equals(badge(match)), 5000));
        assertEquals("0", code(fan.post("api/User.Attention/add", Map.of("to_uid", user))));
        assertTrue(Host.await(() -> "2".equals(badge(match)), 5000));

        tap(main.findViewById(R.id.tv_match_message_icon));
        Activity sys = Host.next(main);
        assertTrue(String.valueOf(sys), sys instanceof SystemMessageActivity);
        assertEquals("系统消息", Host.text(sys.findViewById(R.id.tv_title_name)));
        RecyclerView list = sys.findViewById(R.id.system_rv);
        // Waiting for row 1 means both rows are bound: newest first, with the follow at 0 and the
        // welcome at 1.
        assertTrue(Host.await(() -> row(list, 1) != null, 5000));
        assertEquals("粉丝甲 关注了你", Host.text(row(list, 0).findViewById(R.id.tv_rich)));
        // Either label is accepted, since a minute boundary may pass between the follow and the
        // check.
        assertTrue(Host.text(row(list, 0).findViewById(R.id.tv_time)).matches("刚刚|1分钟前"));
        assertTrue(Host.text(row(list, 1).findViewById(R.id.tv_rich)).startsWith("欢迎来到Welverex"));
        Peer me = new Peer(user);
        // Opening the list marks the messages read on the server, which then reports a
        // system_msg_count of 0 for this user.
        assertTrue(Host.await(() -> "0".equals(me.post("api/System.Msg/msg_count", Map.of())
                .getAsJsonObject("data").get("system_msg_count").getAsString()), 5000));

        other.post("api/User.Attention/add", Map.of("to_uid", user));
        // A follow while the list is open appears at its top without reopening it, making three
        // rows.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 3 && row(list, 0) != null
                && "粉丝乙 关注了你".equals(Host.text(row(list, 0).findViewById(R.id.tv_rich))), 5000));
        // The row's rl_jump opens PersonalCenterActivity for the follower in that row.
        tap(row(list, 0).findViewById(R.id.rl_jump));
        Activity profile = Host.next(sys);
        assertTrue(profile instanceof PersonalCenterActivity);
        assertEquals(other.uid, profile.getIntent().getStringExtra("toUid"));
    }
}
