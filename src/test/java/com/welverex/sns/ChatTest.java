/*
 * Robolectric tests that drive the Messages tab and the private chat screen against the test
 * backend reached through Host.backend, while Peer objects act as the other party by posting API
 * calls and awaiting pushes on their socket. Each test creates users with addUser, seeds greetings
 * or messages through a Peer, logs in with Host.login and then clicks through views. The tests
 * check the UI (row counts, the last row's text, dialogs, started activities) and the backend
 * (coins, stored file bytes, pushed payloads). The static helpers wrap RecyclerView access and
 * synthetic touches, idling the main looper so layouts are bound before views are read.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welverex.sns.activity.BigPictureActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.InviteCallActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.TalkPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.welverex.sns.Host.field;
import static com.welverex.sns.Host.phone;
import static com.welverex.sns.Host.pick;
import static com.welverex.sns.Host.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages tab and private chat, with the IM socket in both directions. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    /**
     * JUnit runs this after every test, including one whose assertion threw, so Host.closeAll
     * always gets its turn before the next test.
     */
    @After
    public void tearDown() {
        Host.closeAll();
    }

    static int rows(RecyclerView rv) {
        // An adapterless list counts as empty, so await predicates can poll a RecyclerView before
        // its adapter is set without throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View holder(RecyclerView rv, int position) {
        // Scrolling and idling 50 ms first binds a holder for an off-screen position;
        // findViewHolderForAdapterPosition returns null for an unbound position, which would make
        // the next line throw.
        rv.scrollToPosition(position);
        Host.idle(50);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at the given position (its content view inside the swipe wrapper, when there is one). */
    static View row(RecyclerView rv, int position) {
        View v = holder(rv, position);
        // Rows of a swipe-menu list wrap the real item in swipe_content, whose first child is the
        // item layout; in plain lists the holder's own view is the row.
        View content = v.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        return content == null ? v : ((ViewGroup) content).getChildAt(0);
    }

    static String greetingId(Peer p) {
        // Returns the id of the first greeting template listed for this peer (first page, up to 20
        // rows); greet calls pass it as "id", and an empty list would throw on get(0).
        return p.post("api/Room.Greet/lists", Map.of("_request_id", "0", "_rows", "20")).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    static void touch(View v, int action) {
        // A single event at (5,5) inside the view with down time and event time both now; recycle
        // hands the pooled event back once dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens the Messages tab of MainActivity and the conversation in the given row. */
    static FriendChatActivity openChat(Activity main, int position) {
        main.findViewById(R.id.message_rb).performClick();
        Host.idle(0);
        RecyclerView list = main.findViewById(R.id.message_list_rv);
        // The conversation list fills asynchronously; waiting up to 5 s for more rows than
        // position ensures the row exists before row() scrolls to it.
        assertTrue(Host.await(() -> rows(list) > position, 5000));
        Host.idle(100);
        row(list, position).performClick();
        // Host.next yields the activity started from main; the cast asserts that the tapped row
        // opened a private chat.
        return (FriendChatActivity) Host.next(main);
    }

    static String lastContent(RecyclerView rv) {
        // The newest message is the bottom row, so the last adapter position's content view holds
        // its text; an empty list would ask for position -1 and fail.
        return Host.text(row(rv, rows(rv) - 1).findViewById(R.id.content));
    }

    @Test
    public void userChatsWithAnchorByTextVoiceAndImage() throws Exception {
        // The user starts with 1000 coins; the text step below expects 998, so one text costs 2
        // coins here.
        String myPhone = phone(), me = Host.backend.addUser("1", myPhone, "阿杰", 1000);
        Peer anchor = new Peer(Host.backend.addUser("2", phone(), "小美", 0)).connect();
        // The greeting is sent before login, so the Messages tab already holds this one
        // conversation at position 0.
        anchor.post("api/Room.Greet/greet", Map.of("to_uid", me, "id", greetingId(anchor)));
        // Granting the microphone permission up front lets the hold-to-talk button start recording
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        FriendChatActivity chat = openChat(Host.login(myPhone), 0);
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        assertTrue(Host.await(() -> rows(messages) == 1, 5000));
        // The anchor connected before greeting, so its socket got the greeting as a message.send
        // push; the inner msg is the text the chat must show as its only row.
        String greeting = anchor.await("message.send").getAsJsonObject("data").getAsJsonObject("data").get("msg").getAsString();
        assertEquals(greeting, lastContent(messages));

        // text: blank is refused, a text reaches the anchor's socket and comes back into the list
        EditText input = chat.findViewById(R.id.et_input_content);
        // Whitespace-only input is refused locally with a toast and sends nothing, so the next
        // push the anchor sees is the real text.
        input.setText("   ");
        chat.findViewById(R.id.iv_send).performClick();
        assertEquals(chat.getString(R.string.not_be_empty_text), ShadowToast.getTextOfLatestToast());
        input.setText("你好呀");
        chat.findViewById(R.id.iv_send).performClick();
        JsonObject text = anchor.await("message.send").getAsJsonObject("data");
        assertEquals(me, text.getAsJsonObject("fromUser").get("uid").getAsString());
        assertEquals("你好呀", text.getAsJsonObject("data").get("msg").getAsString());
        assertTrue(Host.await(() -> rows(messages) == 2, 5000));
        assertEquals("你好呀", lastContent(messages));
        // 1000 coins minus one text at 2 coins leaves 998.
        assertEquals(998, Host.backend.coins(me));

        // voice: hold the button 1.5 s; the microphone's bytes land in the recorder's file, which is uploaded and sent
        chat.findViewById(R.id.iv_voice).performClick();
        View hold = chat.findViewById(R.id.tv_send_voice);
        touch(hold, MotionEvent.ACTION_DOWN);
        // The recorder's output path is read by reflection after ACTION_DOWN has started
        // recording; writing known bytes there lets the upload be compared byte for byte below.
        File recorded = new File((String) field(field(chat, "audioRecorder"), "outputPath"));
        byte[] amr = "#!AMR\n recorded voice".getBytes();
        Files.write(recorded.toPath(), amr);
        // Holding for 1.5 s of wall-clock time makes recordTime at least 1 second on release,
        // which the next assertions rely on.
        long until = System.currentTimeMillis() + 1500;
        Host.await(() -> System.currentTimeMillis() >= until, 5000);
        touch(hold, MotionEvent.ACTION_UP);
        long seconds = (Long) field(chat, "recordTime");
        assertTrue(seconds >= 1);
        JsonObject voice = anchor.await("message.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("voice", voice.get("type").getAsString());
        // voice_time is sent as the string form of recordTime, e.g. 1 becomes "1".
        assertEquals(String.valueOf(seconds), voice.getAsJsonObject("info").get("voice_time").getAsString());
        String voiceUrl = voice.getAsJsonObject("info").get("voice_url").getAsString();
        // Host.backend.file returns what was stored under the uploaded URL, which must equal the
        // bytes written into the recorder's file.
        assertArrayEquals(amr, Host.backend.file(voiceUrl));
        assertTrue(Host.await(() -> rows(messages) == 3, 5000));
        // A voice row shows its length followed by ″, e.g. "1″".
        assertEquals(seconds + "″", lastContent(messages));
        // Registers a 3000 ms duration for the voice URL; ShadowMediaPlayer can only prepare and
        // start sources it has media info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.parse(voiceUrl)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Row 2 is the voice message: greeting at 0, text at 1, voice at 2.
        row(messages, 2).findViewById(R.id.rl_content).performClick();
        Host.idle(100);
        // The MediaPlayer sits in the chat's audioPlayer field, under its own player field.
        MediaPlayer player = (MediaPlayer) field(field(chat, "audioPlayer"), "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // image from the album: picked, uploaded to OSS, sent with its size
        chat.findViewById(R.id.iv_add).performClick();
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        Host.idle(50);
        // Menu position 3 is the album image entry in the user's menu.
        row(menu, 3).performClick();
        // A 40×30 PNG, so image_width must come back as "40".
        File photo = png(40, 30, 0xFF3366AA);
        pick(chat, photo);
        JsonObject image = anchor.await("message.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("image", image.get("type").getAsString());
        assertEquals("40", image.getAsJsonObject("info").get("image_width").getAsString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Host.backend.file(image.getAsJsonObject("info").get("image_url").getAsString()));
        // Four rows now: greeting, text, voice and image.
        assertTrue(Host.await(() -> rows(messages) == 4, 5000));
        anchor.close();
    }

    @Test
    public void userSendsGiftAndCallsFromChatAndShortCoinsOpenCharge() {
        // 100 coins, so after the gift the balance must equal 100 minus that gift's coin price.
        String myPhone = phone(), me = Host.backend.addUser("1", myPhone, "阿杰", 100);
        Peer anchor = new Peer(Host.backend.addUser("2", phone(), "小美", 0));
        anchor.post("api/Room.Greet/greet", Map.of("to_uid", me, "id", greetingId(anchor)));
        // The anchor connects only after greeting, so the first message.send it awaits below is
        // expected to be the gift.
        anchor.connect();
        // The camera and microphone are granted for the video call started from the menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = Host.login(myPhone);
        FriendChatActivity chat = openChat(main, 0);
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        assertTrue(Host.await(() -> rows(messages) == 1, 5000));
        chat.findViewById(R.id.iv_add).performClick();
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);

        // gift: the chat's gift panel, first gift, send
        row(menu, 1).performClick();
        Host.idle(100);
        android.app.Dialog gifts = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = gifts.findViewById(R.id.grid_view);
        // Selects the first gift cell at position 0 before tapping send.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        gifts.findViewById(R.id.send_tv).performClick();
        JsonObject gift = anchor.await("message.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("gift", gift.get("type").getAsString());
        String name = gift.getAsJsonObject("info").get("name").getAsString();
        assertEquals(100 - gift.getAsJsonObject("info").get("coin").getAsLong(), Host.backend.coins(me));
        assertTrue(Host.await(() -> rows(messages) == 2, 5000));
        // A gift row reads "送出礼物【name】" with the gift's name from the push.
        assertEquals("送出礼物【" + name + "】", lastContent(messages));
        gifts.dismiss();

        // video call from the chat rings the anchor; the app shows its calling screen
        row(menu, 0).performClick();
        // The call rings the anchor as a live.call push whose fromUser is this user.
        assertEquals(me, anchor.await("live.call").getAsJsonObject("data").getAsJsonObject("fromUser").get("uid").getAsString());
        // The calling screen is recorded on main's started-activity queue, not the chat's, so that
        // is where the test looks.
        assertTrue(Host.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(InviteCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // too few coins for a message: code 1004 opens the charge prompt, whose button opens ChargeActivity
        Host.backend.setCoins(me, 1);
        ((EditText) chat.findViewById(R.id.et_input_content)).setText("在吗");
        chat.findViewById(R.id.iv_send).performClick();
        // The gift dialog is still the latest until the charge prompt shows, so the wait needs a
        // different, showing dialog.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != gifts && ShadowDialog.getLatestDialog().isShowing(), 5000));
        android.app.Dialog charge = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.charge_tips_by_gold_lack), Host.text(charge.findViewById(R.id.tv_message)));
        charge.findViewById(R.id.tv_ok).performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The refused text adds no row: still the greeting and the gift.
        assertEquals(2, rows(messages));
        anchor.close();
    }

    @Test
    public void anchorGreetsANewUserThenSendsPrivateAndBurnImages() throws Exception {
        // The nickname ends with the phone's digits from index 7 on, so the search below finds
        // exactly this user.
        String anchorPhone = phone(), userPhone = phone(), nick = "阿杰" + userPhone.substring(7);
        Peer user = new Peer(Host.backend.addUser("1", userPhone, nick, 100)).connect();
        String anchor = Host.backend.addUser("2", anchorPhone, "小美", 0);
        Activity main = Host.login(anchorPhone);
        main.findViewById(R.id.search_img).performClick();
        Activity search = Host.next(main);
        EditText field = search.findViewById(R.id.search_edt);
        field.setText(nick);
        // The search runs from the keyboard's search action rather than a button.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        assertTrue(Host.await(() -> rows(found) == 1, 5000));
        row(found, 0).performClick();
        Activity profile = Host.next(search);
        assertTrue(profile instanceof PersonalCenterActivity);
        profile.findViewById(R.id.text_chat_img).performClick();
        FriendChatActivity chat = (FriendChatActivity) Host.next(profile);

        // no contact yet: the greetings popup; the second greeting is chosen and sent, then input waits for a reply
        assertTrue(Host.await(() -> field(chat, "oftenLanguagePopup") != null, 5000));
        android.widget.PopupWindow popup = (android.widget.PopupWindow) field(chat, "oftenLanguagePopup");
        assertTrue(popup.isShowing());
        RecyclerView greetings = popup.getContentView().findViewById(R.id.often_language_rv);
        // The popup lists five greeting texts; the second one's text is captured before it is
        // tapped.
        assertTrue(Host.await(() -> rows(greetings) == 5, 5000));
        String chosen = Host.text(row(greetings, 1));
        row(greetings, 1).performClick();
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        JsonObject greet = user.await("message.send").getAsJsonObject("data");
        assertEquals(anchor, greet.getAsJsonObject("fromUser").get("uid").getAsString());
        assertEquals(chosen, greet.getAsJsonObject("data").get("msg").getAsString());
        EditText input = chat.findViewById(R.id.et_input_content);
        // the app checks the contact again after the greeting; its answer comes before the user's reply
        assertTrue(Host.await(() -> Host.sent("api/Room.Message/getContactStatus", anchor) == 2, 5000));
        assertTrue(Host.settle(5000));
        // Until the user replies, the input can't take focus and shows the et_input_hint_text
        // hint.
        assertFalse(input.isFocusable());
        assertEquals(chat.getString(R.string.et_input_hint_text), input.getHint().toString());
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        assertTrue(Host.await(() -> rows(messages) == 1, 5000));
        assertEquals(chosen, lastContent(messages));

        // the user's reply opens the input again
        user.post("api/Room.message/sendText", Map.of("to_uid", anchor, "message", "你好"));
        // Consumes the reply's message.send on the user's socket so the next await on user reads
        // the anchor's image.
        user.next("message.send");
        assertTrue(Host.await(() -> rows(messages) == 2 && input.isFocusable(), 5000));
        assertEquals("你好", lastContent(messages));

        // the anchor's menu: private photo and burn-after-reading photo, each picked, uploaded and sent
        chat.findViewById(R.id.iv_add).performClick();
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        Host.idle(50);
        // For the anchor, menu position 3 is the private photo and position 4 the
        // burn-after-reading photo.
        row(menu, 3).performClick();
        File photo = png(30, 40, 0xFF3366AA);
        pick(chat, photo);
        JsonObject privateImage = user.await("message.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("private_image", privateImage.get("type").getAsString());
        String url = privateImage.getAsJsonObject("info").get("image_url").getAsString();
        // The private image URL carries a query string; the stored file is looked up by the part
        // before '?'.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Host.backend.file(url.substring(0, url.indexOf('?'))));
        row(menu, 4).performClick();
        pick(chat, png(20, 20, 0xFF3366AA));
        JsonObject burn = user.await("message.send").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("burn", burn.get("type").getAsString());
        // A freshly sent burn image has status "0"; viewing it later turns this to "1".
        assertEquals("0", burn.getAsJsonObject("info").get("status").getAsString());
        // Four rows: greeting, reply, private image and burn image.
        assertTrue(Host.await(() -> rows(messages) == 4, 5000));
        user.close();
    }

    @Test
    public void userBurnsABurnImageOnViewAndPrivateImageNeedsVip() {
        String myPhone = phone(), me = Host.backend.addUser("1", myPhone, "阿杰", 100);
        Peer anchor = new Peer(Host.backend.addUser("2", phone(), "小美", 0));
        // The URL is only passed as a message field; no file is uploaded for it.
        String image = Host.backend.baseUrl() + "/media-bucket/" + anchor.uid + "/photo.png";
        // The burn image goes first and the private one second, so in the chat they are rows 0 and
        // 1.
        anchor.post("api/Room.message/sendBurnImage", Map.of("to_uid", me, "image_url", image, "image_width", "20", "image_height", "20"));
        anchor.post("api/Room.Message/sendPrivateImage", Map.of("to_uid", me, "image_url", image, "image_width", "20", "image_height", "20"));
        anchor.connect();
        Activity main = Host.login(myPhone);
        main.findViewById(R.id.message_rb).performClick();
        Host.idle(0);
        // Messages from an anchor that never greeted show under the talk-people entry, not in the
        // Messages list.
        main.findViewById(R.id.message_talk_layout).performClick();
        Activity talk = Host.next(main);
        RecyclerView people = talk.findViewById(R.id.talk_people_rv);
        assertTrue(Host.await(() -> rows(people) == 1, 5000));
        Host.idle(100);
        row(people, 0).performClick();
        FriendChatActivity chat = (FriendChatActivity) Host.next(talk);
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        assertTrue(Host.await(() -> rows(messages) == 2, 5000));

        // an ordinary user without VIP: the private photo asks to open VIP and shows nothing
        row(messages, 1).findViewById(R.id.content).performClick();
        android.app.Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertEquals(chat.getString(R.string.dialog_message_text), Host.text(vip.findViewById(R.id.tv_message)));
        // Nothing is started before the prompt is confirmed.
        assertEquals(null, shadowOf(chat).peekNextStartedActivity());
        vip.findViewById(R.id.tv_ok).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // the burn-after-reading photo opens once, burns, and the sender is told
        View burnRow = row(messages, 0);
        burnRow.findViewById(R.id.content).performClick();
        // Opening the burn image starts BigPictureActivity with the image URL in the picture_url
        // extra.
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(image, big.getStringExtra("picture_url"));
        // Viewing pushes message.burn to the sender with status "1".
        JsonObject burned = anchor.await("message.burn").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("1", burned.get("status").getAsString());
        // After burning, the row shows iv_burn_prompt and hides the picture.
        assertTrue(Host.await(() -> row(messages, 0).findViewById(R.id.iv_burn_prompt).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.content).getVisibility());
        // Re-reading the history through the API as the user shows that the burn message's
        // image_url was cleared on the server too.
        JsonObject history = new Peer(me).post("api/Room.message/lists", Map.of("to_uid", anchor.uid, "_request_id", "", "_rows", "20"));
        assertEquals("", history.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("data").getAsJsonObject("info").get("image_url").getAsString());
        anchor.close();
    }

    @Test
    public void messagesTabListsGreetersOpensChatDeletesAndOpensTalkPeople() {
        String myPhone = phone(), me = Host.backend.addUser("1", myPhone, "阿杰", 1000);
        Peer greeter = new Peer(Host.backend.addUser("2", phone(), "小美", 0));
        Peer other = new Peer(Host.backend.addUser("2", phone(), "小红", 0));
        Peer talker = new Peer(Host.backend.addUser("2", phone(), "小兰", 0));
        // Code "0" confirms the greeting was accepted.
        assertEquals("0", greeter.post("api/Room.Greet/greet", Map.of("to_uid", me, "id", greetingId(greeter))).get("code").getAsString());
        other.post("api/Room.Greet/greet", Map.of("to_uid", me, "id", greetingId(other)));
        // The talker never greets; its 24 numbered texts and one last text make 25 unread messages
        // for the talk-people entry.
        for (int i = 1; i <= 24; i++) talker.post("api/Room.message/sendText", Map.of("to_uid", me, "message", "第" + i + "条"));
        talker.post("api/Room.message/sendText", Map.of("to_uid", me, "message", "在吗"));

        Activity main = Host.login(myPhone);
        main.findViewById(R.id.message_rb).performClick();
        Host.idle(0);
        RecyclerView list = main.findViewById(R.id.message_list_rv);
        // Only the two greeters are listed in the Messages tab.
        assertTrue(Host.await(() -> rows(list) == 2, 5000));
        Host.idle(100);
        // The later greeting comes first: 小红 greeted after 小美.
        assertEquals("小红", Host.text(row(list, 0).findViewById(R.id.tv_name)));
        assertEquals("小美", Host.text(row(list, 1).findViewById(R.id.tv_name)));
        TextView talkCount = main.findViewById(R.id.message_talk_count_tv);
        assertTrue(Host.await(() -> talkCount.getVisibility() == View.VISIBLE, 5000));
        // 24 numbered texts plus "在吗" give a count of 25.
        assertEquals("25", talkCount.getText().toString());

        row(list, 1).performClick();
        Activity chat = Host.next(main);
        assertTrue(chat instanceof FriendChatActivity);
        assertEquals("小美", Host.text(chat.findViewById(R.id.tv_title_name)));
        // Finishing the chat returns to main before the swipe.
        chat.finish();

        // swipe the first row open (its scroller advances on draw, which the host doesn't run) and tap its delete item
        com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout first = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) holder(list, 0);
        ((com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) list).smoothOpenRightMenu(0);
        // Bounded at 40 steps of 16 ms, so a menu that never opens falls through to the click
        // instead of looping forever.
        for (int i = 0; i < 40 && !first.isMenuOpen(); i++) {
            Host.idle(16);
            first.computeScroll();
        }
        // swipe_right holds the right menu items; its first child is the delete item.
        ViewGroup menu = first.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        assertTrue(Host.await(() -> rows(list) == 1, 5000));
        // Type 2 of the address book lists the greeter conversations; one remains on the server
        // after the delete.
        JsonObject left = new Peer(me).post("api/User.Addressbook/lists", Map.of("type", "2", "_request_id", "0", "_rows", "20"));
        assertEquals(1, left.getAsJsonObject("data").getAsJsonArray("list").size());

        main.findViewById(R.id.message_talk_layout).performClick();
        Activity talk = Host.next(main);
        assertTrue(talk instanceof TalkPeopleActivity);
        RecyclerView talkList = talk.findViewById(R.id.talk_people_rv);
        assertTrue(Host.await(() -> rows(talkList) == 1, 5000));
        Host.idle(100);
        assertEquals("小兰", Host.text(row(talkList, 0).findViewById(R.id.tv_name)));
        // The talk-people row shows the talker's newest text.
        assertEquals("在吗", Host.text(row(talkList, 0).findViewById(R.id.tv_message)));

        // the chat's history comes in pages of 20; pulling down at the top loads the older ones
        row(talkList, 0).performClick();
        FriendChatActivity chat2 = (FriendChatActivity) Host.next(talk);
        RecyclerView messages = chat2.findViewById(R.id.friend_chat_rv);
        // The first page holds the newest 20 of 25: "第6条" to "第24条" (19 rows) plus "在吗".
        assertTrue(Host.await(() -> rows(messages) == 20, 5000));
        assertEquals("在吗", lastContent(messages));
        assertEquals("第6条", Host.text(row(messages, 0).findViewById(R.id.content)));
        pull(chat2.findViewById(R.id.refreshLayout));
        // Pulling down prepends the older five, "第1条" to "第5条", for 25 rows.
        assertTrue(Host.await(() -> rows(messages) == 25, 5000));
        assertEquals("第1条", Host.text(row(messages, 0).findViewById(R.id.content)));
        assertEquals("第5条", Host.text(row(messages, 4).findViewById(R.id.content)));

        // a text received over the socket (a row with no info) doesn't stop the next history load, and the history
        // goes on from the oldest row loaded: all are in, so nothing loads twice
        talker.post("api/Room.message/sendText", Map.of("to_uid", me, "message", "还在吗"));
        // The socket text arrives as a new bottom row, 26 in all.
        assertTrue(Host.await(() -> rows(messages) == 26, 5000));
        messages.scrollToPosition(0);
        Host.idle(3000); // the first pull's header has slid back
        // Lists requests are counted before the pull, so exactly one more must follow.
        long pulls = Host.sent("api/Room.message/lists", me);
        pull(chat2.findViewById(R.id.refreshLayout));
        assertTrue(Host.await(() -> Host.sent("api/Room.message/lists", me) == pulls + 1, 5000));
        Host.settle(2000);
        // The older page came back empty, so the count stays 26 with "第1条" still on top and no row
        // loaded twice.
        assertEquals(26, rows(messages));
        assertEquals("第1条", Host.text(row(messages, 0).findViewById(R.id.content)));
        assertEquals("还在吗", lastContent(messages));
    }

    /** A finger pulling the list down from its top. */
    static void pull(View layout) {
        // Every event shares timestamp t and starts at the layout's centre; moves go 40, 200 and
        // then 400 px down, and the finger lifts at 400 px.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x, y + step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling 400 ms lets the refresh layout react to the released pull and start its load.
        Host.idle(400);
    }
}
