/*
 * Walks from main's "my" tab into settings, About us and feedback. It runs in Robolectric's native
 * graphics mode, so the picked PNG is a real image. A 300 KB file planted in the cache directory
 * makes the shown cache size nonzero, and clearing it through the popup must delete the file and
 * show "0k". About is checked for its version text and where each of its three links goes.
 * Feedback is submitted first empty and then with text, a contact and one picture, and the
 * backend's last feedback call must match what was entered, including the picture's bytes.
 */
package com.welverex.sns;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.welverex.sns.activity.AboutUSActivity;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.FeedbackActivity;
import com.welverex.sns.activity.SettingActivity;
import com.welverex.sns.activity.WebViewActivity;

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

import server.Backend;

import static com.welverex.sns.PersonalCenterTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: version and cache, About us (version, links), feedback with a picture through OSS. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    @Test
    public void settingsAboutAndFeedback() throws Exception {
        String phone = "13720000601", me = Host.backend.addUser("1", phone, "设置用户", 0);
        Activity main = Host.login(phone);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 300 × 1024 zero bytes make the cache size nonzero; only the "k" suffix of the shown size
        // is checked, not its number.
        Files.write(junk.toPath(), new byte[300 * 1024]);
        tap(main.findViewById(R.id.my_rb));
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = Host.next(main);
        assertTrue(settings instanceof SettingActivity);
        assertEquals("100", Host.text(settings.findViewById(R.id.tv_version_code)));
        assertEquals(phone, Host.text(settings.findViewById(R.id.tv_telephone)));
        assertTrue(Host.text(settings.findViewById(R.id.tv_cache_size)).endsWith("k"));

        // clear cache: the popup's line clears the cache directory
        tap(settings.findViewById(R.id.rl_clear_cache));
        // The clear-cache confirmation is a PopupWindow, not a dialog, so it is reached through
        // the application shadow's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Host.text(pop).startsWith(settings.getString(R.string.clear_cache_text)));
        tap(pop.findViewById(R.id.tv_detail));
        assertEquals("0k", Host.text(settings.findViewById(R.id.tv_cache_size)));
        assertTrue(!junk.exists());

        // About us: version, and its three links
        tap(settings.findViewById(R.id.rl_about_us));
        Activity about = Host.next(settings);
        assertTrue(about instanceof AboutUSActivity);
        assertEquals("版本 1.0.0", Host.text(about.findViewById(R.id.version_name_tv)));
        tap(about.findViewById(R.id.contact_us_tv));
        // The contact link is only checked for the intent it starts; CustomeChatActivity is not
        // created.
        assertEquals(CustomeChatActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The protocol link is matched by its visible text, wrapped in 《》, rather than by an id.
        tap(Host.find(about.getWindow().getDecorView(), "《" + about.getString(R.string.registration_protocol_text) + "》"));
        Activity protocol = Host.next(about);
        assertTrue(protocol instanceof WebViewActivity);
        // The expected URL is the backend's base URL plus a fixed protocol path and an appName
        // query.
        assertEquals(Host.backend.baseUrl() + "/protocol/android_register.php?appName=Welverex", protocol.getIntent().getStringExtra("url"));
        protocol.finish();
        tap(about.findViewById(R.id.feed_back_tv));
        Activity feedback = Host.next(about);
        assertTrue(feedback instanceof FeedbackActivity);

        // empty content: the app sends it as is and shows the server's refusal; nothing is kept
        tap(feedback.findViewById(R.id.submit_btn));
        // The app does no check of its own: the empty content is sent, and the server's error
        // message becomes the toast.
        assertTrue(Host.await(() -> "缺少参数content".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!feedback.isFinishing());

        // content, one picture (uploaded to OSS first) and a contact
        ((EditText) feedback.findViewById(R.id.feed_back_edt)).setText("视频有点卡");
        ((EditText) feedback.findViewById(R.id.contact_edt)).setText("qq 12345");
        GridView pics = feedback.findViewById(R.id.pic_rv);
        // Lets the GridView lay out its children, so getChildAt(0), the add cell, is not null.
        Host.idle(50);
        tap(pics.getChildAt(0).findViewById(R.id.pic_img));
        File picture = Host.png(30, 30, 0xFF3366FF);
        Host.pick(feedback, picture);
        assertEquals(2, pics.getAdapter().getCount()); // the picture and the add cell
        tap(feedback.findViewById(R.id.submit_btn));
        // Submitting uploads the picture and then posts the feedback, so the wait allows up to 10
        // s; the screen finishes only on success.
        assertTrue(Host.await(feedback::isFinishing, 10000));
        assertEquals(feedback.getString(R.string.submit_success_toast), ShadowToast.getTextOfLatestToast());
        List<Backend.Call> sent = Host.backend.calls("api/User.Info/feedback");
        Backend.Call last = sent.get(sent.size() - 1);
        assertEquals(me, last.cookie().get("uid"));
        assertEquals("视频有点卡", last.params().get("content"));
        assertEquals("qq 12345", last.params().get("contact"));
        // The images parameter names a file held by the backend, and its bytes must equal the
        // picked PNG's.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Host.backend.file(last.params().get("images")));
    }
}
