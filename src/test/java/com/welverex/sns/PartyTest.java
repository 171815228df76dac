/*
 * Exercises party rooms with the in-process backend, with Peer clients acting as other users'
 * apps. Helpers create users (optionally VIP for one day), create and start a room as its owner,
 * reach the party tab, open a room by its owner's nickname and pick a room type from the creation
 * popup. Peers read server-pushed frames through next(), which consumes frames until one matches.
 * The three tests cover joining as a VIP guest (chat, barrage, gift, profile card, seat and mute,
 * and the room ending once the owner's heartbeat stops), running a room as owner with a seated
 * guest whose RTC connection drops and returns, and the ID-card and VIP gates before opening a
 * room or taking a seat.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welverex.sns.activity.LiveRoomAnchorActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.UpLoadIDCardAcitivity;
import com.welverex.sns.popup.RoomTypePopup;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.welverex.sns.Host.find;
import static com.welverex.sns.Host.pick;
import static com.welverex.sns.Host.png;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Party rooms: as audience, as owner, and the gates of opening one (ID-card auth, VIP). */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartyTest {
    @Before
    public void setUp() {
        Host.settings();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and microphone for the room's audio and video, storage for the ID-card photo
        // picks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.tones();
    }

    @After
    public void tearDown() {
        Host.closeAll();
        // partyAsAudience lowers the heartbeat timeout to one second; setting it back to 60_000 ms
        // keeps later tests' rooms from timing out.
        Host.backend.heartTimeout(60_000);
    }

    static String user(String type, String phone, String nick, long coins, boolean vip) {
        String uid = Host.backend.addUser(type, phone, nick, coins);
        // vipUntil is now plus 86_400_000 ms, one day of membership.
        if (vip) Host.backend.user(uid).vipUntil = System.currentTimeMillis() + 86_400_000L;
        return uid;
    }

    /** A party room opened and started by its owner, as the owner's app would. */
    static String partyRoom(Peer owner, String type) {
        // Create, then start, then one heartbeat; the id returned by create is needed by both
        // later calls.
        String roomId = owner.post("groupchat/Room/create", Map.of("room_type", type)).getAsJsonObject("data").get("room_id").getAsString();
        owner.post("groupchat/Room/start", Map.of("room_id", roomId));
        owner.post("groupchat/Room/heart", Map.of("room_id", roomId));
        return roomId;
    }

    static void partyTab(Activity main) {
        main.findViewById(R.id.entertainment_rb).performClick();
        // The party sub-tab appears only after the entertainment tab has loaded, so it is awaited
        // first.
        assertTrue(Host.await(() -> main.findViewById(R.id.rb_party) != null, 3000));
        main.findViewById(R.id.rb_party).performClick();
    }

    static Activity openParty(Activity main, String ownerNick) {
        partyTab(main);
        // A one-element array lets the polling lambda hand the found row out.
        View[] row = new View[1];
        assertTrue(Host.await(() -> {
            RecyclerView rv = main.findViewById(R.id.talk_room_rv);
            // Rows are scanned afresh on each poll; the last visible row whose text holds the
            // nickname wins.
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) if (Host.text(rv.getChildAt(i)).contains(ownerNick)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        }, 5000));
        row[0].performClick();
        return Host.next(main);
    }

    /** The next frame of the type whose data has the given value. */
    static JsonObject next(Peer p, String type, String key, String value) {
        // Frames of the type whose data value differs are consumed and dropped; returns null once
        // the peer has no more frames of that type.
        for (JsonObject f; (f = p.next(type)) != null; ) if (value.equals(f.getAsJsonObject("data").get(key).getAsString())) return f;
        return null;
    }

    /** A seat tap: the room acts on it a second later. */
    static Dialog seat(Activity room, int container) {
        GameRoomTest.tap(room, container);
        // 1100 ms covers the room's one-second delay with a margin, so the dialog exists when it
        // is read.
        Host.idle(1100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void partyAsAudience() {
        Peer owner = new Peer(user("2", "13700001951", "PartyHost", 0, false)).connect();
        String roomId = partyRoom(owner, "1");
        Peer singer = new Peer(user("2", "13700001953", "Singer", 0, false)).connect();
        singer.post("groupchat/Room/join", Map.of("room_id", roomId));
        // The singer takes seat 3 before the guest arrives, so the guest's screen must show it on
        // joining.
        singer.post("groupchat/Room/joinGroup", Map.of("room_id", roomId, "index", "3"));
        // A VIP with 1000 coins; the barrage and the gift below each cost 10.
        String me = user("1", "13700001952", "Guest", 1000, true);
        Activity main = Host.login("13700001952");
        Activity room = openParty(main, "PartyHost");
        assertTrue(room instanceof LiveRoomAnchorActivity);

        // joined: the owner's name and seat, the room notice, the online list; members hear it
        assertTrue(Host.await(() -> "PartyHost".equals(GameRoomTest.text(room, R.id.tv_nickname)), 5000));
        // The owner's peer receives a join frame naming the guest.
        assertNotNull(next(owner, "groupchat.join", "nickname", "Guest"));
        assertTrue(Host.await(() -> "PartyHost".equals(GameRoomTest.text(room, R.id.nick_name_tv_no1))
                && "Singer".equals(GameRoomTest.text(room, R.id.nick_name_tv_no3)), 3000));
        ListView msgs = room.findViewById(R.id.im_msg_lv);
        assertTrue(GameRoomTest.lines(msgs).contains("欢迎来到"));
        RecyclerView online = room.findViewById(R.id.rv_online);
        // Three people online: the owner, the singer and the guest.
        assertTrue(Host.await(() -> online.getAdapter().getItemCount() == 3, 3000));

        // chat: empty is refused by the input; text and barrage reach every member
        View input = GameRoomTest.send(room, R.id.btn_message, "  ", false);
        // A blank-only message is refused with a toast before anything is sent.
        assertEquals("不能发送空白消息!", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_input_message)).setText("hi party");
        input.findViewById(R.id.confrim_btn).performClick();
        // The plain message reaches both other members' peers.
        assertEquals("hi party", owner.next("groupchat.message").getAsJsonObject("data").get("msg").getAsString());
        assertEquals("hi party", singer.next("groupchat.message").getAsJsonObject("data").get("msg").getAsString());
        assertTrue(Host.await(() -> GameRoomTest.lines(msgs).contains("hi party"), 3000));
        input.findViewById(R.id.barrage_btn).performClick();
        ((TextView) input.findViewById(R.id.et_input_message)).setText("party boom");
        input.findViewById(R.id.confrim_btn).performClick();
        assertEquals("party boom", singer.next("groupchat.barrage").getAsJsonObject("data").get("msg").getAsString());
        // The barrage takes 10 coins: 1000 - 10 = 990.
        assertTrue(Host.await(() -> Host.backend.coins(me) == 990, 3000));
        // Closes the input dialog before the gift panel opens.
        ShadowDialog.getLatestDialog().dismiss();

        // a gift to the owner from the gift panel
        GameRoomTest.tap(room, R.id.btn_gift);
        Dialog gifts = ShadowDialog.getLatestDialog();
        GameRoomTest.tap(gifts.findViewById(R.id.send_tv));
        assertEquals("玫瑰", singer.next("groupchat.gift").getAsJsonObject("data").get("gift_name").getAsString());
        // The gift takes another 10: 990 - 10 = 980.
        assertTrue(Host.await(() -> Host.backend.coins(me) == 980, 3000));
        gifts.onBackPressed();

        // the singer's card: follow, then a video call
        Dialog card = seat(room, R.id.rl_connecct_contain_no3);
        // Seat 3's card loads the singer's profile.
        assertTrue(Host.await(() -> "Singer".equals(Host.text(card.findViewById(R.id.tv_nickname))), 3000));
        GameRoomTest.tap(card.findViewById(R.id.btn_follow));
        assertTrue(Host.await(() -> "取消关注".equals(Host.text(card.findViewById(R.id.btn_follow))), 3000));
        // After the follow the card shows one fan and the button switches to unfollow.
        assertEquals("粉丝 1", Host.text(card.findViewById(R.id.tv_fans)));
        GameRoomTest.tap(card.findViewById(R.id.btn_match_video));
        // The call reaches the singer's peer with this user as the caller.
        assertEquals(me, singer.next("live.call").getAsJsonObject("data").getAsJsonObject("fromUser").get("uid").getAsString());

        // a seat: VIP may take one after the app's question; the owner mutes it
        Dialog ask = seat(room, R.id.rl_connecct_contain_no2);
        // A free seat first asks for confirmation.
        assertTrue(Host.text(ask.getWindow().getDecorView()).contains("确定上麦吗？"));
        ask.findViewById(R.id.tv_ok).performClick();
        assertTrue(Host.await(() -> "Guest".equals(GameRoomTest.text(room, R.id.nick_name_tv_no2)), 3000));
        assertTrue(room.findViewById(R.id.rl_btn_mick_contain_no2).isShown());
        // The owner mutes seat 2 through the server; the guest's screen must switch that seat's
        // mic icon.
        owner.post("groupchat/Room/forbidden", Map.of("room_id", roomId, "index", "2", "to_uid", me, "status", "1"));
        ImageView mic = room.findViewById(R.id.iv_mick_status_no2);
        assertTrue(Host.await(() -> shadowOf(mic.getDrawable()).getCreatedFromResId() == R.mipmap.close_mick_icon, 3000));

        // the owner's heart stops: the server ends the room, and the seat's own heart (1025) closes the screen
        Host.backend.heartTimeout(1000);
        // Five seconds of idling lets the one-second timeout lapse for the owner's room.
        Host.idle(5000);
        assertTrue(Host.await(room::isFinishing, 5000));
    }

    /** Opens the room-type popup from the party tab, picks a type and confirms; returns the main screen. */
    static void createRoom(Activity main, int type) {
        GameRoomTest.tap(main, R.id.open_room_iv);
        // Idling lets the popup show before it is searched for.
        Host.idle(0);
        // The popup is found by its class within the main window's view tree.
        View popup = find(main.getWindow().getDecorView(), RoomTypePopup.class);
        GameRoomTest.tap(popup.findViewById(type));
        GameRoomTest.tap(popup.findViewById(R.id.tv_ok));
    }

    @Test
    public void partyAsOwner() {
        String me = user("2", "13700001961", "RoomOwner", 0, false);
        Activity main = Host.login("13700001961");
        partyTab(main);
        assertTrue(Host.await(() -> main.findViewById(R.id.open_room_iv).isShown(), 3000));
        createRoom(main, R.id.rl_love_contain);
        // The room screen is awaited, since it starts only after the server creates the room.
        Activity room = Host.awaitNext(main, 5000);
        assertTrue(room instanceof LiveRoomAnchorActivity);
        String roomId = room.getIntent().getStringExtra("chat_room_id");
        // The creator enters with role 1 in the intent.
        assertEquals(1, room.getIntent().getIntExtra("chat_room_crole", 0));
        ListView msgs = room.findViewById(R.id.im_msg_lv);
        // The welcome line joins the owner's nickname and the chosen room type's name.
        assertTrue(Host.await(() -> GameRoomTest.lines(msgs).contains("欢迎来到RoomOwner的情感房"), 5000));
        assertTrue(Host.await(() -> "RoomOwner".equals(GameRoomTest.text(room, R.id.nick_name_tv_no1)), 3000));

        // a guest comes in and takes seat 2; its engine joins the room's channel
        String guestUid = user("1", "13700001962", "SeatGuest", 100, true);
        Peer guest = new Peer(guestUid).connect();
        guest.post("groupchat/Room/join", Map.of("room_id", roomId));
        assertTrue(Host.await(() -> GameRoomTest.lines(msgs).contains("SeatGuest"), 3000));
        // Code "0" means the server accepted the seat.
        assertEquals("0", guest.post("groupchat/Room/joinGroup", Map.of("room_id", roomId, "index", "2")).get("code").getAsString());
        assertTrue(Host.await(() -> "SeatGuest".equals(GameRoomTest.text(room, R.id.nick_name_tv_no2)), 3000));
        // An RTC engine for the guest, joining the room's channel as a broadcaster with the
        // guest's numeric uid, so the owner's screen sees seat 2 actually connect and shows its
        // close control.
        RtcEngine guestRtc = RtcEngine.create(room, "", new IRtcEngineEventHandler() {
        });
        guestRtc.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        guestRtc.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        guestRtc.joinChannel(null, roomId, null, Integer.parseInt(guestUid));
        assertTrue(Host.await(() -> room.findViewById(R.id.iv_close_no2).isShown(), 3000));

        // the guest's connection drops: the owner's screen frees seat 2's controls and stays; the guest comes back
        guestRtc.leaveChannel();
        // Leaving the channel hides seat 2's close control while the owner's screen stays open.
        assertTrue(Host.await(() -> !room.findViewById(R.id.iv_close_no2).isShown(), 3000));
        assertFalse(room.isFinishing());
        // The guest takes seat 2 again, and the settle lets that reach the owner's screen before
        // the channel rejoin.
        assertEquals("0", guest.post("groupchat/Room/joinGroup", Map.of("room_id", roomId, "index", "2")).get("code").getAsString());
        Host.settle(1000);
        guestRtc.joinChannel(null, roomId, null, Integer.parseInt(guestUid));
        assertTrue(Host.await(() -> room.findViewById(R.id.iv_close_no2).isShown(), 3000));

        // the guest chats; the owner mutes their own seat
        guest.post("groupchat/Room/sendMessage", Map.of("room_id", roomId, "content", "hello owner"));
        // A message sent through the server shows in the owner's list.
        assertTrue(Host.await(() -> GameRoomTest.lines(msgs).contains("hello owner"), 3000));
        GameRoomTest.tap(room, R.id.iv_mick_status_no1);
        // Muting the owner's own seat 1 is broadcast with status 1 to the other members.
        assertEquals("1", next(guest, "groupchat.forbidden", "index", "1").getAsJsonObject("data").get("status").getAsString());

        // the owner kicks the guest off after the app's question
        GameRoomTest.tap(room, R.id.iv_close_no2);
        Dialog kick = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(kick.getWindow().getDecorView()).contains("踢出房间"));
        // Confirming the kick makes the server send the guest a leave frame with kick_out 1.
        kick.findViewById(R.id.tv_ok).performClick();
        assertEquals("1", next(guest, "groupchat.leave", "uid", guestUid).getAsJsonObject("data").get("kick_out").getAsString());
        // The kicked guest drops its channel as well.
        guestRtc.leaveChannel();

        // leaving ends the room for everyone
        guest.post("groupchat/Room/join", Map.of("room_id", roomId));
        // The guest rejoined just before, so it is in the room to receive the close frame.
        GameRoomTest.tap(room, R.id.iv_back);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(exit.getWindow().getDecorView()).contains("确定退出聊天室吗？"));
        exit.findViewById(R.id.tv_ok).performClick();
        assertTrue(room.isFinishing());
        // The owner leaving closes the room for every member.
        assertNotNull(guest.next("groupchat.close"));
        guest.close();
    }

    @SuppressWarnings("unchecked")
    static java.util.List<String> uploads(Activity a) throws Exception {
        // Reads the activity's private imageUrls list by reflection; it holds the URLs of the
        // ID-card photos uploaded so far.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("imageUrls");
        f.setAccessible(true);
        return (java.util.List<String>) f.get(a);
    }

    static int uploaded(Activity a) throws Exception {
        return uploads(a).size();
    }

    static void tip(Dialog d, String text) {
        assertTrue(d.isShowing());
        // The dialog's whole text serves as the failure message, so a wrong dialog shows what it
        // said.
        assertTrue(Host.text(d.getWindow().getDecorView()), Host.text(d.getWindow().getDecorView()).contains(text));
    }

    /**
     * Opening a room as an ordinary user: 1021 asks for ID-card auth (front and back photos to OSS, then
     * groupchat/room/auth); once approved 1024 is the VIP gate; 1022 while under review; 1023 sends the user back to the
     * upload. A seat needs VIP too.
     */
    @Test
    @Config(shadows = NumericAddressShadow.class)
    public void openingARoomNeedsAuthAndVip() throws Exception {
        Peer owner = new Peer(user("2", "13700001972", "GateHost", 0, false)).connect();
        // A type "2" room by GateHost exists so it can be opened later as audience.
        partyRoom(owner, "2");
        String me = user("1", "13700001971", "Applicant", 100, false);
        Activity main = Host.login("13700001971");
        partyTab(main);
        // The first attempt, before any ID-card auth, asks for it in a dialog whose OK opens the
        // upload screen.
        createRoom(main, R.id.rl_chat_contain);
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成为房主需要先完成实名认证"), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Activity upload = Host.next(main);
        assertTrue(upload instanceof UpLoadIDCardAcitivity);

        // The screen starts on the front side of the card.
        assertEquals("身份证正面", GameRoomTest.text(upload, R.id.tv_upload_type));
        GameRoomTest.tap(upload, R.id.rl_add_id_card);
        pick(upload, png(60, 40, 0xFF3366AA));
        // The lambda cannot throw the reflection's checked exception, so it is rethrown as an
        // AssertionError.
        assertTrue(Host.await(() -> { try { return uploaded(upload) == 1; } catch (Exception e) { throw new AssertionError(e); } }, 5000));
        GameRoomTest.tap(upload, R.id.btn_ok);
        // Confirming the front moves the screen on to the back side.
        assertEquals("身份证反面", GameRoomTest.text(upload, R.id.tv_upload_type));
        GameRoomTest.tap(upload, R.id.rl_add_id_card);
        pick(upload, png(60, 40, 0xFF3366AA));
        assertTrue(Host.await(() -> { try { return uploaded(upload) == 2; } catch (Exception e) { throw new AssertionError(e); } }, 5000));
        GameRoomTest.tap(upload, R.id.btn_ok);
        // After both photos the button reads 去派对, the done status shows and the add area hides.
        assertTrue(Host.await(() -> "去派对".equals(GameRoomTest.text(upload, R.id.btn_ok)), 3000));
        assertTrue(upload.findViewById(R.id.tv_upload_finish_status).isShown());
        assertFalse(upload.findViewById(R.id.rl_add_id_card).isShown());
        String front = uploads(upload).get(0);
        assertNotNull(Host.backend.file(front));
        // A further tap on the same button closes the screen.
        GameRoomTest.tap(upload, R.id.btn_ok);
        assertTrue(upload.isFinishing());

        // approved, but not a VIP
        createRoom(main, R.id.rl_chat_contain);
        // The auth now passes, but the user is not a VIP, so the dialog holds both texts.
        assertTrue(Host.await(() -> Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开通会员后才能创建房间"), 3000));
        tip(ShadowDialog.getLatestDialog(), "认证已通过");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // under review; refused
        Peer self = new Peer(me);
        // A URL on the backend with no file behind it.
        String photo = Host.backend.baseUrl() + "/nothing-here.png";
        // Posting the front photo alone leaves the application under review, as the next dialog
        // expects.
        self.post("groupchat/room/auth", Map.of("images", front));
        createRoom(main, R.id.rl_chat_contain);
        assertTrue(Host.await(() -> Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("认证审核中"), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Two URLs with no file behind them end in refusal, and the dialog's OK leads back to the
        // upload screen.
        self.post("groupchat/room/auth", Map.of("images", photo + "," + photo));
        createRoom(main, R.id.rl_chat_contain);
        assertTrue(Host.await(() -> Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("认证未通过"), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Host.next(main) instanceof UpLoadIDCardAcitivity);

        // in someone's room, a seat is for VIPs: the un-VIP dialog leads to the VIP page; nothing is taken
        Activity room = openParty(main, "GateHost");
        assertTrue(Host.await(() -> "GateHost".equals(GameRoomTest.text(room, R.id.tv_nickname)), 5000));
        // A seat tap by a non-VIP gets the VIP tip instead of the seat question.
        Dialog ask = seat(room, R.id.rl_connecct_contain_no2);
        tip(ask, "开通会员后才能上麦");
        ask.findViewById(R.id.tv_ok).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // Seat 2 stays empty of this user.
        assertNotEquals("Applicant", GameRoomTest.text(room, R.id.nick_name_tv_no2));

        // leaving as audience: the app asks, the members hear it
        GameRoomTest.tap(room, R.id.iv_back);
        Dialog exit = ShadowDialog.getLatestDialog();
        tip(exit, "确定退出聊天室吗？");
        exit.findViewById(R.id.tv_ok).performClick();
        assertTrue(room.isFinishing());
        // The owner's peer hears this user's leave by uid.
        assertNotNull(next(owner, "groupchat.leave", "uid", me));
        owner.close();
    }
}
