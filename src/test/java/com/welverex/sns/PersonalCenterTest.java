/*
 * Drives another user's profile screen end to end: each test logs in through Host, reaches the
 * profile by searching for a uid, taps real views and then checks both the screen and the server's
 * records. openProfile, tap and row are shared helpers, and tap and row both idle the looper so
 * posted work runs before the next check. Where the screen alone is not enough, relation asks the
 * backend through a Peer acting as the viewer. The first test follows one profile through follow,
 * block, WeChat unlock, photos, album, video and chat. The others cover the coin gates with too
 * few coins and a profile whose user has no WeChat button.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welverex.sns.activity.BigPictureActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.MyPhotoActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.PhotoViewActivity;
import com.welverex.sns.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.welverex.sns.Host.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile: info, albums, videos, follow, block, WeChat unlock, viewers, VIP and coin gates. */
@RunWith(AppRunner.class)
public class PersonalCenterTest {
    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so Host.closeAll still runs after a failed
        // assertion.
        Host.closeAll();
    }

    /** Logs in and opens the profile of the given uid through the app's search. */
    static PersonalCenterActivity openProfile(String phone, String uid) {
        // Each step takes the activity that the previous tap started, via Host.next, so the order
        // of taps fixes which screen is read.
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.search_img));
        Activity search = Host.next(main);
        EditText field = search.findViewById(R.id.search_edt);
        field.setText(uid);
        // Fires the keyboard's search action directly, since no IME runs under Robolectric.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Results arrive asynchronously; row returns null until the adapter has a first item with
        // a bound holder, so this waits up to 5000 ms.
        assertTrue(Host.await(() -> row(list, 0) != null, 5000));
        tap(row(list, 0));
        // The cast throws ClassCastException if the tapped row starts any other activity.
        return (PersonalCenterActivity) Host.next(search);
    }

    static void tap(View v) {
        // Idles 50 ms after the click so the handlers it posted run before the caller inspects the
        // result.
        v.performClick();
        Host.idle(50);
    }

    static View row(RecyclerView rv, int position) {
        // A missing adapter or a position at or past the item count gives null, so row can serve
        // directly as an await condition.
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() <= position) return null;
        // findViewHolderForAdapterPosition only finds laid-out holders, so the list is scrolled
        // there and given 20 ms to lay out first.
        rv.scrollToPosition(position);
        Host.idle(20);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** A relation field of the server's profile of uid as seen by me. */
    static String relation(String me, String uid, String field) {
        // Reads the backend's view of the relation, not the UI. A missing data object or field
        // makes get return null and the chain throw.
        return new Peer(me).post("api/User.Info/getInfo", Map.of("to_uid", uid)).getAsJsonObject("data").get(field).getAsString();
    }

    @Test
    public void viewFollowBlockUnlockWechatAndOpenMedia() {
        // The viewer starts with 150 coins, the balance the WeChat unlock below is measured
        // against; addUser returns the new uid.
        String phone = "13720000201", me = Host.backend.addUser("1", phone, "看客", 150);
        PersonalCenterActivity page = openProfile(phone, "10001");
        // The profile loads after the activity starts, so the nickname is awaited before the other
        // fields are read.
        assertTrue(Host.await(() -> "小雨".equals(Host.text(page.findViewById(R.id.nick_name_tv))), 5000));
        assertEquals(page.getString(R.string.id_number, "10001"), Host.text(page.findViewById(R.id.anchor_id_tv)));
        assertEquals("来聊天吧~", Host.text(page.findViewById(R.id.signature_tv)));
        assertEquals("50", Host.text(page.findViewById(R.id.video_quote)));

        // follow / unfollow
        tap(page.findViewById(R.id.follow_btn));
        // Each UI change is awaited and then confirmed on the server: "1" after following, "0"
        // after the same button unfollows.
        assertTrue(Host.await(() -> "已关注".equals(Host.text(page.findViewById(R.id.follow_btn))), 5000));
        assertEquals("1", relation(me, "10001", "relation_attention"));
        tap(page.findViewById(R.id.follow_btn));
        assertTrue(Host.await(() -> "关注".equals(Host.text(page.findViewById(R.id.follow_btn))), 5000));
        assertEquals("0", relation(me, "10001", "relation_attention"));

        // block / unblock through the more menu
        tap(page.findViewById(R.id.more_img));
        // After blocking, the same menu's label changes, which is why the second opening expects
        // the unblock text.
        assertTrue(dialogText().contains("拉黑"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.blacklist_tv));
        assertTrue(Host.await(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("1", relation(me, "10001", "relation_black"));
        tap(page.findViewById(R.id.more_img));
        assertTrue(dialogText().contains("解除拉黑"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.blacklist_tv));
        assertTrue(Host.await(() -> "解除拉黑成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("0", relation(me, "10001", "relation_black"));

        // WeChat: covered, "查看" pays wx_coin and shows the number
        assertEquals("查看", Host.text(page.findViewById(R.id.check_wechat_tv)));
        // Before payment the number is covered and the button reads "查看".
        assertEquals(View.VISIBLE, page.findViewById(R.id.wechat_num_cover_img).getVisibility());
        tap(page.findViewById(R.id.check_wechat_tv));
        assertTrue(Host.await(() -> "xiaoyu_88".equals(Host.text(page.findViewById(R.id.wechat_num_tv))), 5000));
        assertEquals("复制", Host.text(page.findViewById(R.id.check_wechat_tv)));
        assertEquals(View.GONE, page.findViewById(R.id.wechat_num_cover_img).getVisibility());
        // The balance goes from 150 to 50, so this unlock cost 100 coins.
        assertEquals(50, Host.backend.coins(me));

        // photos: the public one opens the viewer, the private one the VIP dialog -> OpenVipActivity
        RecyclerView photos = page.findViewById(R.id.photo_rv);
        assertTrue(Host.await(() -> photos.getAdapter().getItemCount() == 2, 5000));
        // Row 1 is the unlocked photo; the viewer's "1/1" title shows it holds a single picture.
        tap(row(photos, 1));
        Activity viewer = Host.next(page);
        assertTrue(viewer instanceof PhotoViewActivity);
        assertEquals("1/1", Host.text(viewer.findViewById(R.id.title_tv)));
        viewer.finish();
        // Row 0 shows the lock icon, and tapping it gives the VIP dialog instead of the viewer.
        assertEquals(View.VISIBLE, row(photos, 0).findViewById(R.id.lock_img).getVisibility());
        tap(row(photos, 0));
        assertTrue(dialogText().contains("了解会员特权"));
        // The dialog button is located by its visible text in the dialog's decor view.
        tap(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "了解会员特权"));
        assertTrue(Host.next(page) instanceof OpenVipActivity);
        // the full album ("more"): browse mode, the same gate
        tap(page.findViewById(R.id.photo_more_tv));
        Activity album = Host.next(page);
        assertTrue(album instanceof MyPhotoActivity);
        assertEquals(album.getString(R.string.browse_album_text), Host.text(album.findViewById(R.id.title_tv)));
        RecyclerView all = album.findViewById(R.id.my_photo_rv);
        assertTrue(Host.await(() -> all.getAdapter().getItemCount() == 2, 5000));
        tap(row(all, 0));
        assertTrue(dialogText().contains(album.getString(R.string.vip_privilege_text)));
        album.finish();

        // video: opens the player with the anchor's video
        RecyclerView videos = page.findViewById(R.id.video_rv);
        // One video in the profile's list and one page in the player.
        assertTrue(Host.await(() -> videos.getAdapter().getItemCount() == 1, 5000));
        tap(row(videos, 0));
        Activity player = Host.next(page);
        assertTrue(player instanceof VideoPlayActivity);
        RecyclerView pages = player.findViewById(R.id.recycler_view);
        assertEquals(1, pages.getAdapter().getItemCount());

        // chat from the page: the anchor's picture opens the secure full-screen viewer
        Peer anchor = new Peer("10001");
        String picture = Host.backend.user("10001").f.get("avatar");
        // The anchor sends an image message to the viewer before the chat opens, using its own
        // avatar URL as the image, so the chat list has a picture to tap.
        anchor.post("api/Room.message/sendImage", Map.of("to_uid", me, "image_url", picture, "image_width", "16", "image_height", "16"));
        tap(page.findViewById(R.id.text_chat_img));
        Activity chat = Host.next(page);
        assertTrue(chat instanceof FriendChatActivity);
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);
        assertTrue(Host.await(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() > 0, 5000));
        // The image is expected to be the newest message, so the last row is tapped.
        int last = messages.getAdapter().getItemCount() - 1;
        tap(row(messages, last).findViewById(R.id.content));
        Activity big = Host.next(chat);
        assertTrue(big instanceof BigPictureActivity);
        // A nonzero result of the mask means FLAG_SECURE is set on the viewer's window.
        assertNotEquals(0, big.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertTrue(((RecyclerView) big.findViewById(R.id.recycler_pic)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void unlockAndCallWithoutCoins() {
        // Only 5 coins, too few for either the WeChat unlock or the video call below.
        String phone = "13720000202", me = Host.backend.addUser("1", phone, "穷看客", 5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PersonalCenterActivity page = openProfile(phone, "10002");
        assertTrue(Host.await(() -> "Lily".equals(Host.text(page.findViewById(R.id.nick_name_tv))), 5000));

        // WeChat unlock short of coins: the server's 1004 message, nothing paid, number still covered
        tap(page.findViewById(R.id.check_wechat_tv));
        assertTrue(Host.await(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The failed unlock leaves the balance at 5 and the number still covered.
        assertEquals(5, Host.backend.coins(me));
        assertEquals("查看", Host.text(page.findViewById(R.id.check_wechat_tv)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.wechat_num_cover_img).getVisibility());

        // a video call short of coins: 1004 -> the charge dialog -> ChargeActivity
        tap(page.findViewById(R.id.video_call_img));
        // The dialog is awaited to be non-null before its text is read, since it appears only
        // after the server's reply.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(page.getString(R.string.to_charge)), 5000));
        tap(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.to_charge)));
        assertTrue(Host.next(page) instanceof ChargeActivity);
    }

    /** A profile of a user with no WeChat on sale (wx_status not "2") shows no WeChat button. */
    @Test
    public void noWechatNoButton() {
        // Host.phone supplies each phone number. The profile owner is added with type "2" and the
        // visitor with type "1", both with 0 coins.
        String phone = Host.phone(), other = Host.backend.addUser("2", Host.phone(), "无微信", 0);
        Host.backend.addUser("1", phone, "访客", 0);
        PersonalCenterActivity page = openProfile(phone, other);
        assertTrue(Host.await(() -> "无微信".equals(Host.text(page.findViewById(R.id.nick_name_tv))), 5000));
        // isShown is false if the view or any of its ancestors is not visible, so a hidden parent
        // also satisfies this.
        assertFalse(page.findViewById(R.id.check_wechat_tv).isShown());
    }
}
