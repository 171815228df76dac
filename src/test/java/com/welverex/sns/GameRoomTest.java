/*
 * Tests a viewer's path through a game live room and betting on its card game, with helpers that
 * GameLiveTest also uses. openRoom finds the anchor's row in the game list and starts the room,
 * and liveRoom creates and starts a room for a Peer through the backend API. tap idles the looper
 * before each click so ButterKnife's debounce is re-armed, send drives the input dialog, and lines
 * and text read what a list or view shows. watchAGameRoom checks each viewer action on screen,
 * through the anchor Peer's socket frames and through the backend's coin balance. betOnARound runs
 * its own Game server and points the backend back at Host.game in finally.
 */
package com.welverex.sns;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.sns.activity.LiveCloseActivity;
import com.welverex.sns.activity.LivePlayerActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.view.LiveGameDollDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Game live rooms: watching one (join, chat, barrage, gift, follow, rules, leave, close) and betting on its card game. */
@RunWith(AppRunner.class)
public class GameRoomTest {
    @Before
    public void setUp() {
        Host.settings();
        Host.tones();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** Opens the game tab and the room of the given anchor from its row. */
    static Activity openRoom(Activity main, String anchorNick) {
        // The failure message is the activity's toString, so a wrong screen is named.
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        main.findViewById(R.id.entertainment_rb).performClick();
        // A one-element array, since the polled lambda cannot assign a local variable.
        View[] row = new View[1];
        assertTrue(Host.await(() -> {
            RecyclerView rv = main.findViewById(R.id.game_rv);
            // rv is null until the tab has inflated; every child whose text contains the nick is
            // checked, and the last match wins.
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) if (Host.text(rv.getChildAt(i)).contains(anchorNick)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        }, 5000));
        row[0].performClick();
        // Host.next starts the activity main asked for, or returns null if it asked for none.
        return Host.next(main);
    }

    /** An anchor's room, created and started as its publisher would. */
    static String liveRoom(Peer host) {
        // The room_id from create is passed to start, the same two calls a publisher makes.
        String roomId = host.post("game/Room/create", Map.of()).getAsJsonObject("data").get("room_id").getAsString();
        host.post("game/Room/start", Map.of("room_id", roomId));
        return roomId;
    }

    /** A tap on a ButterKnife-bound view: its listener ignores taps until the looper has run after the last one. */
    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View v) {
        // idle(0) runs one 50 ms looper step first, letting ButterKnife's re-enable post from the
        // previous tap run, or this click would be ignored.
        Host.idle(0);
        v.performClick();
    }

    /**
     * Taps the send button to open the input dialog, switches to barrage mode if asked, types,
     * confirms, and returns the dialog's decor view.
     */
    static View send(Activity room, int button, String text, boolean barrage) {
        tap(room, button);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (barrage) input.findViewById(R.id.barrage_btn).performClick();
        ((TextView) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.confrim_btn).performClick();
        return input;
    }

    static String lines(ListView list) {
        StringBuilder sb = new StringBuilder();
        // getView with a null convertView builds each row fresh, so rows never laid out are
        // included too; each row's text ends with a newline.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Host.text(list.getAdapter().getView(i, null, list))).append('\n');
        return sb.toString();
    }

    @Test
    public void watchAGameRoom() throws Exception {
        String anchor = Host.backend.addUser("2", "13700001921", "WatchHost", 0);
        Peer host = new Peer(anchor).connect();
        String roomId = liveRoom(host);
        String me = Host.backend.addUser("1", "13700001922", "Watcher", 1000);
        Activity main = Host.login("13700001922");
        Activity room = openRoom(main, "WatchHost");
        assertTrue(room instanceof LivePlayerActivity);
        // joined: the anchor's card, the room notice, the online list; the anchor hears it
        TextView nick = room.findViewById(R.id.nick_name_tv);
        assertTrue(Host.await(() -> "WatchHost".contentEquals(nick.getText()), 5000));
        // The join frame pushed to the anchor carries the viewer's nickname.
        assertEquals("Watcher", host.next("livegame.join").getAsJsonObject("data").get("nickname").getAsString());
        ListView msgs = room.findViewById(R.id.im_msg_lv);
        assertTrue(lines(msgs).contains("欢迎来到直播间"));
        RecyclerView online = room.findViewById(R.id.user_rv);
        // The online list must reach two entries after the join.
        assertTrue(Host.await(() -> online.getAdapter().getItemCount() == 2, 3000));
        // the LiteAV player plays the room's pull URL
        assertEquals(Host.backend.baseUrl() + "/live/" + roomId + ".flv", room.getIntent().getStringExtra("urls"));
        // playing is private to LivePlayerActivity, so it is read by reflection.
        java.lang.reflect.Field playing = LivePlayerActivity.class.getDeclaredField("playing");
        playing.setAccessible(true);
        assertTrue(playing.getBoolean(room));

        // chat reaches every member; a barrage costs 10 coins
        send(room, R.id.btn_user_text_send, "hello anchor", false);
        assertEquals("hello anchor", host.next("livegame.message").getAsJsonObject("data").get("msg").getAsString());
        assertTrue(Host.await(() -> lines(msgs).contains("hello anchor"), 3000));
        send(room, R.id.btn_user_text_send, "boom", true);
        assertEquals("boom", host.next("livegame.barrage").getAsJsonObject("data").get("msg").getAsString());
        // The viewer started with 1000 coins; the barrage takes 10, leaving 990.
        assertTrue(Host.await(() -> Host.backend.coins(me) == 990, 3000));
        // The input dialog stays open after sending, so it is dismissed here.
        ShadowDialog.getLatestDialog().dismiss();

        // a gift from the gift panel
        tap(room, R.id.btn_user_gift_send);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // send_tv sends the panel's default selection; the balance drops from 990 to 980.
        tap(gifts.findViewById(R.id.send_tv));
        assertEquals("玫瑰", host.next("livegame.gift").getAsJsonObject("data").get("gift_name").getAsString());
        assertTrue(Host.await(() -> Host.backend.coins(me) == 980, 3000));
        gifts.onBackPressed();

        // follow, rules
        tap(room, R.id.follow_btn);
        // A successful follow hides the follow button.
        assertTrue(Host.await(() -> room.findViewById(R.id.follow_btn).getVisibility() == View.GONE, 3000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        tap(room, R.id.btn_user_game_play_rule_btn);
        Dialog rule = ShadowDialog.getLatestDialog();
        // The rules text arrives asynchronously, so the dialog is polled.
        assertTrue(Host.await(() -> Host.text(rule.getWindow().getDecorView()).contains("三门中下注"), 3000));
        tap(rule.findViewById(R.id.tv_close));

        // leave after the app's confirmation
        tap(room, R.id.btn_user_close);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(exit.getWindow().getDecorView()).contains("确定退出直播间吗？"));
        // Confirming finishes the room, and the anchor gets a leave frame carrying the viewer's
        // uid.
        exit.findViewById(R.id.tv_ok).performClick();
        assertTrue(room.isFinishing());
        assertEquals(me, host.next("livegame.leave").getAsJsonObject("data").get("uid").getAsString());

        // back in (already followed); the anchor ends the live: the closed-room screen with its info
        Activity again = openRoom(main, "WatchHost");
        assertTrue(Host.await(() -> "WatchHost".contentEquals(((TextView) again.findViewById(R.id.nick_name_tv)).getText()), 5000));
        // The follow from before persists, so the button is already hidden on re-entry.
        assertEquals(View.GONE, again.findViewById(R.id.follow_btn).getVisibility());
        host.post("game/Room/close", Map.of("room_id", roomId));
        // The anchor closing the room moves the viewer's screen to LiveCloseActivity.
        Activity closed = Host.awaitNext(again, 5000);
        assertTrue(closed instanceof LiveCloseActivity);
        TextView tips = closed.findViewById(R.id.close_tips_tv);
        assertTrue(Host.await(() -> "当前直播已结束，您可查看其他直播".contentEquals(tips.getText()), 3000));
        assertEquals("WatchHost", ((TextView) closed.findViewById(R.id.nick_name_tv)).getText().toString());
        host.close();
    }

    static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The game socket's acceptance: a round of its own (6 s) on a room opened from the game tab. The app logs in to the
     * game socket, a bet over the balance gets the no-money toast, 20 on each hand is taken from the balance, the three
     * hands are revealed and the win and the balance the server computed are shown; the round joins the card history.
     */
    @Test
    public void betOnARound() {
        // A separate game server running its own 6 s rounds, so this test's round does not depend
        // on Host.game.
        Game game = Game.start(Host.backend, 0, 6);
        try {
            liveRoom(new Peer(Host.backend.addUser("2", "13700001931", "CardHost", 0)));
            String me = Host.backend.addUser("1", "13700001932", "Bettor", 1000);
            Activity main = Host.login("13700001932");
            // Written after login and before the room opens, replacing the port Host.settings
            // stored.
            PreferenceStore.getInstance().putInt("backUpCowPort", game.port());
            Activity room = openRoom(main, "CardHost");
            // The long wait covers the time until the next round starts.
            assertTrue(Host.await(() -> "游戏已开始".equals(text(room, R.id.show_game_message_text)), 15000));

            tap(room, R.id.pk_bet_10000_image);
            // A 10000 bet against a 1000 balance is refused with the no-money toast, and the
            // balance stays 1000.
            tap(room, R.id.pk_poker_press_1);
            assertTrue(Host.await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                    && "金币不足".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText()), 3000));
            assertEquals(1000, Host.backend.coins(me));

            tap(room, R.id.pk_bet_20_image);
            // 20 on each of three hands takes 60: 1000 - 60 = 940, on screen and at the backend.
            for (int hand : new int[]{R.id.pk_poker_press_1, R.id.pk_poker_press_2, R.id.pk_poker_press_3}) tap(room, hand);
            assertTrue(Host.await(() -> "20".equals(text(room, R.id.pk_me_coin_3)) && "20".equals(text(room, R.id.pk_person_coin_3)), 3000));
            assertEquals("940金币", text(room, R.id.pk_gold_balance_txt));
            assertEquals(940, Host.backend.coins(me));

            // The result dialog appears once the round's cards are revealed.
            assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof LiveGameDollDialog, 15000));
            assertEquals("恭喜赢得 40 金币", Host.text(ShadowDialog.getLatestDialog().findViewById(R.id.doll_message_tv)));
            for (int hand : new int[]{R.id.pk_result_fr_1, R.id.pk_result_fr_2, R.id.pk_result_fr_3}) assertTrue(room.findViewById(hand).isShown());
            assertTrue(((ImageView) room.findViewById(R.id.pk_top_poker_3_5)).getDrawable() instanceof BitmapDrawable);
            // The 40 won brings 940 back to 980.
            assertEquals(980, Host.backend.coins(me));
            assertEquals("980金币", text(room, R.id.pk_gold_balance_txt));

            // The finished round is stored as one entry in the game_history_type list, which the
            // history dialog shows.
            assertTrue(Host.await(() -> PreferenceStore.getInstance().getList("game_history_type").size() == 1, 3000));
            tap(room, R.id.pk_game_history);
            RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.live_game_history_content);
            assertEquals(1, history.getAdapter().getItemCount());

            // the hand types past bull 10 (suit bull 12, bomb 13, little bull 14) reveal with their own images
            game.stop();
            LivePlayerActivity player = (LivePlayerActivity) room;
            player.hideGameResult();
            // Three hands of five card indices with hand types 14, 13 and 12, which must show
            // bull_14, bull_13 and bull_12 in that order.
            player.revealCards(List.of(new int[]{0, 1, 2, 13, 14}, new int[]{4, 17, 30, 43, 5}, new int[]{10, 11, 12, 23, 24}), new int[]{14, 13, 12}, 0);
            assertTrue(Host.await(() -> room.findViewById(R.id.pk_result_fr_3).isShown(), 6000));
            int[] images = {R.id.pk_result_fr_image_1, R.id.pk_result_fr_image_2, R.id.pk_result_fr_image_3};
            int[] bulls = {R.mipmap.bullfight_bull_14, R.mipmap.bullfight_bull_13, R.mipmap.bullfight_bull_12};
            for (int i = 0; i < 3; i++)
                assertEquals(bulls[i], shadowOf(((BitmapDrawable) ((ImageView) room.findViewById(images[i])).getDrawable()).getBitmap()).getCreatedFromResId());
        } finally {
            Host.backend.cow("127.0.0.1", Host.game.port());
            game.stop();
        }
    }
}
