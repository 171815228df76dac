/*
 * Tests of random video matching: from the Match tab through a popup or AnchorTypeDialog to
 * MatchingActivity. There the app's account is paired with a Peer over the IM socket until
 * VideoLiveWithFaceUActivity is started with a MatchSuccessInfo. setUp grants camera and
 * microphone so the flows reach applyMatch; one test takes the camera back, and others check the
 * coin and VIP dialogs that stop a match. popup, code, room and roomId are static helpers shared
 * with other tests.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.popup.FreeVideoCallPopup;
import com.welverex.sns.popup.MatchTypePopup;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.AnchorTypeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.Backend;

import static com.welverex.sns.Host.dialogText;
import static com.welverex.sns.Host.phone;
import static com.welverex.sns.Host.sent;
import static com.welverex.sns.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Random video match: the Match tab's popups, applyMatch, the waiting screen, pairing over the IM socket, and its gates. */
@RunWith(AppRunner.class)
public class MatchTest {
    /**
     * What a Peer posts to applyMatch, with all three fields 0; the app itself sends match_type 1
     * once cb_monika is chosen, as the last test checks.
     */
    private static final Map<String, String> APPLY = Map.of("room_type", "0", "overseas_anchors", "0", "match_type", "0");

    @Before
    public void setUp() {
        Host.settings();
        Application app = RuntimeEnvironment.getApplication();
        // Granted in each test's setUp; the denied-camera test revokes CAMERA itself and grants it
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Host.tones();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** The XPopup the activity shows (the stand-in lays it over the window), or null. */
    static View popup(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Scans from the last child back, so the topmost popup wins when more than one is laid
        // over the window.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) if (decor.getChildAt(i) instanceof BasePopupView) return decor.getChildAt(i);
        return null;
    }

    static String code(JsonObject answer) {
        return answer.get("code").getAsString();
    }

    /** Waits for the call room the screen opens; returns its match info. */
    static MatchSuccessInfo room(Activity from) {
        // Peeking first means polling doesn't consume the intent; getNextStartedActivity then
        // takes it.
        assertTrue(Host.await(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoLiveWithFaceUActivity.class.getName(), i.getComponent().getClassName());
        // Throws ClassCastException if matchInfo holds another type, and returns null if it is
        // absent.
        return (MatchSuccessInfo) i.getSerializableExtra("matchInfo");
    }

    static String roomId(JsonObject frame) {
        // Frames nest the payload twice, data inside data; a missing level throws
        // NullPointerException.
        return frame.getAsJsonObject("data").getAsJsonObject("data").get("room_id").getAsString();
    }

    @Test
    public void userMatchesQueuedAnchorAndEntersCallRoom() {
        // The anchor connects and queues first, so it is already waiting when the user asks for a
        // match.
        Peer anchor = new Peer(Host.backend.addUser("2", phone(), "匹配主播", 0)).connect();
        assertEquals("0", code(anchor.post("api/Room.Live/applyMatch", APPLY)));
        String phone = phone(), user = Host.backend.addUser("1", phone, "匹配用户", 1000);
        Activity main = Host.login(phone);
        // Pairing arrives over the IM socket, so the app's account must be online there before
        // matching.
        assertTrue(Host.await(() -> Host.im.online(user), 5000));

        tap(main.findViewById(R.id.match_ll));
        // A fresh account with no calls gets FreeVideoCallPopup; closing it removes it, and a
        // second tap brings it back for btn_free_match.
        assertTrue(popup(main) instanceof FreeVideoCallPopup);
        tap(popup(main).findViewById(R.id.iv_close));
        assertNull(popup(main));
        tap(main.findViewById(R.id.match_ll));
        tap(popup(main).findViewById(R.id.btn_free_match));
        Activity matching = Host.awaitNext(main, 5000);
        assertTrue(String.valueOf(matching), matching instanceof MatchingActivity);
        assertNull(popup(main));

        // The anchor's live.create frame and the room the app opens must name the same room, with
        // the anchor as toUser.
        JsonObject created = anchor.next("live.create");
        assertNotNull(created);
        MatchSuccessInfo info = room(matching);
        assertEquals(roomId(created), info.getData().getRoomId());
        assertEquals(anchor.uid, info.getToUser().getUid());
        // MatchingActivity finishes once the call room starts.
        assertTrue(matching.isFinishing());
    }

    @Test
    public void anchorPicksTypeWaitsWithRankCancelsThenIsPaired() {
        String phone = phone(), anchor = Host.backend.addUser("2", phone, "等待主播", 0);
        Activity main = Host.login(phone);
        assertTrue(Host.await(() -> Host.im.online(anchor), 5000));
        assertTrue(Host.await(() -> Host.text(main.findViewById(R.id.match_num_tv)).startsWith("当前有"), 5000));

        tap(main.findViewById(R.id.iv_anchor_match_type_icon));
        Dialog type = ShadowDialog.getLatestDialog();
        assertTrue(type instanceof AnchorTypeDialog && type.isShowing());
        tap(type.findViewById(R.id.rl_all_user_caontain));
        assertTrue(!type.isShowing());
        assertEquals("0", UserPrefs.getInstance().getString("match_anchor_type", ""));

        tap(main.findViewById(R.id.match_ll));
        Activity matching = Host.awaitNext(main, 5000);
        assertTrue(String.valueOf(matching), matching instanceof MatchingActivity);
        TextView rank = matching.findViewById(R.id.current_match_rank_tv);
        // Once queued, the waiting screen shows the anchor's place in line.
        assertTrue(Host.await(() -> rank.getText().toString().startsWith("您当前排在第"), 5000));
        tap(matching.findViewById(R.id.cancel_img));
        assertTrue(Host.await(matching::isFinishing, 5000));
        // Cancel finishes the screen and sends cancelMatch exactly once from this anchor.
        assertEquals(1, sent("api/room.Live/cancelMatch", anchor));

        tap(main.findViewById(R.id.match_ll));
        Activity again = Host.awaitNext(main, 5000);
        assertTrue(again instanceof MatchingActivity);
        // The second time the anchor waits, a user Peer applies and the pair is made with that
        // user as fromUser.
        Peer user = new Peer(Host.backend.addUser("1", phone(), "来匹配", 1000)).connect();
        assertEquals("0", code(user.post("api/Room.Live/applyMatch", APPLY)));
        JsonObject created = user.next("live.create");
        assertNotNull(created);
        MatchSuccessInfo info = room(again);
        assertEquals(roomId(created), info.getData().getRoomId());
        assertEquals(user.uid, info.getFromUser().getUid());
    }

    @Test
    public void deniedCameraSendsNothingAndShortCoinsOpenCharge() {
        // Only 5 coins, and still 5 at the end: the lack-of-coins path charges nothing.
        String phone = phone(), user = Host.backend.addUser("1", phone, "穷用户", 5);
        Activity main = Host.login(phone);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);

        tap(main.findViewById(R.id.match_ll));
        tap(popup(main).findViewById(R.id.btn_free_match));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Nothing answers the request in this environment, so the test calls
        // onRequestPermissionsResult itself with CAMERA denied and every other requested
        // permission granted.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++)
            answers[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        Host.idle(500);
        // A denied camera shows a dialog and sends no applyMatch.
        assertTrue(dialogText().startsWith("需要"));
        assertEquals(0, sent("api/Room.Live/applyMatch", user));
        // The only started intent is the permission request itself, so no matching screen opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.match_ll));
        tap(popup(main).findViewById(R.id.btn_free_match));
        // With the camera back, applyMatch goes out once and the coin-shortage dialog follows; its
        // OK opens ChargeActivity.
        assertTrue(Host.await(() -> sent("api/Room.Live/applyMatch", user) == 1 && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().contains(main.getString(R.string.charge_tips_by_gold_lack)), 5000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(ChargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, Host.backend.coins(user));
    }

    @Test
    public void nonVipChoosingQualityAnchorsGetsVipDialog() {
        String phone = phone(), user = Host.backend.addUser("1", phone, "老用户", 1000);
        String anchor = Host.backend.addUser("2", phone(), "通话过", 0);
        Peer u = new Peer(user), a = new Peer(anchor);
        // Gives the user one finished call: the user calls, the anchor agrees, both join the room
        // named in the latest live.create_by_call push to the user, and the anchor closes it.
        String callId = u.post("api/Room.Live/call", Map.of("to_uid", anchor, "room_type", "0")).getAsJsonObject("data").get("call_id").getAsString();
        assertEquals("0", code(a.post("api/Room.Live/agree", Map.of("call_id", callId))));
        // reduce keeps the last matching push, the one for this call.
        Backend.Pushed created = Host.backend.pushesTo(user).stream().filter(p -> p.type().equals("live.create_by_call")).reduce((x, y) -> y).get();
        String roomId = (String) ((Map<?, ?>) ((Map<?, ?>) created.data()).get("data")).get("room_id");
        for (Peer p : new Peer[]{u, a}) assertEquals("0", code(p.post("api/Room.Live/joinRoom", Map.of("room_id", roomId))));
        assertEquals("0", code(a.post("api/Room.Live/close", Map.of("room_id", roomId, "close_type", "1"))));

        Activity main = Host.login(phone);
        // After log-in call_num becomes 1, and the Match tap then shows MatchTypePopup instead of
        // the FreeVideoCallPopup a fresh account sees.
        assertTrue(Host.await(() -> "1".equals(UserPrefs.getInstance().getString("call_num", "")), 5000));
        tap(main.findViewById(R.id.match_ll));
        View types = popup(main);
        assertTrue(types instanceof MatchTypePopup);
        tap(types.findViewById(R.id.tv_match));
        // Matching with no option checked only toasts; the popup stays for the next taps.
        assertEquals("请勾选一个选项", ShadowToast.getTextOfLatestToast());
        tap(types.findViewById(R.id.cb_monika));
        tap(types.findViewById(R.id.tv_match));
        assertNull(popup(main));
        assertTrue(Host.await(() -> sent("api/Room.Live/applyMatch", user) == 1 && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().contains("非会员"), 5000));
        // Finds this user's applyMatch by the uid cookie; choosing cb_monika sent match_type 1.
        assertEquals("1", Host.backend.calls("api/Room.Live/applyMatch").stream().filter(c -> user.equals(c.cookie().get("uid")))
                .findFirst().get().params().get("match_type"));
        // The non-VIP dialog's OK opens OpenVipActivity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(OpenVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
