/*
 * Drives one anchor's whole live session through the app's own screens under Robolectric, checking
 * each step both on screen and in what Host.backend and Peer clients see. setUp prepares the app's
 * settings, grants camera and audio, registers the tones and a front camera, and tearDown destroys
 * every activity Host started. goLive closes rooms left live by earlier tests, logs a new anchor
 * in and opens the publisher. Peers then join, chat, gift, send and answer PK requests and close
 * rooms, and finally the anchor closes its own live. channel and pkId read the engine's current
 * RTC channel and a pushed frame's PK id.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.hardware.Camera;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welverex.sns.MyApplication;
import com.welverex.sns.activity.LiveCloseActivity;
import com.welverex.sns.activity.LivePublisherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.welverex.sns.Host.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Going live as an anchor: open a game room, stream it, mute a viewer, PK with another anchor, close it. */
@RunWith(AppRunner.class)
public class GameLiveTest {
    @Before
    public void setUp() {
        // Runs first: it resets process-wide singletons and writes the server addresses into the
        // prefs before the application is used.
        Host.settings();
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted on the shadow application, so the app's checks for them
        // already succeed when the publisher opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Host.tones();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as front-facing; goLive later asserts that the publisher holds
        // an opened camera in its camera field.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** The RTC channel the app's engine is in. */
    static String channel(Activity a) {
        // Reads the handler's channel field, so it reflects the last channel joined: the anchor's
        // uid in its own room, the inviter's uid during an accepted PK.
        return ((MyApplication) a.getApplication()).getImClient().getRtcEventHandler().channel;
    }

    static String pkId(JsonObject frame) {
        // The PK id sits two "data" levels deep in the pushed frame; a frame without it throws
        // here.
        return frame.getAsJsonObject("data").getAsJsonObject("data").get("pk_id").getAsString();
    }

    @Test
    public void goLive() throws Exception {
        // no other anchor is live
        Peer any = new Peer("10001");
        // Every listed uid gets a close request, so the later no-anchor toast is not spoiled by
        // rooms other tests left live; only the first 100 rows are read.
        for (JsonElement row : any.post("game/Room/lists", Map.of("_request_id", "0", "_rows", "100")).getAsJsonObject("data").getAsJsonArray("list"))
            new Peer(row.getAsJsonObject().get("uid").getAsString()).post("game/Room/close", Map.of());
        // Role "2" is the one every anchor here is created with; the last argument is the starting
        // coin balance, 0 for this anchor.
        String me = Host.backend.addUser("2", "13700001941", "LiveHost", 0);
        Activity main = Host.login("13700001941");
        main.findViewById(R.id.entertainment_rb).performClick();
        // The button is looked up inside the lambda because the entertainment tab fills in only
        // after the click.
        assertTrue(Host.await(() -> main.findViewById(R.id.open_live_img) != null && main.findViewById(R.id.open_live_img).isShown(), 3000));
        GameRoomTest.tap(main, R.id.open_live_img);
        Activity live = Host.awaitNext(main, 5000);
        assertTrue(live instanceof LivePublisherActivity);
        String roomId = live.getIntent().getStringExtra("roomId");
        // The push URL handed to the publisher ends in the room id it was given.
        assertEquals("rtmp://127.0.0.1/live/" + roomId, live.getIntent().getStringExtra("urls"));

        // started: the room notice and the PK button; the front camera is open, the engine is in the anchor's channel with its custom source running
        ListView msgs = live.findViewById(R.id.im_msg_lv);
        assertTrue(Host.await(() -> GameRoomTest.lines(msgs).contains("欢迎来到直播间"), 5000));
        assertTrue(live.findViewById(R.id.pk_btn).isShown());
        assertNotNull(field(live, "camera"));
        assertEquals(me, channel(live));
        // Host.field walks up the class chain to read the private flag.
        assertTrue((Boolean) field(live, "videoSourceStarted"));

        // a viewer comes in (the anchor's heart reaches it); the viewer chats, the anchor taps the line and mutes the viewer
        String viewerUid = Host.backend.addUser("1", "13700001942", "Chatty", 100);
        Peer viewer = new Peer(viewerUid);
        // A "code" of "0" is the backend's success answer.
        assertEquals("0", viewer.post("game/Room/join", Map.of("room_id", roomId)).get("code").getAsString());
        // Five seconds of looper time let the publisher's periodic heart call run, after which the
        // backend pushes livegame.popularity to the viewer.
        Host.idle(5000);
        assertTrue(Host.await(() -> Host.backend.pushesTo(viewerUid).stream().anyMatch(p -> p.type().equals("livegame.popularity")), 3000));
        viewer.post("game/Room/sendMessage", Map.of("room_id", roomId, "content", "hi host"));
        assertTrue(Host.await(() -> GameRoomTest.lines(msgs).contains("hi host"), 3000));
        // The newest row is the viewer's "hi host", so the forbid dialog targets that viewer.
        msgs.performItemClick(null, msgs.getAdapter().getCount() - 1, 0);
        Dialog forbid = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(forbid.getWindow().getDecorView()).contains("确定禁言该用户吗？"));
        forbid.findViewById(R.id.tv_ok).performClick();
        // The resend is polled because the mute request lands asynchronously; once it has, the
        // backend answers with the muted message instead.
        assertTrue(Host.await(() -> "你已被禁言".equals(viewer.post("game/Room/sendMessage", Map.of("room_id", roomId, "content", "again")).get("msg").getAsString()), 3000));

        // PK: nobody else is live
        GameRoomTest.tap(live, R.id.pk_btn);
        // Only this anchor is live now, so the PK list is empty and the toast shows instead.
        assertTrue(Host.await(() -> "暂无可以PK的主播！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // connect() opens the rival's socket so next() can receive its livepk.send frames.
        Peer rival = new Peer(Host.backend.addUser("2", "13700001943", "Rival", 0)).connect();
        GameRoomTest.liveRoom(rival);
        ListView anchors = live.findViewById(R.id.anchor_lv);
        GameRoomTest.tap(live, R.id.pk_btn);
        // Exactly one row: the rival, not the anchor itself.
        assertTrue(Host.await(() -> anchors.isShown() && anchors.getAdapter().getCount() == 1, 3000));
        anchors.performItemClick(null, 0, 0);
        String pk = pkId(rival.next("livepk.send"));
        assertTrue(Host.await(() -> "等待对方同意...".equals(GameRoomTest.text(live, R.id.tips_tv)), 3000));
        rival.post("game/Player/refusePk", Map.of("pk_id", pk));
        assertTrue(Host.await(() -> "对方已拒绝了你的连麦请求".equals(ShadowToast.getTextOfLatestToast()), 3000));

        // A second invite after the refusal carries a new pk_id, read again below.
        GameRoomTest.tap(live, R.id.pk_btn);
        assertTrue(Host.await(() -> anchors.isShown(), 3000));
        anchors.performItemClick(null, 0, 0);
        pk = pkId(rival.next("livepk.send"));
        rival.post("game/Player/agreePk", Map.of("pk_id", pk));
        assertTrue(Host.await(() -> "Rival".equals(GameRoomTest.text(live, R.id.name_tv_pk_receive)) && live.findViewById(R.id.pk_progress).isShown(), 3000));
        assertEquals("LiveHost", GameRoomTest.text(live, R.id.name_tv_pk_send));
        viewer.post("game/Room/sendGift", Map.of("room_id", roomId, "gift_id", "1029", "gift_num", "1", "to_uid", me));
        // The gift goes to this anchor, so only its own side counter moves while the rival's stays
        // 0.
        assertTrue(Host.await(() -> "10".equals(GameRoomTest.text(live, R.id.coin_num_01)) && "0".equals(GameRoomTest.text(live, R.id.coin_num_02)), 3000));
        GameRoomTest.tap(live, R.id.close_btn);
        // Checked right after the tap: during a PK the close button only shows this toast.
        assertEquals("正在PK，不能退出直播！", ShadowToast.getTextOfLatestToast());
        rival.post("game/Room/close", Map.of());
        // The rival closing its room ends the PK with this anchor shown as the winner.
        assertTrue(Host.await(() -> "Live... 获胜".equals(GameRoomTest.text(live, R.id.pk_time_tv)), 3000));

        // invited by another anchor, the app agrees: it moves into the inviter's channel and tells the server
        Peer inviter = new Peer(Host.backend.addUser("2", "13700001944", "Inviter", 0)).connect();
        GameRoomTest.liveRoom(inviter);
        assertEquals("0", inviter.post("game/Player/sendPk", Map.of("to_uid", me)).get("code").getAsString());
        assertTrue(Host.await(() -> "邀请你参与PK...".equals(GameRoomTest.text(live, R.id.tips_tv)) && "Inviter".equals(GameRoomTest.text(live, R.id.name_tv_pk_send)), 3000));
        GameRoomTest.tap(live, R.id.agree_tv);
        assertTrue(Host.await(() -> Host.backend.pushesTo(inviter.uid).stream().anyMatch(p -> p.type().equals("livepk.agree")), 3000));
        // Right after the agree push, the engine is already in the inviter's channel.
        assertEquals(inviter.uid, channel(live));
        assertTrue(Host.await(() -> "Inviter".equals(GameRoomTest.text(live, R.id.name_tv_pk_receive)), 3000));
        inviter.post("game/Room/close", Map.of());
        // Once the inviter's room closes, the engine returns to the anchor's own channel.
        assertTrue(Host.await(() -> me.equals(channel(live)), 3000));
        inviter.close();

        // closing: the app's confirmation, then the closed-room screen with the room's info
        GameRoomTest.tap(live, R.id.close_btn);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(exit.getWindow().getDecorView()).contains("确定关闭直播吗？"));
        exit.findViewById(R.id.tv_ok).performClick();
        // Confirming the close makes the publisher start the closed-room screen, which Host starts
        // here.
        Activity closed = Host.awaitNext(live, 5000);
        assertTrue(closed instanceof LiveCloseActivity);
        assertTrue(Host.await(() -> "当前直播已结束".equals(GameRoomTest.text(closed, R.id.close_tips_tv)), 3000));
        assertEquals("LiveHost", GameRoomTest.text(closed, R.id.nick_name_tv));
        rival.close();
    }
}
