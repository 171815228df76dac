/*
 * Robolectric tests for the city short-video feed that opens from the Entertainment tab of
 * MainActivity. anchorWithVideo creates anchors that each own one video, open logs a viewer in and
 * returns the feed with its first page bound, and the tests then tap feed items, the comment
 * dialog fragment and the share or confirm dialogs. Each step is checked both in the item's views
 * and in the backend's own listing: video() re-queries the feed as the viewer, so per-viewer
 * fields such as is_love and is_attention reflect that user. open also stores MainActivity in
 * main, where the call test looks for the started calling screen.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.activity.InviteCallActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.adapter.CityVideoAdapter;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.fragment.CommentDialogFragment;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.TextureVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City short videos. */
@RunWith(AppRunner.class)
public class CityVideoTest {
    /**
     * Set by open; the call step reads started activities from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Host.settings();
        // Storage permissions are granted before every test so the feed doesn't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** Logs in, opens Entertainment and taps the city video entry; returns the video screen with its first page loaded. */
    private CityVideoActivity open(String phone) {
        Activity m = Host.login(phone);
        assertTrue(m instanceof MainActivity);
        main = (MainActivity) m;
        main.findViewById(R.id.entertainment_rb).performClick();
        Host.idle(200);
        main.findViewById(R.id.video_tv).performClick();
        // Waits up to 3 s for the activity the video entry starts; the assert message prints what
        // was started instead.
        Activity a = Host.awaitNext(main, 3000);
        assertTrue(String.valueOf(a), a instanceof CityVideoActivity);
        RecyclerView list = a.findViewById(R.id.recycler_list);
        // Waits until the adapter has data and the list has laid out children, so item(a, 0) finds
        // a bound holder.
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 5000));
        Host.idle(100);
        return (CityVideoActivity) a;
    }

    private static View item(Activity a, int position) {
        // Unlike ChatTest's holder, this doesn't scroll, so only positions that are already bound
        // can be asked for; others give null and throw.
        return ((RecyclerView) a.findViewById(R.id.recycler_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int position, int id) {
        return ((TextView) item(a, position).findViewById(id)).getText().toString();
    }

    /** The video as the backend lists it to the given user. */
    private static JsonObject video(String uid, String videoId) {
        // Posts as the given uid so per-viewer fields match that user; only the first page of up
        // to 20 is searched, and a video not on it fails the test with an AssertionError.
        JsonObject r = new Peer(uid).post("api/home.Cityvideo/lists", Map.of("_request_id", "0", "_rows", "20"));
        for (JsonElement e : r.getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(videoId)) return e.getAsJsonObject();
        }
        throw new AssertionError("no video " + videoId);
    }

    @Test
    public void watchLikeFollowShareAndCallTheAuthor() {
        // The second author is created first, so the later one, "第一位作者", leads the feed.
        String second = anchorWithVideo("13710000002", "第二位作者"), first = anchorWithVideo("13710000003", "第一位作者");
        String phone = "13710000001";
        String uid = Host.backend.addUser("1", phone, "看视频", 100);
        CityVideoActivity a = open(phone);
        CityVideoAdapter adapter = (CityVideoAdapter) ((RecyclerView) a.findViewById(R.id.recycler_list)).getAdapter();
        CityVideoBean v = adapter.getData().get(0);
        assertEquals("第一位作者", text(a, 0, R.id.tv_name));
        assertEquals(first, v.getUid());

        // The video plays once its surface is there; tapping the picture pauses and resumes it.
        for (CityVideoBean b : adapter.getData()) {
            // Registers a 15 s duration for every listed video URL; ShadowMediaPlayer can only
            // prepare sources it has media info for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Uri.parse(b.getVideo_url())), new ShadowMediaPlayer.MediaInfo(15000, 0));
        }
        TextureVideoView player = item(a, 0).findViewById(R.id.texture_view);
        // No real surface is created under Robolectric, so the listener is told by hand that a
        // 720×1280 surface exists, which starts playback.
        player.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        Host.idle(100);
        assertTrue(player.isPlaying());
        item(a, 0).findViewById(R.id.img_thumb).performClick();
        assertFalse(player.isPlaying());
        item(a, 0).findViewById(R.id.img_thumb).performClick();
        Host.idle(50);
        assertTrue(player.isPlaying());

        // Like, then unlike: the count follows the server's.
        String loves = video(uid, v.getVideo_id()).get("love_num").getAsString();
        item(a, 0).findViewById(R.id.tv_love).performClick();
        // The expected count is the server's count plus one, e.g. "3" becomes "4".
        String liked = String.valueOf(Integer.parseInt(loves) + 1);
        assertTrue(Host.await(() -> liked.equals(text(a, 0, R.id.tv_love)), 3000));
        assertEquals("1", video(uid, v.getVideo_id()).get("is_love").getAsString());
        item(a, 0).findViewById(R.id.tv_love).performClick();
        assertTrue(Host.await(() -> loves.equals(text(a, 0, R.id.tv_love)), 3000));
        assertEquals("0", video(uid, v.getVideo_id()).get("is_love").getAsString());

        // Follow the author, then unfollow.
        item(a, 0).findViewById(R.id.iv_attention).performClick();
        // Following hides the follow button (INVISIBLE); unfollowing shows it again.
        assertTrue(Host.await(() -> item(a, 0).findViewById(R.id.iv_attention).getVisibility() == View.INVISIBLE, 3000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", video(uid, v.getVideo_id()).get("is_attention").getAsString());
        item(a, 0).findViewById(R.id.iv_attention).performClick();
        assertTrue(Host.await(() -> item(a, 0).findViewById(R.id.iv_attention).getVisibility() == View.VISIBLE, 3000));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("0", video(uid, v.getVideo_id()).get("is_attention").getAsString());

        // Share to WeChat: the share SDK answers "not installed"; nothing is counted.
        String shares = video(uid, v.getVideo_id()).get("share_num").getAsString();
        item(a, 0).findViewById(R.id.tv_share).performClick();
        Host.idle(50);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.findViewById(R.id.share_wechat).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享失败啦"), 3000));
        // The failed share counts nothing, either on the server or in the item's label.
        assertEquals(shares, video(uid, v.getVideo_id()).get("share_num").getAsString());
        assertEquals(shares, text(a, 0, R.id.tv_share));
        share.dismiss();

        // Swiping to the next video counts a click on it.
        CityVideoBean next = adapter.getData().get(1);
        assertEquals(second, next.getUid());
        long clicks = video(uid, next.getVideo_id()).get("click_num").getAsLong();
        ((RecyclerView) a.findViewById(R.id.recycler_list)).fling(0, 4000);
        assertTrue(Host.await(() -> video(uid, next.getVideo_id()).get("click_num").getAsLong() == clicks + 1, 5000));

        // Call the author of the video on screen: the call rings and the app opens its calling screen.
        Host.idle(500);
        item(a, 1).findViewById(R.id.tv_call_video).performClick();
        assertTrue(Host.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(InviteCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The backend records a live.call push to the author of the video on screen.
        assertNotNull(Host.backend.pushesTo(next.getUid()).stream().filter(p -> p.type().equals("live.call")).findFirst().orElse(null));
    }

    /** A new anchor with one video of its own, which comes first in the feed. */
    private static String anchorWithVideo(String phone, String nickname) {
        String anchor = Host.backend.addUser("2", phone, nickname, 0);
        // The video URL sits under the backend's base URL and the cover image is empty.
        new Peer(anchor).post("api/User.Video/add", Map.of("video_url", Host.backend.baseUrl() + "/video/" + anchor + ".mp4", "image_url", ""));
        return anchor;
    }

    private static View commentsOf(CityVideoActivity a) {
        item(a, 0).findViewById(R.id.tv_comments).performClick();
        // Idling lets the fragment transaction commit before the lookup; the assert message prints
        // whatever was found.
        Host.idle(100);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(String.valueOf(f), f instanceof CommentDialogFragment);
        return f.getView();
    }

    /** Taps the comment box, types the text and taps send. */
    private static void send(View comments, String text) {
        // Tapping the comment box opens a separate input dialog, which is then the latest dialog.
        comments.findViewById(R.id.rl_contain).performClick();
        Host.idle(50);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.confrim_btn).performClick();
    }

    @Test
    public void vipMemberCommentsAndSeesItListed() {
        anchorWithVideo("13710000011", "拍视频");
        String phone = "13710000012";
        String uid = Host.backend.addUser("1", phone, "会员观众", 100);
        // vipUntil one day (86,400,000 ms) ahead makes this viewer a member.
        Host.backend.user(uid).vipUntil = System.currentTimeMillis() + 86400000L;
        CityVideoActivity a = open(phone);
        assertEquals("拍视频", text(a, 0, R.id.tv_name));
        String videoId = ((CityVideoAdapter) ((RecyclerView) a.findViewById(R.id.recycler_list)).getAdapter()).getData().get(0).getVideo_id();

        View comments = commentsOf(a);
        // A video with no comments shows the empty-list text first.
        assertTrue(Host.await(() -> Host.text(comments).contains("暂无评论"), 3000));
        send(comments, "拍得真好");
        assertTrue(Host.await(() -> Host.text(comments).contains("拍得真好"), 3000));
        assertTrue(Host.text(comments).contains("会员观众"));
        // The item's comment count label follows, and the server's comment_num is also 1.
        assertTrue(Host.await(() -> "1".equals(text(a, 0, R.id.tv_comments)), 3000));
        assertEquals("1", video(uid, videoId).get("comment_num").getAsString());
    }

    @Test
    public void nonMemberIsAskedToJoinForCommentsAndMoreVideos() {
        anchorWithVideo("13710000021", "拍视频二");
        String phone = "13710000022";
        String uid = Host.backend.addUser("1", phone, "普通观众", 100);
        CityVideoActivity a = open(phone);
        String videoId = ((CityVideoAdapter) ((RecyclerView) a.findViewById(R.id.recycler_list)).getAdapter()).getData().get(0).getVideo_id();
        View comments = commentsOf(a);

        // A blank comment is refused on the spot.
        send(comments, "   ");
        assertEquals("不能发送空白消息!", ShadowToast.getTextOfLatestToast());
        // The server wants a member (1010): the app offers membership; nothing is stored.
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message)).setText("你好");
        ShadowDialog.getLatestDialog().findViewById(R.id.confrim_btn).performClick();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 3000));
        assertTrue(Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该功能需要开通会员"));
        // The refused comment leaves the server's count at 0.
        assertEquals("0", video(uid, videoId).get("comment_num").getAsString());
        ShadowDialog.getLatestDialog().dismiss();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        Host.idle(100);

        // Pulling up at the end of the feed asks for the next page: members only (1010).
        RecyclerView list = a.findViewById(R.id.recycler_list);
        // The feed must be at its last item for the pull-up to ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(100);
        // Remembering the current dialog makes the wait below need a new confirm dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        View refresh = a.findViewById(R.id.refreshLayout);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger starts 50 px above the bottom and moves up in ten 60 px steps, lifting 600 px
        // higher.
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 50;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 3000));
        assertTrue(Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该功能需要开通会员"));
    }
}
