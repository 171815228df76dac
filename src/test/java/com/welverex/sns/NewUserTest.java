/*
 * Walks a brand-new account through the mandatory profile form. Logging in with a phone the
 * backend has not seen yields an incomplete user, and the test polls started intents until the app
 * opens NewPftInformationActivity. It fills the rows it does not drive through the UI by calling
 * the backend as that user, then starts the form from the intercepted intent and works through
 * nickname, age, avatar, profession and hobby, checking each against the backend's stored fields.
 * Submit must be enabled once all is filled and the saves have settled; the final tap must lead to
 * MainActivity with the user marked complete and the login preferences stored.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.NewPftInformationActivity;
import com.welverex.sns.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forced path: a new user's calls answer 1007 until the profile is complete (NewPftInformationActivity). */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    @Test
    public void newUserCompletesProfileBeforeMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No addUser call for this phone, so login creates a new account, which the next checks
        // find incomplete.
        String phone = "13700001303";
        Activity main = Host.login(phone);
        assertTrue(main instanceof MainActivity);
        // The uid comes from what the app stored at login.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        assertFalse(Host.backend.user(uid).complete);
        // ApiManager answers the 1007 of Main's calls by opening the form.
        Intent forced = null;
        // Polls for up to five seconds, idling the main looper between passes and draining every
        // recorded start until one targets the profile form; other recorded starts are discarded.
        for (long end = System.currentTimeMillis() + 5000; forced == null && System.currentTimeMillis() < end; Host.idle(0))
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && NewPftInformationActivity.class.getName().equals(i.getComponent().getClassName())) forced = i;
        assertNotNull(forced);

        // The rows this test doesn't fill (cover, signature, photos, videos, voice) were done by this user earlier.
        Peer me = new Peer(uid);
        me.post("api/User.Info/update", Map.of("page_cover", "cover.png", "text_signature", "你好"));
        // Three photos and three videos are added as this user, with file names only.
        for (int i = 0; i < 3; i++) {
            me.post("api/User.Album/add", Map.of("image_url", "a" + i + ".png"));
            me.post("api/User.Video/add", Map.of("video_url", "v" + i + ".mp4"));
        }
        me.post("api/User.Info/addvoicesignature", Map.of("voice_signature", "voice.mp3", "voice_signature_time", "5"));

        // Robolectric only records the start, so the form is launched here from the intercepted
        // intent.
        Activity form = Host.start(NewPftInformationActivity.class, forced);
        TextView nickname = form.findViewById(R.id.my_nickname), hint = form.findViewById(R.id.tv_nickname_hint);
        View submit = form.findViewById(R.id.btn_submit);
        // The form shows the login phone once the profile it loads arrives.
        assertTrue(Host.await(() -> phone.equals(Host.text(form.findViewById(R.id.telephone))), 5000));
        // Submit stays disabled while fields are still missing.
        assertFalse(submit.isEnabled());

        // Nickname: empty is refused by the app, a taken one shows the server's message, a free one is saved.
        View popup = nicknamePopup(form, "");
        popup.findViewById(R.id.tv_save).performClick();
        // The empty nickname is stopped with the app's own prompt.
        assertEquals(form.getString(R.string.please_enter_your_nickname), ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_nick_name)).setText("小雨");
        popup.findViewById(R.id.tv_save).performClick();
        assertTrue(Host.await(() -> hint.getVisibility() == View.VISIBLE, 5000));
        // The hint shows the server's message for a nickname already in use.
        assertEquals("该昵称已被使用", Host.text(hint));
        // A fresh popup for each attempt, this time with a free nickname; on success the hint
        // hides and the row shows the new name.
        nicknamePopup(form, "新来的").findViewById(R.id.tv_save).performClick();
        assertTrue(Host.await(() -> hint.getVisibility() == View.GONE, 5000));
        assertEquals("新来的", Host.text(nickname));

        // Age from the date picker.
        form.findViewById(R.id.rl_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Walks into the date dialog's content: the first child's first child is the bar whose
        // second child accepts the picked date, after which tv_age must show an age.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(1).performClick();
        assertFalse(Host.text(form.findViewById(R.id.tv_age)).isEmpty());

        // Photo: picked from the gallery, cropped, uploaded to OSS, saved as the avatar.
        Host.idle(0);
        form.findViewById(R.id.rl_head_portrai).performClick();
        Host.idle(0);
        ShadowActivity.IntentForResult pick;
        // Skips recorded for-result starts until the ACTION_GET_CONTENT gallery request.
        do pick = shadowOf(form).getNextStartedActivityForResult(); while (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction()));
        File png = new File(form.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 40x40 PNG in the cache; its file URI is returned as the gallery's pick.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The avatar field is set only after the upload and the save have gone through.
        assertTrue(Host.await(() -> !Host.backend.user(uid).f.get("avatar").isEmpty(), 10000));
        assertNotNull(Host.backend.file(Host.backend.user(uid).f.get("avatar")));
        assertTrue(Host.await(() -> form.getString(R.string.already_upload_text).equals(Host.text(form.findViewById(R.id.tv_head_portrait))), 5000));

        // Profession and hobby: emptied fields are refused by the app, typed ones are saved.
        for (int id : new int[]{R.id.et_professional, R.id.et_hobby}) {
            EditText field = form.findViewById(id);
            field.setText("x");
            // Resetting first means the toast asserted next can only come from clearing the field.
            ShadowToast.reset();
            field.setText("");
            assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
            field.setText(id == R.id.et_professional ? "设计师" : "旅行");
            // IME_ACTION_DONE submits the typed value; both backend fields are checked after the
            // loop.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // The hobby is saved last, so waiting on it comes before the profession check.
        assertTrue(Host.await(() -> "旅行".equals(Host.backend.user(uid).f.get("hobby")), 5000));
        assertEquals("设计师", Host.backend.user(uid).f.get("profession"));

        assertTrue(Host.settle(5000)); // the field saves' replies (which store the profile they answer with) land before the tap
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(Host.await(() -> shadowOf(form).peekNextStartedActivity() != null && shadowOf(form).peekNextStartedActivity().getComponent() != null
                && MainActivity.class.getName().equals(shadowOf(form).peekNextStartedActivity().getComponent().getClassName()), 5000));
        assertTrue(Host.next(form) instanceof MainActivity);
        User u = Host.backend.user(uid);
        assertTrue(u.complete);
        assertEquals("新来的", u.nickname());
        // After completion the app stores userType "2" and turns on auto login.
        assertEquals("2", UserPrefs.getInstance().getString("userType", ""));
        assertTrue(UserPrefs.getInstance().getBoolean("auto_login", false));
    }

    /** Opens the nickname popup of the form and types the text. */
    private static View nicknamePopup(Activity form, String text) {
        // Idle first so work from earlier taps finishes before the popup is opened.
        Host.idle(0);
        form.findViewById(R.id.rl_nickname).performClick();
        // The application shadow's latest popup window is the nickname popup just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        ((EditText) v.findViewById(R.id.et_nick_name)).setText(text);
        return v;
    }
}
