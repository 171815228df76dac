/*
 * Drives the app's call features end to end under Robolectric, against the servers in package
 * server. Each test registers users with Host.backend, logs the app in as one of them, and plays
 * the other side through a Peer that posts to the API and reads the frames pushed to its socket.
 * Screens are followed with Host.awaitNext and Host.next, and dialogs are found through
 * ShadowDialog. Results are checked in the app's views and in Host.backend's recorded calls,
 * pushes and coin balances. Waits run on real time and are bounded by WAIT; setUp applies
 * Host.settings before anything else, and every screen is closed after each test.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.rtc.CallConstants;
import com.rtc.engine.AgoraManager;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.sns.activity.EvaluateActivity;
import com.welverex.sns.activity.FakeInviteActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.InviteCallActivity;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.activity.LiveRevenueActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.activity.VoiceLiveActivity;
import com.welverex.sns.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.Constants;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls and the in-call room, after-call rating and revenue; complaints; recommended invites. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {
    /** Real time to wait for the servers and the app (generous: the machine may be busy). */
    private static final long WAIT = 15_000;
    /**
     * The sandbox's application, set in setUp. It supplies string resources and permission grants,
     * and it is cast to MyApplication to reach the IM client's RTC handler.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before the application or any screen is touched, so each test starts from the
        // settings it applies.
        Host.settings();
        app = RuntimeEnvironment.getApplication();
        // Camera and microphone are granted up front, so the video and voice call screens find
        // both permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Host.tones();
    }

    @After
    public void tearDown() {
        // @After runs even when the test throws, so the screens of a failed test are closed too.
        Host.closeAll();
    }

    /** The app calls an anchor (a Peer) from the profile page: the caller rings, then cancels, is refused, and times out. */
    @Test
    public void callRingsThenCancelRefuseAndTimeout() {
        // Anchors are added with "2" as the first argument and users with "1". The last argument
        // is the balance the coin checks in this class start from: 0 for anchors, 1000 for the
        // calling users.
        String anchor = Host.backend.addUser("2", "13811160001", "主播甲", 0);
        Host.backend.addUser("1", "13911160001", "用户甲", 1000);
        // The Peer connects before any call, so its socket is open when live.call is pushed; frame
        // only sees what reached that socket.
        Peer a = new Peer(anchor).connect();
        // The user's uid is looked up by phone because addUser's result is not kept here; login
        // needs the uid to wait for the IM connection.
        Activity main = login("13911160001", Host.backend.userByPhone("13911160001").uid);
        Activity profile = profile(main, anchor, "主播甲");

        Activity invite = call(profile, main);
        String ringing = Host.text(invite.getWindow().getDecorView());
        assertTrue(ringing, ringing.contains("视频通话") && ringing.contains("主播甲"));
        // The pushed frame nests twice: the outer data holds the message, and that message's own
        // data carries call_id and apply_wait, the countdown in seconds the third call relies on.
        JsonObject ring = frame(a, "live.call").getAsJsonObject("data");
        String callId = ring.getAsJsonObject("data").get("call_id").getAsString();
        assertEquals("30", ring.getAsJsonObject("data").get("apply_wait").getAsString());
        Host.idle(400);
        assertTrue(((TextView) invite.findViewById(R.id.calling_tv)).getText().toString().startsWith("正在呼叫"));
        tap(invite.findViewById(R.id.cancel_call_tv));
        gone(invite);
        // The cancel must reach the anchor with the same call_id the ring carried.
        assertEquals(callId, frame(a, "live.cancel").getAsJsonObject("data").getAsJsonObject("data").get("call_id").getAsString());

        invite = call(profile, main);
        callId = frame(a, "live.call").getAsJsonObject("data").getAsJsonObject("data").get("call_id").getAsString();
        // The refusal goes over HTTP from the Peer, and code "0" is the API's success. The app
        // learns of it only through its socket, hence the wait below.
        assertEquals("0", a.post("api/Room.Live/refuse", p("call_id", callId)).get("code").getAsString());
        TextView tips = invite.findViewById(R.id.tips_tv);
        assertTrue(Host.await(() -> tips.isShown(), WAIT));
        assertEquals(app.getString(R.string.user_busy_tips), tips.getText().toString());
        gone(invite);

        // Unanswered, the caller's countdown of apply_wait seconds cancels the call, shows the offline tip and closes the
        // screen when the hang-up tone ends.
        invite = call(profile, main);
        callId = frame(a, "live.call").getAsJsonObject("data").getAsJsonObject("data").get("call_id").getAsString();
        // (the ring's 30 s pass on the app's clock at once: the server's own expiry, on real time, must not come first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals(callId, frame(a, "live.cancel").getAsJsonObject("data").getAsJsonObject("data").get("call_id").getAsString());
        TextView offline = invite.findViewById(R.id.tips_tv);
        // Read without waiting, because the tip comes from the countdown that idleFor has just run
        // on the main looper.
        assertTrue(offline.isShown());
        assertEquals(app.getString(R.string.user_offline_tips), offline.getText().toString());
        gone(invite);
    }

    /**
     * A user (a Peer) video-calls the app's anchor: the call reaches LiveCallAnswerActivity over the IM socket; the first is
     * refused, the second answered. Both join the call's channel through AgoraManager (the Peer's device is a second one) and
     * see each other join; in the room the anchor gets a gift, plays the user's game, recommends her WeChat, sends a game of
     * her own and hangs up; both sides end and the anchor sees her revenue.
     */
    @Test
    public void anchorAnswersIntoTheVideoRoom() {
        String anchor = Host.backend.addUser("2", "13811160002", "主播乙", 0);
        String user = Host.backend.addUser("1", "13911160002", "用户乙", 1000);
        // The anchor's WeChat id is stored before the call so that buy_wechat later has one to
        // recommend. This Peer only posts, so it never connects.
        new Peer(anchor).post("api/User.Wx/add", p("wx", "anchor_yi"));
        Peer u = new Peer(user).connect();
        Activity main = login("13811160002", anchor);

        // room_type "0" asks for a video call; the voice test below uses "1".
        u.post("api/Room.Live/call", p("room_type", "0", "to_uid", anchor));
        Activity answer = Host.awaitNext(main, WAIT);
        assertTrue(String.valueOf(answer), answer instanceof LiveCallAnswerActivity);
        String text = Host.text(answer.getWindow().getDecorView());
        assertTrue(text, text.contains("视频通话") && text.contains("用户乙"));
        tap(answer.findViewById(R.id.refuse_tv));
        assertNotNull(frame(u, "live.refuse"));
        gone(answer);

        u.post("api/Room.Live/call", p("room_type", "0", "to_uid", anchor));
        answer = Host.awaitNext(main, WAIT);
        tap(answer.findViewById(R.id.agree_tv));
        Activity room = Host.awaitNext(answer, WAIT);
        assertTrue(String.valueOf(room), room instanceof VideoLiveWithFaceUActivity);
        // live.create_by_call carries the room id and a token. peerJoins takes that token as the
        // channel to join.
        JsonObject created = frame(u, "live.create_by_call").getAsJsonObject("data").getAsJsonObject("data");
        String roomId = created.get("room_id").getAsString();
        List<Integer> peerSaw = peerJoins(created.get("token").getAsString());
        View waiting = room.findViewById(R.id.user_count_down_avatar_layout);
        // Passes once the Peer's engine has seen exactly one join and the room has hidden its
        // countdown avatar layout.
        assertTrue(Host.await(() -> peerSaw.size() == 1 && !waiting.isShown(), WAIT));
        // The uid the Peer saw must be the uid in the app's own RTC handler, which shows both
        // devices met in the same channel.
        assertEquals(peerSaw.get(0).intValue(), ((MyApplication) app).getImClient().getRtcEventHandler().uid);
        u.post("api/Room.Live/joinRoom", p("room_id", roomId, "close_type", "1"));
        // By beats' rule of one push on start and then one per heart, two pushes mean the room has
        // sent at least one heart after starting.
        assertTrue(Host.await(() -> beats(anchor) >= 2, WAIT));
        assertTrue(Host.backend.calls("api/Room.Live/heart").stream().anyMatch(c -> roomId.equals(c.params().get("room_id"))));
        // The calling user started with 1000 and has paid 50 by now in this video call; the voice
        // room below charges 30.
        assertEquals(1000 - 50, Host.backend.coins(user));
        assertTrue(room.findViewById(R.id.bottom_view).isShown());

        // The first gift in the list. Its requestId is sent as gift_id, and the room's gift view
        // is then expected to show that gift's name.
        String rose = (String) gift(u, 0).get("requestId");
        u.post("api/Room.gift/sendGift", p("room_id", roomId, "gift_id", rose, "gift_num", "1", "to_uid", anchor, "own_uid", user));
        View giftView = room.findViewById(R.id.gift_item_view);
        assertTrue(Host.await(() -> giftView.isShown() && Host.text(giftView).contains("玫瑰"), WAIT));

        // The first game of type "0" in the game list, sent to the anchor so the app receives an
        // invitation dialog.
        String game = u.post("api/Room.Game/lists", p("_request_id", "0", "_rows", "20", "type", "0")).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        u.post("api/Room.Game/send", p("game_id", game, "room_id", roomId, "to_uid", anchor));
        Dialog received = awaitDialog(R.id.receive_tv);
        assertTrue(Host.text(received.getWindow().getDecorView()).contains("对方邀请你表演小游戏"));
        tap(received.findViewById(R.id.receive_tv));
        // Accepting the invitation posts Room.Game/agree, which shows up in the backend's recorded
        // calls.
        assertTrue(Host.await(() -> !Host.backend.calls("api/Room.Game/agree").isEmpty(), WAIT));

        tap(room.findViewById(R.id.buy_wechat));
        // On the anchor's side buy_wechat recommends her WeChat: the user's socket receives
        // recommend.wx from the anchor, and the app shows a toast.
        assertEquals(anchor, frame(u, "recommend.wx").getAsJsonObject("data").getAsJsonObject("fromUser").get("uid").getAsString());
        assertTrue(Host.await(() -> "发送微信成功".equals(ShadowToast.getTextOfLatestToast()), WAIT));

        tap(room.findViewById(R.id.play_small_game_img));
        Dialog games = awaitDialog(R.id.send_btn);
        // The games dialog labels its send button by side: this is the anchor's label, and the
        // user's label is checked in the next test.
        assertEquals("为他表演", ((TextView) games.findViewById(R.id.send_btn)).getText().toString());
        tap(games.findViewById(R.id.send_btn));
        assertEquals(anchor, frame(u, "game.send").getAsJsonObject("data").getAsJsonObject("fromUser").get("uid").getAsString());

        tap(room.findViewById(R.id.close_img));
        Dialog quit = awaitDialog(R.id.tv_ok);
        assertEquals(app.getString(R.string.quit_current_call_confirm_message), ((TextView) quit.findViewById(R.id.tv_message)).getText().toString());
        tap(quit.findViewById(R.id.tv_ok));
        Activity revenue = Host.awaitNext(room, WAIT);
        assertTrue(String.valueOf(revenue), revenue instanceof LiveRevenueActivity);
        gone(room);
        // The user's socket receives live.close with a note telling it the other side hung up.
        assertEquals("对方已挂断", frame(u, "live.close").getAsJsonObject("data").get("note").getAsString());
        TextView commission = revenue.findViewById(R.id.revenue_amount_tv);
        assertTrue(Host.await(() -> Host.text(revenue.getWindow().getDecorView()).contains("用户乙"), WAIT));
        // The revenue amount must parse as a float and not be zero; text that is not a number
        // fails the test with NumberFormatException.
        assertFalse(commission.getText().toString(), Float.parseFloat(commission.getText().toString()) == 0f);
    }

    /**
     * The app's user calls an anchor (a Peer) who answers: in the video room the user pays per minute, follows, unlocks the
     * WeChat, sends a gift and a game, meets 1004 with an empty purse; the anchor hangs up; the user rates the call and
     * files a complaint with a picture.
     */
    @Test
    public void userCallRoomThenRatingAndComplaint() throws IOException {
        String anchor = Host.backend.addUser("2", "13811160003", "主播丙", 0);
        String user = Host.backend.addUser("1", "13911160003", "用户丙", 1000);
        new Peer(anchor).post("api/User.Wx/add", p("wx", "anchor_bing"));
        // wx_coin on the anchor's record is the price of unlocking her WeChat, which the balance
        // check after the unlock subtracts.
        Host.backend.user(anchor).f.put("wx_coin", "100");
        Peer a = new Peer(anchor).connect();
        Activity main = login("13911160003", user);
        Activity invite = call(profile(main, anchor, "主播丙"), main);
        String callId = frame(a, "live.call").getAsJsonObject("data").getAsJsonObject("data").get("call_id").getAsString();
        a.post("api/Room.Live/agree", p("call_id", callId));
        Activity room = Host.awaitNext(invite, WAIT);
        assertTrue(String.valueOf(room), room instanceof VideoLiveWithFaceUActivity);
        JsonObject created = frame(a, "live.create_by_call").getAsJsonObject("data").getAsJsonObject("data");
        String roomId = created.get("room_id").getAsString();
        List<Integer> peerSaw = peerJoins(created.get("token").getAsString());
        assertTrue(Host.await(() -> peerSaw.size() == 1, WAIT));
        a.post("api/Room.Live/joinRoom", p("room_id", roomId, "close_type", "1"));
        // Waits for the second beat and for the user's button row, so the per-minute charge has
        // been taken before the coin check.
        assertTrue(Host.await(() -> beats(user) >= 2 && room.findViewById(R.id.rl_btn_contain).isShown(), WAIT));
        assertEquals(1000 - 50, Host.backend.coins(user));

        tap(room.findViewById(R.id.follow_btn));
        assertTrue(Host.await(() -> !room.findViewById(R.id.follow_btn).isShown(), WAIT));
        // Backend calls are filtered by the uid in the request cookie, so only this user's follows
        // are counted.
        List<Backend.Call> follows = Host.backend.calls("api/User.Attention/add").stream().filter(c -> user.equals(c.cookie().get("uid"))).toList();
        assertEquals(1, follows.size()); // other tests follow too: this user's own
        assertEquals(anchor, follows.get(0).params().get("to_uid"));

        TextView wechat = room.findViewById(R.id.buy_wechat);
        assertEquals("解锁微信", wechat.getText().toString());
        tap(wechat);
        Dialog unlock = awaitDialog(R.id.confirm_tv);
        tap(unlock.findViewById(R.id.confirm_tv));
        // contentEquals is used because getText returns a CharSequence, not a String.
        assertTrue(Host.await(() -> "anchor_bing".contentEquals(((TextView) unlock.findViewById(R.id.wechat_num_tv)).getText()), WAIT));
        // 950 is 1000 less the 50 paid for the call, and the unlock takes the anchor's wx_coin of
        // 100, which leaves 850.
        assertEquals(950 - 100, Host.backend.coins(user));
        tap(unlock.findViewById(R.id.close_img));

        tap(room.findViewById(R.id.btn_user_gift_send));
        Dialog gifts = awaitDialog(R.id.send_tv);
        GridView grid = firstOf(gifts.getWindow().getDecorView(), GridView.class);
        // performItemClick with no view selects item 0, the same first gift that gift(a, 0)
        // returns for the name and price checks below.
        grid.performItemClick(null, 0, 0);
        tap(gifts.findViewById(R.id.send_tv));
        JsonObject gift = frame(a, "gift.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals(gift(a, 0).get("name"), gift.get("name").getAsString());
        // 850 less the first gift's price. The price comes out of the Gson map as a String, hence
        // parseLong.
        assertEquals(850 - Long.parseLong((String) gift(a, 0).get("coin")), Host.backend.coins(user));
        gifts.dismiss();
        // Runs the work the dismissal posted before the next button is tapped.
        Host.idle(0);

        tap(room.findViewById(R.id.btn_user_small_game));
        Dialog games = awaitDialog(R.id.send_btn);
        assertEquals("邀请表演", ((TextView) games.findViewById(R.id.send_btn)).getText().toString());
        // The game's price is not known up front; it is read from the game.send frame and checked
        // against the balance taken before the send.
        long before = Host.backend.coins(user);
        tap(games.findViewById(R.id.send_btn));
        JsonObject game = frame(a, "game.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals(before - game.get("coin").getAsLong(), Host.backend.coins(user));
        // The anchor refuses the game by the log_id from the pushed frame.
        a.post("api/Room.Game/refuse", p("log_id", game.get("log_id").getAsString()));

        // An empty purse: the server answers the next game with 1004 and the room offers a recharge.
        Host.backend.setCoins(user, 0);
        tap(room.findViewById(R.id.btn_user_small_game));
        // Opens the games dialog again and sends from it; with a balance of 0 the server answers
        // with the lack-of-coins dialog.
        tap(awaitDialog(R.id.send_btn).findViewById(R.id.send_btn));
        Dialog lack = awaitDialog(R.id.tv_ok);
        assertEquals(app.getString(R.string.charge_tips_by_gold_lack), ((TextView) lack.findViewById(R.id.tv_message)).getText().toString());
        tap(lack.findViewById(R.id.tv_ok));
        Dialog charge = awaitDialog(R.id.package_grid);
        // A count above zero shows the charge dialog has loaded its packages.
        assertTrue(((GridView) charge.findViewById(R.id.package_grid)).getAdapter().getCount() > 0);
        charge.dismiss();

        a.post("api/Room.Live/close", p("room_id", roomId, "close_type", "0"));
        Activity evaluate = Host.awaitNext(room, WAIT);
        assertTrue(String.valueOf(evaluate), evaluate instanceof EvaluateActivity);
        // Checked at once, because the toast was shown before the evaluation screen that awaitNext
        // has already found.
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.await(() -> Host.text(evaluate.getWindow().getDecorView()).contains("主播丙"), WAIT));
        assertTrue(((TextView) evaluate.findViewById(R.id.time_tv)).getText().toString().contains("00:"));

        tap(evaluate.findViewById(R.id.report_tv));
        // next needs no wait because tap has already idled the looper after starting the complaint
        // screen.
        Activity complain = Host.next(evaluate);
        assertTrue(String.valueOf(complain), complain instanceof ComplainActivity);
        // This checkbox picks the complaint title that the submitted complain call is expected to
        // carry.
        tap(complain.findViewById(R.id.kite_cb));
        ((EditText) complain.findViewById(R.id.input_edt)).setText("诱导站外转账");
        GridView pics = complain.findViewById(R.id.picture_rv);
        // The picture grid starts with a single cell, the slot that adds a picture.
        assertTrue(Host.await(() -> pics.getChildCount() == 1, WAIT));
        tap(pics.getChildAt(0).findViewById(R.id.pic_img));
        // Tapping the slot starts a GET_CONTENT picker for result. The test answers it below with
        // the file URI of an 8×8 PNG written to the cache directory.
        ShadowActivity.IntentForResult pick = shadowOf(complain).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File shot = new File(complain.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file to the complaint screen as a real picker's result would.
        shadowOf(complain).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        Host.idle(0);
        tap(complain.findViewById(R.id.submit_btn));
        gone(complain);
        Backend.Call report = last("api/Room.Live/complain");
        // images is left out of the comparison because its value is the id of the uploaded file;
        // the next check confirms the backend holds a file under that id.
        assertEquals(p("room_id", roomId, "room_type", "0", "to_uid", anchor, "title", "欺诈", "content", "诱导站外转账"),
                without(report.params(), "images"));
        assertNotNull(Host.backend.file(report.params().get("images")));

        ((RatingBar) evaluate.findViewById(R.id.evaluat_rating_bar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.input_edit)).setText("聊得很开心");
        tap(evaluate.findViewById(R.id.submit_btn));
        gone(evaluate);
        assertEquals(p("room_id", roomId, "to_uid", anchor, "score", "4", "content", "聊得很开心"), last("api/Room.Live/score").params());
        assertEquals(app.getString(R.string.submit_success_toast), ShadowToast.getTextOfLatestToast());
    }

    /** An anchor (a Peer) voice-calls the app's user, who answers; when the room's heart stops the server closes it and both sides leave. */
    @Test
    public void voiceRoomClosesWhenItsHeartStops() throws InterruptedException {
        String anchor = Host.backend.addUser("2", "13811160004", "主播丁", 0);
        String user = Host.backend.addUser("1", "13911160004", "用户丁", 1000);
        Peer a = new Peer(anchor).connect();
        Activity main = login("13911160004", user);
        a.post("api/Room.Live/call", p("room_type", "1", "to_uid", user));
        Activity answer = Host.awaitNext(main, WAIT);
        String text = Host.text(answer.getWindow().getDecorView());
        // The answer screen states the voice price per minute, which matches the 30 coins taken
        // below.
        assertTrue(text, text.contains("语音通话") && text.contains("主播丁") && text.contains("通话后每分钟消费30美豆"));
        tap(answer.findViewById(R.id.agree_tv));
        Activity room = Host.awaitNext(answer, WAIT);
        assertTrue(String.valueOf(room), room instanceof VoiceLiveActivity);
        JsonObject created = frame(a, "live.create_by_call").getAsJsonObject("data").getAsJsonObject("data");
        List<Integer> peerSaw = peerJoins(created.get("token").getAsString());
        a.post("api/Room.Live/joinRoom", p("room_id", created.get("room_id").getAsString(), "close_type", "1"));
        assertTrue(Host.await(() -> peerSaw.size() == 1 && beats(user) >= 2 && room.findViewById(R.id.bottom_layout).isShown(), WAIT));
        assertEquals(1000 - 30, Host.backend.coins(user));

        // The app stops (its looper, and with it the 5 s heart, is held): the server gives up on the room.
        Host.backend.heartTimeout(2000);
        try {
            Thread.sleep(7500);
        } finally {
            Host.backend.heartTimeout(60_000);
        }
        Activity evaluate = Host.awaitNext(room, WAIT);
        assertTrue(String.valueOf(evaluate), evaluate instanceof EvaluateActivity);
        gone(room);
        // Closed by the server's timeout, the anchor's live.close carries a different note from
        // the one sent when the other side hangs up.
        assertEquals("通话已断开", frame(a, "live.close").getAsJsonObject("data").get("note").getAsString());
    }

    /** A profile visit asks for a recommended video; 10-15 s later the invite rings; refusing tells the server. */
    @Test
    public void recommendedInviteRefused() {
        Host.backend.addUser("1", "13911160005", "用户戊", 0);
        Activity main = login("13911160005", Host.backend.userByPhone("13911160005").uid);
        profile(main, "10002", "Lily");
        // Without this media entry, ShadowMediaPlayer would not know the invite's preview URL.
        previewVideo();
        // The invite rings 10 to 15 s after the visit, so the wait allows the full 15 s plus the
        // usual margin.
        Activity invite = Host.awaitNext(main, 15_000 + WAIT);
        assertTrue(String.valueOf(invite), invite instanceof FakeInviteActivity);
        assertEquals("Lily", ((TextView) invite.findViewById(R.id.tv_fake_name)).getText().toString());
        tap(invite.findViewById(R.id.refuse_tv));
        gone(invite);
        assertTrue(Host.await(() -> !Host.backend.calls("api/Room.Live/refuseRecommendVideo").isEmpty(), WAIT));
        assertEquals("10002", last("api/Room.Live/refuseRecommendVideo").params().get("to_uid"));
    }

    /** Accepting a recommended invite offers a recharge (the invite is no call); its OK opens the charge screen. */
    @Test
    public void recommendedInviteAccepted() {
        Host.backend.addUser("1", "13911160006", "用户己", 0);
        Activity main = login("13911160006", Host.backend.userByPhone("13911160006").uid);
        profile(main, "10003", "晴晴");
        previewVideo();
        Activity invite = Host.awaitNext(main, 15_000 + WAIT);
        assertTrue(String.valueOf(invite), invite instanceof FakeInviteActivity);
        tap(invite.findViewById(R.id.agree_tv));
        Dialog charge = awaitDialog(R.id.tv_ok);
        assertEquals(app.getString(R.string.charge_tips_by_gold_lack), ((TextView) charge.findViewById(R.id.tv_message)).getText().toString());
        tap(charge.findViewById(R.id.tv_ok));
        // Confirming the recharge dialog starts ChargeActivity from the invite screen.
        assertTrue(shadowOf(invite).getNextStartedActivity().getComponent().getClassName().equals(ChargeActivity.class.getName()));
        gone(invite);
    }

    /**
     * 1004 on a call: a user short of coins gets the charge dialog (from the chat and from the profile page, once the chat has
     * stored the balance).
     */
    @Test
    public void callWithoutCoins() {
        String anchor = Host.backend.addUser("2", "13811160007", "主播庚", 0);
        String user = Host.backend.addUser("1", "13911160007", "用户庚", 0);
        Activity main = login("13911160007", user);
        Activity profile = profile(main, anchor, "主播庚");
        tap(profile.findViewById(R.id.text_chat_img));
        Activity chat = Host.next(profile);
        assertTrue(String.valueOf(chat), chat instanceof FriendChatActivity);
        // The chat stores the balance under coinNum; until it reads "0", the profile page's call
        // is not expected to show the charge dialog.
        assertTrue(Host.await(() -> "0".equals(UserPrefs.getInstance().getString("coinNum", "")), WAIT));
        tapMenu(chat, 0);
        Dialog charge = awaitDialog(R.id.tv_ok);
        assertEquals(app.getString(R.string.charge_tips_by_gold_lack), ((TextView) charge.findViewById(R.id.tv_message)).getText().toString());
        charge.dismiss();
        chat.onBackPressed();
        gone(chat);
        tap(profile.findViewById(R.id.video_call_img));
        charge = awaitDialog(R.id.tv_ok);
        assertEquals(app.getString(R.string.to_charge), ((TextView) charge.findViewById(R.id.tv_ok)).getText().toString());
        // Two call requests from this user reach the server, one from the chat and one from the
        // profile. Neither is pushed to the anchor, as the next check shows.
        assertEquals(2, Host.backend.calls("api/Room.Live/call").stream().filter(c -> user.equals(c.cookie().get("uid"))).count());
        assertFalse(Host.backend.pushesTo(anchor).stream().anyMatch(x -> x.type().equals("live.call")));
    }

    /** An anchor calling a user short of coins from the chat gets not_sufficient_funds_text; nothing rings. */
    @Test
    public void anchorCallsUserWithoutCoins() {
        String anchor = Host.backend.addUser("2", "13811160008", "主播辛", 0);
        String user = Host.backend.addUser("1", "13911160008", "用户辛", 0);
        Activity main = login("13811160008", anchor);
        // Opens the chat directly with the extras it reads: the other side's uid and nickname.
        Activity chat = Host.start(FriendChatActivity.class, new Intent(main, FriendChatActivity.class).putExtra("toUid", user).putExtra("to_nickname", "用户辛"));
        tapMenu(chat, 0);
        assertTrue(Host.await(() -> app.getString(R.string.not_sufficient_funds_text).equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(Host.backend.pushesTo(user).stream().anyMatch(x -> x.type().equals("live.call")));
    }

    /**
     * Logs in, then waits until the IM server reports the uid online, so pushes sent afterwards
     * reach the app.
     */
    private static Activity login(String phone, String uid) {
        Activity main = Host.login(phone);
        assertTrue(Host.await(() -> Host.im.online(uid), WAIT));
        return main;
    }

    /** The recommend.video the server sent the app's user; its preview video is registered as media for FakeInviteActivity. */
    private void previewVideo() {
        // The app's logged-in uid, as stored in prefs at login.
        String me = UserPrefs.getInstance().getString("user_uid", "");
        assertTrue(Host.await(() -> Host.backend.pushesTo(me).stream().anyMatch(x -> x.type().equals("recommend.video")), WAIT));
        // reduce((x, y) -> y) keeps the last recommend.video push; the inner data map holds its
        // video_url.
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) Host.backend.pushesTo(me).stream().filter(x -> x.type().equals("recommend.video"))
                .reduce((x, y) -> y).get().data()).get("data");
        // MediaInfo(15_000, 0) gives the video a 15 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) data.get("video_url")), new ShadowMediaPlayer.MediaInfo(15_000, 0));
    }

    /** Opens a profile page as the app's lists do, once its owner's data has loaded. */
    private static Activity profile(Activity from, String uid, String nickname) {
        Activity profile = Host.start(PersonalCenterActivity.class, new Intent(from, PersonalCenterActivity.class).putExtra("toUid", uid));
        // The profile counts as loaded once the owner's nickname appears anywhere on the screen.
        assertTrue(Host.await(() -> Host.text(profile.getWindow().getDecorView()).contains(nickname), WAIT));
        return profile;
    }

    /** Taps the profile's video call; the IM's live.call makes MainActivity open the ringing screen. */
    private static Activity call(Activity profile, Activity main) {
        tap(profile.findViewById(R.id.video_call_img));
        // The ringing screen is started on top of main, not on top of the profile, so the wait
        // watches main.
        Activity invite = Host.awaitNext(main, WAIT);
        assertTrue(String.valueOf(invite), invite instanceof InviteCallActivity);
        return invite;
    }

    /** The Peer's device joins the call's channel with its own AgoraManager; returns the uids it sees join. */
    private List<Integer> peerJoins(String channel) {
        // A second AgoraManager on the same application acts as the Peer's device, with its own
        // event handlers.
        AgoraManager peer = new AgoraManager(app);
        // Copy-on-write because onUserJoined may come from the engine's threads while the test
        // thread polls the list.
        List<Integer> saw = new CopyOnWriteArrayList<>();
        peer.getRtcStreamHandler().addEventHandler(new com.rtc.model.AgoraEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                saw.add(uid);
            }
        });
        peer.configEngine("0", Constants.CLIENT_ROLE_BROADCASTER, CallConstants.PROFILES[3]);
        peer.joinChannel(channel, 0);
        return saw;
    }

    /** The next frame of the type that reached the Peer's socket. */
    private static JsonObject frame(Peer peer, String type) {
        // Calls Peer.next up to three times, so a frame that arrives after one call returns null
        // still counts; after three nulls the test fails, naming the type and the Peer's uid.
        for (int i = 0; i < 3; i++) {
            JsonObject f = peer.next(type);
            if (f != null) return f;
        }
        throw new AssertionError("no " + type + " for " + peer.uid);
    }

    /** Live heartbeats of a started call that reached uid: one when both joined, then one per heart. */
    private static long beats(String uid) {
        // Counts live.heart pushes to uid whose data has status "1"; pushes with any other status
        // are not counted.
        return Host.backend.pushesTo(uid).stream().filter(x -> x.type().equals("live.heart") && "1".equals(((Map<?, ?>) x.data()).get("status"))).count();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> gift(Peer who, int index) {
        // The gift list is fetched fresh on each call, and the item at index is parsed into a Map.
        // Callers cast its values to String, which relies on the list carrying them as JSON
        // strings.
        return new Gson().fromJson(who.post("api/Room.gift/lists", p("_request_id", "0", "_rows", "20"))
                .getAsJsonObject("data").getAsJsonArray("list").get(index), Map.class);
    }

    /** The screen closes (and, as on Android, is destroyed once finished). */
    private static void gone(Activity a) {
        // Fails when the screen is not finishing within WAIT. Host.reap then runs so the finished
        // screen is destroyed.
        assertTrue(a + " still open", Host.await(a::isFinishing, WAIT));
        Host.reap();
    }

    /** Taps a view the user sees, once it is drawn (a tap can't come earlier). */
    private static void tap(View v) {
        // A view that is hidden or not in the window fails the test instead of receiving a click
        // the user could not make.
        assertTrue("not shown: " + v, v.isShown());
        assertTrue(Host.await(v::isAttachedToWindow, WAIT));
        v.performClick();
        // Runs the work the click posted, so its effects can be read right after tap returns.
        Host.idle(0);
    }

    /** Opens the chat's more panel and taps one of its items (0: video call). */
    private static void tapMenu(Activity chat, int index) {
        // The more panel's RecyclerView lays out its items only after it opens, so the item at
        // index is awaited before it is tapped.
        tap(chat.findViewById(R.id.iv_add));
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        assertTrue(Host.await(() -> menu.getChildCount() > index, WAIT));
        tap(menu.getChildAt(index));
    }

    /** The newest showing dialog that holds a view with the given id (waits for it). */
    private static Dialog awaitDialog(int viewId) {
        // One-element array because the lambda cannot assign a local variable.
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog with " + viewId, Host.await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searches from the newest dialog and stops at the first match. isShowing skips
            // dialogs in the shown list that have since been dismissed.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) found[0] = shown.get(i);
            }
            return found[0] != null;
        }, WAIT));
        return found[0];
    }

    private static <T extends View> T firstOf(View v, Class<T> type) {
        // Depth-first and pre-order, so the view itself is checked before its children; returns
        // null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Backend.Call last(String path) {
        List<Backend.Call> calls = Host.backend.calls(path);
        assertFalse(path, calls.isEmpty());
        // The most recent recorded call to path; the test fails, naming the path, when there is
        // none.
        return calls.get(calls.size() - 1);
    }

    private static Map<String, String> without(Map<String, String> m, String key) {
        // Works on a copy, so the backend's recorded parameters stay unchanged.
        Map<String, String> out = new HashMap<>(m);
        out.remove(key);
        return out;
    }

    private static Map<String, String> p(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Reads key-value pairs in order, and a repeated key keeps its last value. An odd-length
        // argument list throws ArrayIndexOutOfBoundsException on the last key; no arguments give
        // an empty map.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
