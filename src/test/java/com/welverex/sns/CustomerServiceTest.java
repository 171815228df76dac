/*
 * Drives the customer-service chat through the app's screens against Host's backend and IM server.
 * A user logs in, opens the chat from Charge, gets the FAQ and is refused a blank message. The
 * user then sends a text that the service answers and an album image, and finally reaches the same
 * chat from About us. toService reads back what the service account was pushed, so assertions
 * check both the screen and what went over the wire. A second test builds chat beans from JSON and
 * checks the item type chosen for each message kind and direction.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welverex.sns.activity.AboutUSActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.google.gson.Gson;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;


import static com.welverex.sns.ChatTest.lastContent;
import static com.welverex.sns.Host.phone;
import static com.welverex.sns.Host.pick;
import static com.welverex.sns.Host.png;
import static com.welverex.sns.ChatTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service chat: from Charge and About us, the FAQ on open, the empty check, text with the service's answer, an image; the service's bubbles in the friend chat. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** The messages the service account got from uid. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> toService(String uid) {
        // Keeps the message.send pushes recorded for the service account whose fromUser.uid equals
        // uid, and returns each one's inner data map in the order pushesTo gives them; an empty
        // list means the service got nothing from that user.
        return Host.backend.pushesTo("10000").stream().filter(p -> "message.send".equals(p.type())).map(p -> (Map<String, Object>) p.data())
                .filter(d -> uid.equals(((Map<String, Object>) d.get("fromUser")).get("uid"))).map(d -> (Map<String, Object>) d.get("data")).toList();
    }

    @Test
    public void serviceChatFromChargeAnswersFaqTextAndImage() throws Exception {
        // addUser returns the new user's uid, used below both for the presence check and to filter
        // the service's inbox.
        String myPhone = phone(), me = Host.backend.addUser("1", myPhone, "阿杰", 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Host.login(myPhone);
        assertTrue(Host.await(() -> Host.im.online(me), 5000)); // the FAQ comes over the app's socket once it has signed in
        main.findViewById(R.id.my_rb).performClick();
        Host.idle(0);
        main.findViewById(R.id.charge_layout).performClick();
        Activity charge = Host.next(main);
        assertTrue(charge instanceof ChargeActivity);
        charge.findViewById(R.id.contact_cs_tv).performClick();
        Activity chat = Host.next(charge);
        assertTrue(chat instanceof CustomeChatActivity);

        // opening the chat asks for the FAQ, which comes back over the socket
        RecyclerView messages = chat.findViewById(R.id.message_rv);
        // The FAQ arrives asynchronously, so the row count is polled for up to 5 s until it is
        // exactly one.
        assertTrue(Host.await(() -> rows(messages) == 1, 5000));
        assertTrue(lastContent(messages).contains("1.如何充值金币？"));

        EditText input = chat.findViewById(R.id.chat_edt);
        // Whitespace-only input counts as empty: a toast appears, and after 100 ms of idling the
        // service has still received nothing, so no send went out.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(chat.getString(R.string.input_is_empty_toast), ShadowToast.getTextOfLatestToast());
        Host.idle(100);
        assertEquals(0, toService(me).size());

        // "1" is answered with the first FAQ's answer
        input.setText("1");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Three rows: the FAQ, the user's "1" and the service's answer.
        assertTrue(Host.await(() -> rows(messages) == 3, 5000));
        assertEquals("1", toService(me).get(0).get("msg"));
        assertTrue(lastContent(messages).startsWith("在「我的」页面点击充值"));
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());

        // an image from the album, uploaded and sent to the service
        chat.findViewById(R.id.iv_add).performClick();
        Host.idle(0);
        chat.findViewById(R.id.select_photo_tv).performClick();
        // A 24 by 16 image; its width is checked in the sent message and its bytes against the
        // stored upload.
        File photo = png(24, 16, 0xFF3366AA);
        pick(chat, photo);
        // The longer 10 s wait allows for the upload that happens before the image message is
        // sent.
        assertTrue(Host.await(() -> rows(messages) == 4, 10000));
        // Index 1, because index 0 is the "1" text and the blank attempt produced no push.
        Map<String, Object> data = toService(me).get(1);
        assertEquals("image", data.get("type"));
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) data.get("info");
        assertEquals("24", info.get("image_width"));
        // The file the backend stored under the message's image_url must match the picked photo
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Host.backend.file((String) info.get("image_url")));

        // the other entry: settings, About us, contact us
        main.findViewById(R.id.iv_setting).performClick();
        Activity settings = Host.next(main);
        settings.findViewById(R.id.rl_about_us).performClick();
        Activity about = Host.next(settings);
        assertTrue(about instanceof AboutUSActivity);
        about.findViewById(R.id.contact_us_tv).performClick();
        // Only the started Intent is checked: Contact us on About us asks for the chat screen.
        assertEquals(CustomeChatActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** Voice, call, burn and gift messages with the service account in the friend chat get their own bubbles, not the picture's. */
    @Test
    public void serviceMessagesKeepTheirBubbles() {
        // Marks 10000 as the service account, so every bean below is a message to or from the
        // service.
        PreferenceStore.getInstance().putString("customeService", "10000");
        // Each row holds the type, the expected item type when the service sends it and the
        // expected item type when it receives it; for example, voice from 10000 to 7 must give 35
        // and from 7 to 10000 must give 37.
        String[][] types = {{"voice", "35", "37"}, {"call_voice", "43", "41"}, {"call_video", "53", "51"}, {"burn", "16", "6"}, {"gift", "18", "8"}};
        for (String[] t : types) {
            assertEquals(t[0], Integer.parseInt(t[1]), message(t[0], "10000", "7").getItemType());
            assertEquals(t[0], Integer.parseInt(t[2]), message(t[0], "7", "10000").getItemType());
        }
    }

    /**
     * Sets only fromUser.uid, toUser.uid and data.type, parsed through Gson; the values are
     * spliced into the JSON unescaped, so they must not contain quotes.
     */
    static MyCustomeChatBean<?> message(String type, String from, String to) {
        return new Gson().fromJson("{\"fromUser\":{\"uid\":\"" + from + "\"},\"toUser\":{\"uid\":\"" + to + "\"},\"data\":{\"type\":\"" + type + "\"}}",
                MyCustomeChatBean.class);
    }
}
