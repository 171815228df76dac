package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.welverex.sns.activity.BeautySetActivity;
import com.welverex.sns.activity.MyQuoteActivity;
import com.welverex.sns.activity.MyWeChatActivity;
import com.welverex.sns.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.User;

import static com.welverex.sns.PersonalCenterTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anchor tools on the anchor's My tab: call prices, online status, WeChat for sale, beauty settings. */
@RunWith(AppRunner.class)
public class AnchorToolsTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** A vertical finger drag of the given distance on a view. */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        float[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, .5f}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}};
        for (float[] s : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) s[0], dx == 0 ? x : s[1] * dx, y + s[1] * dy, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        Host.idle(50);
    }

    /** Rolls the quote wheel of the dialog shown last by the given number of rows and confirms. */
    static void chooseQuote(int rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        Host.idle(50);
        View wheel = d.findViewById(R.id.loop_view);
        float row = 16 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f;
        drag(wheel, 0, -rows * row);
        tap(d.findViewById(R.id.confirm_tv));
    }

    @Test
    public void quotesOnlineStatusAndWechat() {
        String phone = "13720000501", me = Host.backend.addUser("2", phone, "工具主播", 0);
        User u = Host.backend.user(me);
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.my_rb));

        // prices: the wheels run over the configured ranges in coin_ratio steps
        tap(main.findViewById(R.id.offer_tv));
        Activity quote = Host.next(main);
        assertTrue(quote instanceof MyQuoteActivity);
        assertEquals("50", Host.text(quote.findViewById(R.id.video_price_tv)));
        tap(quote.findViewById(R.id.video_price_tv));
        chooseQuote(4); // 20, 30, 40, 50, [60]
        assertTrue(Host.await(() -> "60".equals(Host.text(quote.findViewById(R.id.video_price_tv))), 5000));
        assertEquals("设置报价成功", ShadowToast.getTextOfLatestToast());
        tap(quote.findViewById(R.id.voice_price_tv));
        chooseQuote(2); // 10, 20, [30]
        assertTrue(Host.await(() -> "30".equals(u.f.get("voice_coin")) && "30".equals(Host.text(quote.findViewById(R.id.voice_price_tv))), 5000));
        assertEquals("60", u.f.get("video_coin"));
        // reopened, the video wheel still stands at 60, and confirming it as it is keeps both prices
        tap(quote.findViewById(R.id.video_price_tv));
        Host.idle(50);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        assertTrue(Host.await(() -> Host.sent("api/User.Anchor/setPrice", me) == 3, 5000));
        Host.settle(2000);
        assertEquals("60", u.f.get("video_coin"));
        assertEquals("30", u.f.get("voice_coin"));
        quote.finish();

        // online status toggles through User.Info/setworkstatus
        View status = main.findViewById(R.id.online_status_tv);
        assertEquals(main.getString(R.string.str_offline), Host.text(status));
        tap(status);
        assertTrue(Host.await(() -> main.getString(R.string.str_online).equals(Host.text(status)), 5000));
        assertEquals("2", u.f.get("work_status"));
        tap(status);
        assertTrue(Host.await(() -> main.getString(R.string.str_offline).equals(Host.text(status)), 5000));
        assertEquals("0", u.f.get("work_status"));

        // WeChat for sale: empty -> the app's check and nothing sent; then saved and shown on re-open
        tap(main.findViewById(R.id.wechat_sell_tv));
        Activity wechat = Host.next(main);
        assertTrue(wechat instanceof MyWeChatActivity);
        tap(wechat.findViewById(R.id.submit_btn));
        assertEquals(wechat.getString(R.string.please_input_your_wechat_num), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Host.sent("api/User.Wx/add", me));
        ((EditText) wechat.findViewById(R.id.input_edit)).setText("gongju_wx");
        tap(wechat.findViewById(R.id.submit_btn));
        assertTrue(Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("gongju_wx", u.f.get("wx"));
        // back on the My tab, which re-reads getInfo on resume; the screen then shows the saved number (unchanged: no resubmit)
        Host.back(wechat);
        assertTrue(Host.await(() -> "gongju_wx".equals(com.welverex.sns.utils.UserPrefs.getInstance().getString("wechatNum", "")), 5000));
        tap(main.findViewById(R.id.wechat_sell_tv));
        Activity again = Host.next(main);
        assertEquals("gongju_wx", ((EditText) again.findViewById(R.id.input_edit)).getText().toString());
        assertFalse(again.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void beautySetPreviewAndSliders() throws Exception {
        String phone = "13720000502";
        Host.backend.addUser("2", phone, "美颜主播", 0);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.my_rb));
        tap(main.findViewById(R.id.beauty_set));
        Activity beauty = Host.next(main);
        assertTrue(beauty instanceof BeautySetActivity);
        Host.idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        SeekBar blur = sheet.findViewById(R.id.beauty_seek_sb), white = sheet.findViewById(R.id.white_skin_sb), red = sheet.findViewById(R.id.red_skin_sb);
        assertEquals(4, blur.getProgress());
        assertEquals(20, white.getProgress());
        assertEquals(50, red.getProgress());

        // the front camera opens; the renderer, called as GLSurfaceView's GL thread calls it (no GL surface here),
        // starts the preview on its texture, and a camera frame goes through the FaceUnity stand-in
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) Host.field(beauty, "renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        Host.idle(0);
        Camera camera = (Camera) Host.field(beauty, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(3, shadowOf(camera).getAddedCallbackBuffers().size());
        // Robolectric's camera lists no 1280x720 size, so the screen's own buffers stay empty: the frame is handed in as is
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 7);
        shadowOf(camera).invokePreviewCallback(frame);
        renderer.onDrawFrame(null);
        assertArrayEquals(frame, (byte[]) Host.field(beauty, "processedFrame"));

        // sliders: dragged to the right end, saved to prefs as the levels faceunity gets
        drag(blur, blur.getWidth(), 0);
        drag(white, white.getWidth(), 0);
        assertEquals(6f, PreferenceStore.getInstance().getFloat("blur_level", 0), 0);
        assertEquals(1f, PreferenceStore.getInstance().getFloat("color_level", 0), 0);
        assertEquals(.5f, PreferenceStore.getInstance().getFloat("red_level", .5f), 0);

        // closing the sheet ends the screen; a new one restores the saved levels
        tap(sheet.findViewById(R.id.dialog_close_img));
        assertTrue(beauty.isFinishing());
        tap(main.findViewById(R.id.beauty_set));
        Host.next(main);
        Host.idle(100);
        Dialog sheet2 = ShadowDialog.getLatestDialog();
        assertEquals(6, ((SeekBar) sheet2.findViewById(R.id.beauty_seek_sb)).getProgress());
        assertEquals(100, ((SeekBar) sheet2.findViewById(R.id.white_skin_sb)).getProgress());
    }
}
