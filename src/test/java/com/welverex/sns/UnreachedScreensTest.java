/*
 * Starts, within a single test, screens that no code in the app launches, each with an explicit
 * intent after a real login, and checks one visible effect per screen. The effects are checked
 * against the in-process backend's call log, its stored user record u.f, toasts, dialogs and
 * recorded starts. Order matters: the visitor's getInfo must come before MyVisitorsActivity loads,
 * and SettingPageActivity's log-out comes last because it ends the session the other screens use.
 */
package com.welverex.sns;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welverex.sns.activity.AudienceRoomActivity;
import com.welverex.sns.activity.EditProfilePageActivity;
import com.welverex.sns.activity.FillInformationPageActivity;
import com.welverex.sns.activity.IncomeDetailsActivity;
import com.welverex.sns.activity.MessageActivity;
import com.welverex.sns.activity.MyVisitorsActivity;
import com.welverex.sns.activity.PerfectInformationActivity;
import com.welverex.sns.activity.ResultActivity;
import com.welverex.sns.activity.SettingPageActivity;
import com.welverex.sns.activity.SexSelectionActivity;
import com.welverex.sns.bean.TImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import server.User;

import static com.welverex.sns.PersonalCenterTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The declared screens nothing in the app starts: each started directly (logged in), doing what its own code does. */
@RunWith(AppRunner.class)
public class UnreachedScreensTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /**
     * Builds an explicit intent for cls and copies the extras of the given intent into it when one
     * is passed, then starts the screen through Host.start.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) i.putExtras(extras);
        return Host.start(cls, i);
    }

    /**
     * Counts the calls on a path so far, across all users, to serve as a before/after counter.
     */
    private static long sent(String path) {
        return Host.backend.calls(path).size();
    }

    @Test
    public void eachOpensAndShowsItsFirstAnswer() throws Exception {
        String phone = "13720000701", me = Host.backend.addUser("1", phone, "旧界面", 0);
        User u = Host.backend.user(me);
        Host.login(phone);
        // Another user viewing my profile; this visit is what MyVisitorsActivity lists later.
        new Peer(Host.backend.addUser("2", "13720000702", "来访主播", 0)).post("api/User.Info/getInfo", Map.of("to_uid", me));

        // EditProfilePageActivity: a test page: "get" asks for user 890 (none here), "update" writes its fixed profile
        EditProfilePageActivity edit = open(EditProfilePageActivity.class, null);
        // The count before the tap, which is also the index the tap's call will take in the list.
        long gets = sent("api/User.Info/getInfo");
        tap(edit.findViewById(R.id.btn_get));
        assertTrue(Host.await(() -> sent("api/User.Info/getInfo") == gets + 1, 5000));
        // Index gets picks the request this tap caused, not an earlier getInfo.
        assertEquals("890", Host.backend.calls("api/User.Info/getInfo").get((int) gets).params().get("to_uid"));
        tap(edit.findViewById(R.id.btn_update));
        // Waits on the backend's stored user record rather than on anything the screen shows.
        assertTrue(Host.await(() -> "医生".equals(u.f.get("profession")) && "深圳".equals(u.f.get("city")), 5000));
        assertEquals("1990-01-01", u.f.get("birthday"));

        // FillInformationPageActivity: only its layout
        assertTrue(open(FillInformationPageActivity.class, null).findViewById(android.R.id.content) != null);

        // PerfectInformationActivity: prefilled from getInfo; submit stops at its first missing item
        PerfectInformationActivity perfect = open(PerfectInformationActivity.class, null);
        assertTrue(Host.await(() -> phone.equals(Host.text(perfect.findViewById(R.id.telephone))), 5000));
        assertEquals("哈哈", ((android.widget.TextView) perfect.findViewById(R.id.my_nickname)).getText().toString());
        assertEquals("男", Host.text(perfect.findViewById(R.id.gender)));
        tap(perfect.findViewById(R.id.submit));
        // With no avatar chosen, submit stops at the avatar check and sends nothing.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        // SexSelectionActivity: the first choice shows its notice; the button saves the sex and opens Main
        SexSelectionActivity sex = open(SexSelectionActivity.class, null);
        tap(sex.findViewById(R.id.rl_woman));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(sex.findViewById(R.id.btn));
        // The save goes through the server first, so this waits until a start has been recorded.
        assertTrue(Host.await(() -> shadowOf(sex).peekNextStartedActivity() != null, 5000));
        // The woman choice is stored as sex "2".
        assertEquals("2", u.f.get("sex"));
        assertEquals(PerfectInformationActivity.class.getName(), shadowOf(sex).getNextStartedActivity().getComponent().getClassName());

        // IncomeDetailsActivity: the share-income record
        IncomeDetailsActivity income = open(IncomeDetailsActivity.class, null);
        // A new user has invited nobody, so the screen shows zero invites and a zero commission.
        assertTrue(Host.await(() -> "已邀请0人".equals(Host.text(income.findViewById(R.id.invite_num))), 5000));
        assertEquals("0.00", Host.text(income.findViewById(R.id.commission_amount_tv)));

        // MessageActivity: the messages list with a back arrow; the welcome system message is unread
        MessageActivity messages = open(MessageActivity.class, null);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.message_back_img).getVisibility());
        // A new user's one unread system message shows as a count of "1".
        assertTrue(Host.await(() -> "1".equals(Host.text(messages.findViewById(R.id.message_system_count_tv))), 5000));

        // MyVisitorsActivity: the anchor who looked at my profile
        MyVisitorsActivity visitors = open(MyVisitorsActivity.class, null);
        RecyclerView grid = visitors.findViewById(R.id.recycler_view);
        // The adapter may be set only once the response arrives, so it is null-checked before
        // being counted.
        assertTrue(Host.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1, 5000));
        assertEquals("来访主播", Host.text(PersonalCenterTest.row(grid, 0).findViewById(R.id.name_tv)));

        // ResultActivity: the images handed to it, two to a row
        ArrayList<TImage> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TImage t = new TImage();
            // compressPath is set by reflection to the path of a freshly written 30×30 PNG, with a
            // different pixel value for each i.
            java.lang.reflect.Field f = TImage.class.getDeclaredField("compressPath");
            f.setAccessible(true);
            f.set(t, Host.png(30, 30, 0xFF000000 | i * 0x404040).getPath());
            images.add(t);
        }
        Intent withImages = new Intent();
        withImages.putExtra("images", images);
        ResultActivity result = open(ResultActivity.class, withImages);
        LinearLayout shown = result.findViewById(R.id.llImages);
        int rows = 0;
        // Counts the rows that hold an imgShow1 view. Three images at two per row give 2 rows:
        // images 0 and 1 share the first, and image 2 sits alone in the second.
        for (int i = 0; i < shown.getChildCount(); i++) if (shown.getChildAt(i).findViewById(R.id.imgShow1) != null) rows++;
        assertEquals(2, rows);

        // AudienceRoomActivity: an audience seat in a party room: joins it and shows the owner and count
        Peer owner = new Peer(Host.backend.addUser("2", "13720000703", "派对房主", 0));
        // The owner creates and starts a room of type "2" before the audience screen joins it.
        String room = owner.post("groupchat/Room/create", Map.of("room_type", "2")).getAsJsonObject("data").get("room_id").getAsString();
        owner.post("groupchat/Room/start", Map.of("room_id", room));
        Intent party = new Intent();
        party.putExtra("chat_room_id", room);
        party.putExtra("chat_room", "rtmp://127.0.0.1/live/" + room);
        party.putExtra("chat_room_crole", 2);
        AudienceRoomActivity audience = open(AudienceRoomActivity.class, party);
        assertTrue(Host.await(() -> "派对房主".equals(Host.text(audience.findViewById(R.id.tv_nickname))), 5000));
        // Leaves the room before the next screen opens.
        audience.finish();

        // SettingPageActivity: its log-out button ends the session on the server
        SettingPageActivity settings = open(SettingPageActivity.class, null);
        tap(settings.findViewById(R.id.log_out));
        // Log-out is seen on the server as online_status "0" in the user record.
        assertTrue(Host.await(() -> "0".equals(u.f.get("online_status")), 5000));
        // The token still in UserPrefs is no longer accepted by the backend; a missing token is
        // read as "".
        assertTrue(!Host.backend.validToken(me, com.welverex.sns.utils.UserPrefs.getInstance().getString("user_token", "")));
    }
}
