/*
 * Robolectric tests for the app's in-app web screens, run against the test backend reached through
 * Host. Each test logs a user in, taps the control that opens a WebViewActivity, checks the URL
 * handed to its WebView, and then fetches that URL over HTTP to confirm the page the backend
 * serves. Other checks call the page's JavaScript bridge and the installed WebViewClient directly
 * with page links, then read the started-activity queue, dialogs and toasts to see where each link
 * leads. Backend socket pushes are checked to open the lottery page and to put broadcast danmaku
 * on whatever screen is showing. setUp runs before every test and Host.closeAll after each.
 */
package com.welverex.sns;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welverex.sns.activity.AccountDetailAcitivity;
import com.welverex.sns.activity.CommissionPickActivity;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.SchemeWebViewClient;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebBannerBridge;
import com.welverex.sns.view.GiftsDialog;
import com.welverex.sns.view.ShareDialog;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages inside the app: the stand-in's pages, the JS bridge and the page links. */
@RunWith(AppRunner.class)
public class WebPagesTest {
    @Before
    public void setUp() {
        Host.settings();
        // Granting both storage permissions on the shadow application makes the app's permission
        // checks see them as held, so no request prompt interrupts the flows below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /** The page as the stand-in serves it for the URL the app gave its WebView. */
    static String fetch(String url) {
        // try-with-resources closes the response even when the status assertion throws, and a
        // non-200 status fails with the URL as the message.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, r.code());
            return r.body().string();
        } catch (IOException e) {
            // I/O failures are rethrown as AssertionError, so callers need no throws clause and
            // the test is reported as failed.
            throw new AssertionError(e);
        }
    }

    static ShadowWebView web(Activity a) {
        // The Robolectric shadow records the last URL loaded into web_view, the client installed
        // on it and its JavaScript interfaces, which the tests read instead of rendering the page.
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    @Test
    public void protocolFromTheLoginScreen() {
        // Clearing is_first before the splash starts lets the test expect LoginActivity as the
        // very next screen.
        PreferenceStore.getInstance().putBoolean("is_first", false);
        Activity splash = Host.start(SplashActivity.class, null);
        // Advances 2100 ms so the splash's delayed hand-off has happened before Host.next reads
        // the activity it started.
        Host.idle(2100);
        Activity login = Host.next(splash);
        assertTrue(login instanceof LoginActivity);
        Host.find(login.getWindow().getDecorView(), "《用户注册协议》").performClick();
        Activity page = Host.next(login);
        assertTrue(page instanceof WebViewActivity);
        String url = web(page).getLastLoadedUrl();
        // Only the prefix is checked, so the appName value the app appends may be anything.
        assertTrue(url, url.startsWith(Host.backend.baseUrl() + "/protocol/android_register.php?appName="));
        assertTrue(fetch(url).contains("用户注册协议"));
    }

    @Test
    public void userOpensRanksAndWelfareAndFollowsTheirLinks() {
        String phone = "13710000031";
        // The nickname and the 321 given here are what the welfare page check later in this test
        // looks for.
        String uid = Host.backend.addUser("1", phone, "网页用户", 321);
        MainActivity main = (MainActivity) Host.login(phone);

        // Entertainment's leaderboard button opens the ranks page with the user's session.
        main.findViewById(R.id.entertainment_rb).performClick();
        Host.idle(200);
        main.findViewById(R.id.btn_leaderboard).performClick();
        Activity ranks = Host.next(main);
        assertTrue(ranks instanceof WebViewActivity);
        String url = web(ranks).getLastLoadedUrl();
        // The session travels in the query string: uid first, then token, whose value is not
        // checked.
        assertTrue(url, url.startsWith(Host.backend.baseUrl() + "/activity/rank/list.html?uid=" + uid + "&token="));
        assertTrue(fetch(url).contains("排行榜"));
        // The page's banners jump through the bridge: type 1 opens a page, type 2 the party rooms of the game tab.
        WebBannerBridge bridge = (WebBannerBridge) web(ranks).getJavascriptInterface("welverex");
        bridge.bannerJump("1", Host.backend.baseUrl() + "/welfare/", "5");
        Intent jump = shadowOf(ranks).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), jump.getComponent().getClassName());
        // The target page is opened with the session appended after "?", because the welfare URL
        // carries no query of its own.
        assertTrue(jump.getStringExtra("url"), jump.getStringExtra("url").startsWith(Host.backend.baseUrl() + "/welfare/?"));
        bridge.bannerJump("1", "http://elsewhere.example/page", "5"); // another host never gets the session
        // Null means the bridge started no activity for the foreign host.
        assertNull(shadowOf(ranks).getNextStartedActivity());
        // Type 2 carries a target name rather than a URL; the only effect checked is that the main
        // screen switches to its game tab.
        bridge.bannerJump("2", "goto_duorenliaotian", "6");
        Host.idle(50);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.game_rb)).isChecked());

        // The nearby tab's banner opens the welfare page.
        main.findViewById(R.id.tongcheng_rb).performClick();
        Host.idle(200);
        // Polls for up to 3000 ms until the Banner exists and its first child, a ViewPager, holds
        // at least one page, since a click needs a page to land on.
        assertTrue(Host.await(() -> Host.find(main.getWindow().getDecorView(), Banner.class) != null
                && ((ViewPager) Host.find(main.getWindow().getDecorView(), Banner.class).getChildAt(0)).getChildCount() > 0, 3000));
        ((ViewPager) Host.find(main.getWindow().getDecorView(), Banner.class).getChildAt(0)).getChildAt(0).performClick();
        Activity welfare = Host.next(main);
        assertTrue(welfare instanceof WebViewActivity);
        String page = fetch(web(welfare).getLastLoadedUrl());
        // The page must be rendered for this user: it has to contain the nickname and the 321
        // passed to addUser.
        assertTrue(page, page.contains("福利中心") && page.contains("网页用户") && page.contains("321"));

        // Links the page produces, through the client the activity installed.
        WebView view = welfare.findViewById(R.id.web_view);
        WebViewClient client = web(welfare).getWebViewClient();
        // The checks below call the client directly with link strings, so no real navigation
        // happens; a true return means the client consumed the link.
        assertTrue(client instanceof SchemeWebViewClient);
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://user_info?uid=10001&user_type=2"));
        Intent i = shadowOf(welfare).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), i.getComponent().getClassName());
        // The link's uid is passed on as the toUid extra of the profile screen.
        assertEquals("10001", i.getStringExtra("toUid"));
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://user_info?uid=20002&user_type=1"));
        // The same link with user_type=1 is still consumed but starts nothing, unlike user_type=2
        // above.
        assertNull(shadowOf(welfare).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://coinDetail"));
        assertEquals(AccountDetailAcitivity.class.getName(), shadowOf(welfare).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://user/withdraw"));
        assertEquals(CommissionPickActivity.class.getName(), shadowOf(welfare).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://withdrawCash"));
        assertEquals(CommissionPickActivity.class.getName(), shadowOf(welfare).getNextStartedActivity().getComponent().getClassName());
        // Both withdraw links open CommissionPickActivity, and withdrawcash_status must be true
        // once withdrawCash has been followed.
        assertTrue(UserPrefs.getInstance().getBoolean("withdrawcash_status", false));
        String apk = Host.backend.baseUrl() + "/download/app.apk";
        // An .apk link on the backend host is handed to an outside ACTION_VIEW intent rather than
        // loaded in the page; the intent is read only after 50 ms of idling.
        assertTrue(client.shouldOverrideUrlLoading(view, apk));
        Host.idle(50);
        i = shadowOf(welfare).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(apk, i.getDataString());
        // goto_browser=1 sends the share page to an outside viewer instead of the WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, Host.backend.baseUrl() + "/share/allshare_home.html?goto_browser=1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(welfare).getNextStartedActivity().getAction());
        // Payment hand-offs leave the page for the payment app.
        SchemeWebViewClient scheme = (SchemeWebViewClient) client;
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1&package=1&noncestr=2&sign=3"));
        // The weixin link is passed on unchanged as the data of the started intent, and the client
        // then reports that a payment is in progress.
        assertEquals("weixin://wap/pay?prepayid=wx1&package=1&noncestr=2&sign=3", shadowOf(welfare).getNextStartedActivity().getDataString());
        assertTrue(scheme.getPaying());
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx2";
        assertTrue(client.shouldOverrideUrlLoading(view, tenpay));
        // The tenpay check page stays inside this WebView: it becomes the last loaded URL instead
        // of starting an activity.
        assertEquals(tenpay, web(welfare).getLastLoadedUrl());
        // welverex://share opens the share sheet; the share SDK answers "not installed".
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://share?title=来玩&sub_title=一起聊天&domain=" + Host.backend.baseUrl() + "/share/&logo=" + Host.backend.baseUrl() + "/logo.png"));
        Host.idle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Tapping the QQ target of the share sheet must end in the failure toast within 3000 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        assertTrue(Host.await(() -> "QQ 分享失败啦".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The banner page was opened with gifts: a send_gift link opens the gift panel for that user.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(client.shouldOverrideUrlLoading(view, "welverex://send_gift/?to_uid=10001"));
        Host.idle(50);
        // The gift panel must be the latest dialog and be showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftsDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anchorOpensTheLevelPage() {
        String phone = "13710000041";
        // Type "2" makes this user an anchor, in contrast to the type "1" users of the other
        // tests.
        String uid = Host.backend.addUser("2", phone, "网页主播", 0);
        MainActivity main = (MainActivity) Host.login(phone);
        main.findViewById(R.id.my_rb).performClick();
        Host.idle(200);
        main.findViewById(R.id.level_tv).performClick();
        Activity level = Host.next(main);
        assertTrue(level instanceof WebViewActivity);
        // The level page shows its title in lottery_title_tv and hides the regular title bar.
        assertEquals(View.VISIBLE, level.findViewById(R.id.lottery_title_tv).getVisibility());
        assertEquals("我的等级", ((TextView) level.findViewById(R.id.lottery_title_tv)).getText().toString());
        assertEquals(View.GONE, level.findViewById(R.id.title_layout).getVisibility());
        String url = web(level).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Host.backend.baseUrl() + "/client/level.html?level="));
        // The level value is not checked; only uid and token must follow it, joined with "&".
        assertTrue(url, url.contains("&uid=" + uid + "&token="));
        assertTrue(fetch(url).contains("我的等级"));
    }

    @Test
    public void lotteryOverTheSocketOpensTheWheel() {
        String phone = "13710000051";
        String uid = Host.backend.addUser("1", phone, "抽奖用户", 0);
        MainActivity main = (MainActivity) Host.login(phone);
        // Waits up to 5000 ms for the IM server to list the user as online, so that the push below
        // has a live connection to reach.
        assertTrue(Host.await(() -> Host.im.online(uid), 5000));
        Host.backend.push(uid, "activity.lottery", Map.of("data", Map.of("url", "/activity/lotterydraw/index.html?id=7")));
        Activity wheel = Host.awaitNext(main, 5000);
        assertTrue(String.valueOf(wheel), wheel instanceof WebViewActivity);
        // The pushed relative path is stored in lottery_url unchanged.
        assertEquals("/activity/lotterydraw/index.html?id=7", UserPrefs.getInstance().getString("lottery_url", ""));
        assertEquals(View.GONE, wheel.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.lottery_back_img).getVisibility());
        String url = web(wheel).getLastLoadedUrl();
        // The loaded URL is the base URL plus the pushed path, with uid and token appended using
        // "&" because the path already carries ?id=7.
        assertTrue(url, url.startsWith(Host.backend.baseUrl() + "/activity/lotterydraw/index.html?id=7&uid=" + uid + "&token="));
        assertTrue(fetch(url).contains("抽奖用户，点击转盘开始抽奖"));
    }

    /** The danmaku items queued or shown on the screen's banner view. */
    @SuppressWarnings("unchecked")
    private static List<Object> danmakus(Activity a) {
        // The danmaku view is looked up from the decor view, so the same helper works for
        // whichever activity is in front.
        View v = a.getWindow().getDecorView().findViewById(R.id.danmakuView);
        List<Object> all = new ArrayList<>();
        try {
            for (String name : new String[]{"waiting", "shown"}) {
                // The view's private waiting and shown lists are read by reflection, waiting
                // first, so an item counts whether it is still queued or already on screen.
                Field f = v.getClass().getDeclaredField(name);
                f.setAccessible(true);
                // Each entry is a BaseDanmaku, and its tag holds the broadcast bean it was built
                // from.
                for (Object d : (List<Object>) f.get(v)) all.add(((master.flame.danmaku.danmaku.model.BaseDanmaku) d).tag);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or failed access fails the test instead of giving an empty list.
            throw new AssertionError(e);
        }
        return all;
    }

    @Test
    public void broadcastsShowTheDanmakuOnAnyScreen() {
        String phone = "13710000061";
        String uid = Host.backend.addUser("1", phone, "看弹幕", 0);
        MainActivity main = (MainActivity) Host.login(phone);
        assertTrue(Host.await(() -> Host.im.online(uid), 5000));
        main.findViewById(R.id.entertainment_rb).performClick();
        Host.idle(200);
        main.findViewById(R.id.btn_leaderboard).performClick();
        Activity ranks = Host.next(main);
        // Lets the rank page settle for 500 ms before the pushes, so the broadcasts arrive while
        // it is the front screen.
        Host.idle(500);

        // The avatar is copied from backend user 20003, so the broadcast matches that user's
        // stored record.
        Map<String, Object> winner = Map.of("uid", "20003", "nickname", "小明", "avatar", Host.backend.user("20003").f.get("avatar"));
        // broadcast_type "3" on a global broadcast must come back as a LotteryBroadCast carrying
        // the same note.
        Host.backend.push(uid, "global.broadcast", Map.of("fromUser", winner, "data", Map.of("broadcast_type", "3", "note", "小明抽中了iPhone", "prize", "iPhone")));
        assertTrue(Host.await(() -> danmakus(ranks).stream().anyMatch(d -> d instanceof LotteryBroadCast
                && "小明抽中了iPhone".equals(((LotteryBroadCast) d).getData().getNote())), 5000));

        Map<String, Object> anchor = Map.of("uid", "10001", "nickname", "主播", "avatar", Host.backend.user("10001").f.get("avatar"));
        // broadcast_type "1" on a channel broadcast with a fromUser and a toUser must come back as
        // a VideoCallBroadCast.
        Host.backend.push(uid, "channel.broadcast", Map.of("fromUser", winner, "toUser", anchor, "data", Map.of("broadcast_type", "1", "note", "小明与主播视频通话中")));
        assertTrue(Host.await(() -> danmakus(ranks).stream().anyMatch(d -> d instanceof VideoCallBroadCast
                && "小明与主播视频通话中".equals(((VideoCallBroadCast) d).getData().getNote())), 5000));
    }
}
