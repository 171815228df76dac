/*
 * Drives the profile editor's photo album and short-video screens against the in-process backend.
 * Each test registers a user, logs in, reaches its media screen through editor(), adds media
 * through a faked gallery pick, checks both the on-screen grid and what the backend stored, then
 * deletes an item and checks the counts again. The video test also gives Robolectric's
 * metadata-retriever shadow a duration and frames so the cover screen has frames to show, and
 * hands that screen's result back to the list by hand. Storage permissions are granted before each
 * test and Host.closeAll runs after it.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welverex.sns.activity.MyPhotoActivity;
import com.welverex.sns.activity.MyVideoActivity;
import com.welverex.sns.activity.PhotoViewActivity;
import com.welverex.sns.activity.VideoCoverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.welverex.sns.Host.pick;
import static com.welverex.sns.Host.png;
import static com.welverex.sns.PersonalCenterTest.row;
import static com.welverex.sns.PersonalCenterTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My photos and my short videos: lists, add through the OSS stand-in (video with its cover), delete. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMediaTest {
    @Before
    public void setUp() {
        Host.settings();
        // The storage permissions are granted before any screen opens, since both tests pick files
        // from storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /**
     * Asks the backend, as the user themself, for their own profile and returns its data object;
     * the tests read album_count and video_count from it to confirm the server-side counts.
     */
    static JsonObject info(String uid) {
        return new Peer(uid).post("api/User.Info/getInfo", Map.of("to_uid", uid)).getAsJsonObject("data");
    }

    /**
     * Taps the my_rb tab, then iv_redact, and returns the activity that the second tap started;
     * both tests reach their media screens from this editor.
     */
    static Activity editor(Activity main) {
        tap(main.findViewById(R.id.my_rb));
        tap(main.findViewById(R.id.iv_redact));
        return Host.next(main);
    }

    @Test
    public void photosAddViewAndDelete() throws Exception {
        // A type "2" user with a fixed phone, added before login so that login finds an existing
        // account.
        String phone = "13720000301", me = Host.backend.addUser("2", phone, "相册主播", 0);
        Activity edit = editor(Host.login(phone));
        tap(edit.findViewById(R.id.rl_my_photo));
        Activity album = Host.next(edit);
        assertTrue(album instanceof MyPhotoActivity);
        RecyclerView grid = album.findViewById(R.id.my_photo_rv);
        assertTrue(Host.await(() -> grid.getAdapter().getItemCount() == 1, 5000)); // just the add tile

        // add: two gallery pictures, each uploaded to OSS and saved with User.Album/add
        tap(row(grid, 0));
        // Two 30x30 images in different solid colours, so their stored bytes differ and the check
        // below can tell them apart.
        File a = png(30, 30, 0xFFFF0000), b = png(30, 30, 0xFF00FF00);
        pick(album, a, b);
        // Three grid items: the add tile plus the two uploaded photos.
        assertTrue(Host.await(() -> grid.getAdapter().getItemCount() == 3, 10000));
        assertEquals("2", info(me).get("album_count").getAsString());
        String url = new Peer(me).post("api/User.Album/lists", Map.of("_request_id", "0", "_rows", "20")).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("image_url").getAsString();
        // The list order is not pinned, so the first entry's stored bytes need only match one of
        // the two picked files.
        byte[] stored = Host.backend.file(url);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(a.toPath()), stored) || java.util.Arrays.equals(Files.readAllBytes(b.toPath()), stored));

        // a photo opens the viewer
        tap(row(grid, 1));
        // The row at index 1 opens the viewer on the second of the two photos, so its title,
        // position over total, reads 2/2.
        Activity viewer = Host.next(album);
        assertTrue(viewer instanceof PhotoViewActivity);
        assertEquals("2/2", Host.text(viewer.findViewById(R.id.title_tv)));
        viewer.finish();

        // delete: select mode (tile removed), pick one, delete
        tap(album.findViewById(R.id.tv_delete));
        // Entering select mode drops the add tile, which leaves only the two photos.
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(row(grid, 0));
        // With a photo selected, the second tap on tv_delete deletes it rather than toggling the
        // mode.
        tap(album.findViewById(R.id.tv_delete));
        assertTrue(Host.await(() -> album.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(2, grid.getAdapter().getItemCount()); // one photo and the add tile again
        // The server's album count falls from 2 to 1.
        assertEquals("1", info(me).get("album_count").getAsString());
    }

    @Test
    public void videoWithCoverUploadsAndDeletes() throws Exception {
        String phone = "13720000302", me = Host.backend.addUser("2", phone, "视频主播", 0);
        Activity edit = editor(Host.login(phone));
        tap(edit.findViewById(R.id.rl_my_video));
        Activity videos = Host.next(edit);
        assertTrue(videos instanceof MyVideoActivity);
        RecyclerView grid = videos.findViewById(R.id.video_rv);
        assertTrue(Host.await(() -> grid.getAdapter().getItemCount() == 1, 5000));

        // the picked clip: what the device's decoder reports for it (Robolectric's retriever shadow)
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip_" + System.nanoTime() + ".mp4");
        // The file's bytes are only compared after upload; the retriever shadow supplies the
        // duration and frames, so the content need not be a real video.
        Files.write(clip.toPath(), "....ftypmp42 clip".getBytes());
        // A duration of 15000 ms; the backend later reports video_time as 15, i.e. whole seconds.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        // Frame times are in microseconds. Each frame is filled with a colour from t/100_000, e.g.
        // 5_000_000 gives 50, so 0xFF000032, which makes the frames differ; 0 and 1 both give
        // black.
        for (long t : new long[]{1, 0, 2_500_000, 5_000_000, 7_500_000, 10_000_000, 12_500_000}) {
            Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF000000 | (int) (t / 100_000));
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), t, frame);
        }
        tap(row(grid, 0));
        pick(videos, clip);
        Activity cover = Host.next(videos);
        assertTrue(cover instanceof VideoCoverActivity);
        // The cover screen's frame grid must fill to six entries before a cover is confirmed.
        assertTrue(Host.await(() -> ((android.widget.GridView) cover.findViewById(R.id.frame_img_grid)).getAdapter().getCount() == 6, 5000));
        tap(cover.findViewById(R.id.right_tv));
        assertTrue(cover.isFinishing());
        // Robolectric does not deliver activity results by itself, so the cover screen's result
        // code and intent are passed to the video screen as if it had returned.
        shadowOf(videos).receiveResult(cover.getIntent(), shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());

        // cover and clip go to OSS in parallel, then User.Video/add
        assertTrue(Host.await(() -> videos.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The add tile plus the new video.
        assertEquals(2, grid.getAdapter().getItemCount());
        JsonObject v = new Peer(me).post("api/User.Video/lists", Map.of("_request_id", "0", "_rows", "20")).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        // The 15000 ms duration arrives on the server as 15.
        assertEquals("15", v.get("video_time").getAsString());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(clip.toPath()), Host.backend.file(v.get("video_url").getAsString())));
        // The cover's bytes are produced by the app, so only that something non-empty was stored
        // is checked.
        assertTrue(Host.backend.file(v.get("image_url").getAsString()).length > 0);

        // delete it
        tap(videos.findViewById(R.id.tv_delete));
        // In select mode the first row is a video; the next tap on tv_delete deletes it.
        tap(row(grid, 0));
        tap(videos.findViewById(R.id.tv_delete));
        // Deletion is confirmed on the server first, with video_count back to 0, then in the grid,
        // which returns to the lone add tile.
        assertTrue(Host.await(() -> "0".equals(info(me).get("video_count").getAsString()), 5000));
        assertTrue(Host.await(() -> grid.getAdapter().getItemCount() == 1, 5000));
    }
}
