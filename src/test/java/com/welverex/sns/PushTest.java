/*
 * Exercises two ways a push reaches the app, with the app logged in against the in-process
 * backend. In the first, another user sends a text while no chat is open. The test reads the
 * resulting notification from the shadow NotificationManager, fires its content intent and starts
 * the FriendChatActivity it asks for. It then checks that a second text lands in the open chat and
 * leaves the notification unchanged. In the second, the test replays the server's last
 * "message.send" push and a hand-built "system.msg" payload through JPush's notification-opened
 * broadcast, and checks which screen each one starts.
 */
package com.welverex.sns;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.SystemMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.Backend;

import static com.welverex.sns.ChatTest.lastContent;
import static com.welverex.sns.Host.phone;
import static com.welverex.sns.ChatTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message reaching the app through the IM socket while no chat is open, its local notification, and JPush opens. */
@RunWith(AppRunner.class)
public class PushTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /**
     * Looks up the notification posted under the sender's uid parsed as an int, so the test relies
     * on that uid being the notification id; it returns null while nothing is posted under it.
     */
    static Notification notification(String fromUid) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(Integer.parseInt(fromUid));
    }

    @Test
    public void messageWhileNoChatIsOpenPostsNotificationWhoseTapOpensTheChat() throws Exception {
        String myPhone = phone(), me = Host.backend.addUser("2", myPhone, "小美", 0);
        Peer user = new Peer(Host.backend.addUser("1", phone(), "阿杰", 100));
        Activity main = Host.login(myPhone);
        // The message has to arrive over the IM socket, so the test waits up to 5 s until Host.im
        // reports this user online before anyone sends.
        assertTrue(Host.await(() -> Host.im.online(me), 5000));

        user.post("api/Room.message/sendText", Map.of("to_uid", me, "message", "晚上好"));
        // The notification is posted asynchronously, so this polls for it instead of checking
        // once.
        assertTrue(Host.await(() -> notification(user.uid) != null, 5000));
        Notification n = notification(user.uid);
        assertEquals("阿杰", shadowOf(n).getContentTitle().toString());
        assertEquals("晚上好", shadowOf(n).getContentText().toString());

        // Sending the PendingIntent stands in for the user's tap; Host.idle(0) runs the looper so
        // the resulting start is recorded on main's shadow.
        n.contentIntent.send();
        Host.idle(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(user.uid, open.getStringExtra("toUid"));
        // Robolectric only records the started intent, so the chat is actually created here from
        // that same intent.
        FriendChatActivity chat = Host.start(FriendChatActivity.class, open);
        assertEquals("阿杰", Host.text(chat.findViewById(R.id.tv_title_name)));
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        // One row: the message that produced the notification, loaded into the chat's history.
        assertTrue(Host.await(() -> rows(messages) == 1, 5000));
        assertEquals("晚上好", lastContent(messages));

        // with the chat open, the next message shows there and posts no notification
        user.post("api/Room.message/sendText", Map.of("to_uid", me, "message", "在吗"));
        assertTrue(Host.await(() -> rows(messages) == 2, 5000));
        assertEquals("在吗", lastContent(messages));
        // The notification under this sender's id still carries the first text, which shows the
        // second message posted none.
        assertEquals("晚上好", shadowOf(notification(user.uid)).getContentText().toString());
    }

    @Test
    public void jpushOpenedNotificationOpensChatOrSystemMessages() {
        String myPhone = phone(), me = Host.backend.addUser("1", myPhone, "阿杰", 100);
        Peer anchor = new Peer(Host.backend.addUser("2", phone(), "小美", 0));
        anchor.post("api/Room.message/sendText", Map.of("to_uid", me, "message", "来聊天吧"));
        Host.login(myPhone);
        Application app = RuntimeEnvironment.getApplication();
        // Drops the starts recorded during login, so getNextStartedActivity below returns only
        // what the broadcast starts.
        shadowOf(app).clearNextStartedActivities();

        // JPush hands over the server's event as the notification's extra
        Backend.Pushed sent = Host.backend.pushesTo(me).stream().filter(p -> "message.send".equals(p.type())).reduce((a, b) -> b).orElse(null);
        assertNotNull(sent);
        // The server's own frame goes in as pushData, so the receiver parses the real push format.
        opened(app, Map.of("pushData", sent.frame()));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(anchor.uid, chat.getStringExtra("toUid"));
        assertEquals("小美", chat.getStringExtra("to_nickname"));

        // A minimal payload in which only the "system.msg" type should decide the destination.
        opened(app, Map.of("pushData", Map.of("type", "system.msg", "data", Map.of("data", Map.of("content", "系统通知")))));
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the broadcast the way JPush delivers it: the open action, the app's package as both
     * category and target, and the extra serialized to JSON by Gson. Idling afterwards lets the
     * receiver start its activity before the caller checks.
     */
    private static void opened(Application app, Object extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", new com.google.gson.Gson().toJson(extra)));
        Host.idle(0);
    }
}
