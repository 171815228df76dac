/*
 * Tests editing one's own profile: each test logs in, opens the editor from the "my" tab and
 * changes fields through the real views. Each change is checked against the backend's User record
 * (polled until it updates) and then against the editor when it is opened again. The second test
 * runs avatar and cover picks and a voice recording through upload, review state and deletion.
 * Robolectric's popup, dialog, activity-result and MediaRecorder shadows stand in for the pieces
 * that need a real device, and the test writes the recording file itself.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.PersonSignatureActivity;
import com.welverex.sns.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.User;

import static com.welverex.sns.Host.field;
import static com.welverex.sns.Host.find;
import static com.welverex.sns.Host.pick;
import static com.welverex.sns.Host.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own profile: EditPersonDataActivity and its editors, saved through User.Info/update and shown on re-open. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    /**
     * The 300 ms idle lets the "my" tab finish loading before its edit icon is clicked; the editor
     * is whatever activity that click starts.
     */
    private static Activity openEditor(Activity main) {
        main.findViewById(R.id.my_rb).performClick();
        Host.idle(300);
        main.findViewById(R.id.iv_redact).performClick();
        return Host.next(main);
    }

    @Test
    public void editTextFieldsShowOnReopen() {
        String uid = Host.backend.addUser("2", "13720000101", "主播一", 0);
        // The User object is polled in the awaits below, so the assertions read the backend's
        // record as updates arrive.
        User me = Host.backend.user(uid);
        Activity main = Host.login("13720000101");
        Activity edit = openEditor(main);
        assertTrue(edit instanceof EditPersonDataActivity);
        TextView nick = edit.findViewById(R.id.tv_nickname);
        assertTrue(Host.await(() -> "主播一".equals(nick.getText().toString()), 5000));

        // nickname: empty -> the app's check, nothing sent; then a new one is saved
        edit.findViewById(R.id.rl_nickname).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_nick_name)).setText("  ");
        // Whitespace-only input is rejected on the spot with a toast and no await, so nothing
        // should reach the server.
        pop.findViewById(R.id.tv_save).performClick();
        assertEquals(edit.getString(R.string.please_enter_your_nickname), ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.et_nick_name)).setText("新名字");
        pop.findViewById(R.id.tv_save).performClick();
        assertTrue(Host.await(() -> "新名字".equals(me.nickname()), 5000));

        // birthday picker: confirm the wheel's date
        edit.findViewById(R.id.rl_age).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirms the wheel's preset value without scrolling it; the server must then hold
        // 2000-05-18.
        clickText(picker, edit.getString(android.R.string.ok));
        assertTrue(Host.await(() -> "2000-05-18".equals(me.f.get("birthday")), 5000));

        // profession and hobby: typed, saved on the keyboard's action
        EditText job = edit.findViewById(R.id.et_professional), hobby = edit.findViewById(R.id.et_hobby);
        job.setText("歌手");
        // The keyboard's done action triggers the save, and both fields are awaited together.
        job.onEditorAction(EditorInfo.IME_ACTION_DONE);
        hobby.setText("唱歌");
        hobby.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(Host.await(() -> "歌手".equals(me.f.get("profession")) && "唱歌".equals(me.f.get("hobby")), 5000));

        // text signature editor
        edit.findViewById(R.id.rl_signature).performClick();
        Activity sign = Host.next(edit);
        assertTrue(sign instanceof PersonSignatureActivity);
        ((EditText) sign.findViewById(R.id.et_person_signature)).setText("每天开心");
        sign.findViewById(R.id.right_tv).performClick();
        assertTrue(Host.await(sign::isFinishing, 5000));
        assertEquals("每天开心", me.f.get("text_signature"));
        // Robolectric does not pass a finished activity's result back on its own, so it is handed
        // to the editor explicitly.
        shadowOf(edit).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertEquals("每天开心", Host.text(edit.findViewById(R.id.tv_signature)));

        // re-open: the screen re-reads getInfo and shows every change
        edit.finish();
        Activity again = openEditor(main);
        assertTrue(Host.await(() -> "新名字".equals(Host.text(again.findViewById(R.id.tv_nickname))), 5000));
        assertEquals("歌手", ((EditText) again.findViewById(R.id.et_professional)).getText().toString());
        assertEquals("唱歌", ((EditText) again.findViewById(R.id.et_hobby)).getText().toString());
        assertEquals("每天开心", Host.text(again.findViewById(R.id.tv_signature)));
        // Age is shown as the whole years from 2000-05-18 to today, computed the same way here so
        // the check holds on any run date.
        assertEquals(String.valueOf(java.time.LocalDate.of(2000, 5, 18).until(java.time.LocalDate.now()).getYears()),
                Host.text(again.findViewById(R.id.tv_age)));
        assertEquals("女", Host.text(again.findViewById(R.id.tv_sex)));
        // The new nickname is also cached locally under "nickName".
        assertEquals("新名字", UserPrefs.getInstance().getString("nickName", ""));
    }

    @Test
    public void avatarCoverAndVoiceUploadThroughOss() throws Exception {
        String uid = Host.backend.addUser("2", "13720000102", "主播二", 0);
        User me = Host.backend.user(uid);
        // Storage permissions for the gallery pick, camera and microphone for the recorder, all
        // granted before the screens ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = Host.login("13720000102");
        Activity edit = openEditor(main);
        Host.await(() -> "主播二".equals(Host.text(edit.findViewById(R.id.tv_nickname))), 5000);

        // avatar: gallery pick (cropped) -> OSS stand-in -> User.Info/update avatar
        edit.findViewById(R.id.rl_person_image).performClick();
        Activity avatar = Host.next(edit);
        avatar.findViewById(R.id.tv_replace_picture).performClick();
        Host.idle(50); // drawn before it is tapped (ButterKnife's debounce re-arms from a post on the drawn view)
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
        // Supplies a 40×30 solid-colour PNG as the gallery result; the upload is awaited up to 10
        // s.
        pick(avatar, png(40, 30, 0xFF00AA00));
        assertTrue(Host.await(() -> !me.f.get("avatar").isEmpty(), 10000));
        // The stored URL is under the backend's base URL, in /media-bucket/ followed by this uid.
        assertTrue(me.f.get("avatar").startsWith(Host.backend.baseUrl() + "/media-bucket/" + uid + "/"));
        assertTrue(Host.backend.file(me.f.get("avatar")).length > 0);

        // cover: the picker opens with the screen
        avatar.finish();
        edit.findViewById(R.id.rl_cover_background).performClick();
        Activity cover = Host.next(edit);
        // The same short idle as for the avatar picker before its dialog option is tapped.
        Host.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
        pick(cover, png(40, 30, 0xFF0000AA));
        assertTrue(Host.await(() -> !me.f.get("page_cover").isEmpty(), 10000));
        assertTrue(Host.backend.file(me.f.get("page_cover")).length > 0);
        cover.finish();

        // voice signature: record (MediaRecorder shadow) 4 s, stop, upload, addvoicesignature
        edit.findViewById(R.id.rl_voice_signature).performClick();
        Activity voice = Host.next(edit);
        assertEquals("请录制", Host.text(voice.findViewById(R.id.record_time_tv)));
        voice.findViewById(R.id.record_tv).performClick();
        // Reads the private recorder inside the screen's recorder field by reflection to get the
        // shadow's output path.
        Object recorder = field(field(voice, "recorder"), "recorder");
        String out = shadowOf((MediaRecorder) recorder).getOutputPath();
        // A little over 4 s of recording, so the duration saved at 459 is "4".
        Host.idle(4100);
        voice.findViewById(R.id.record_tv).performClick();
        Host.idle(50);
        // the shadow records nothing: the test writes what the microphone would have produced
        Files.write(new File(out).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        assertEquals(View.VISIBLE, voice.findViewById(R.id.upload_tv).getVisibility());
        voice.findViewById(R.id.upload_tv).performClick();
        assertTrue(Host.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("审核中", Host.text(voice.findViewById(R.id.tips_tv)));
        assertEquals("4", me.f.get("voice_signature_time"));
        assertTrue(Host.backend.file(me.f.get("voice_signature")).length == 9);
        voice.finish();

        // re-open shows the new avatar/cover (cached from getInfo) and the voice state; delete it
        edit.finish();
        Activity again = openEditor(main);
        assertTrue(Host.await(() -> again.getString(R.string.pass_the_audit_text).equals(Host.text(again.findViewById(R.id.voice_signature_status))), 5000));
        // The cached avatar is the uploaded URL plus an image-resize suffix; the cover is cached
        // unchanged.
        assertEquals(me.f.get("avatar") + "?x-oss-process=image/resize,h_150", UserPrefs.getInstance().getString("user_avator", ""));
        assertEquals(me.f.get("page_cover"), UserPrefs.getInstance().getString("coverPage", ""));
        again.findViewById(R.id.rl_voice_signature).performClick();
        Activity voice2 = Host.next(again);
        assertEquals("审核通过", Host.text(voice2.findViewById(R.id.tips_tv)));
        Host.idle(50);
        // Deletion is the title bar's right button; afterwards the server's voice_signature is
        // empty and the screen is back to its "请录制" prompt.
        voice2.findViewById(R.id.right_tv).performClick();
        assertTrue(Host.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", me.f.get("voice_signature"));
        assertEquals("请录制", Host.text(voice2.findViewById(R.id.record_time_tv)));
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        // A missing view fails with the text it looked for rather than with a
        // NullPointerException.
        if (v == null) throw new AssertionError("no view with text " + text);
        v.performClick();
    }
}
