/*
 * Drives the wallet screens end to end. Users and coins are seeded through Host.backend, and other
 * users are played by Peer objects that post API calls or listen on a socket. The test walks the
 * app's screens with taps and timed polling, then checks both what is shown and the backend's
 * state: coins, commissionFen, shareFen and the recorded request params. The helpers cover logging
 * in to the My tab, opening the next screen, finding dialogs and rows, filtering recorded calls by
 * the uid cookie, and formatting fen as yuan. Every test uses fresh phone() numbers.
 */
package com.welverex.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welverex.sns.activity.AccountDetailAcitivity;
import com.welverex.sns.activity.AccountNewDetailAcitivity;
import com.welverex.sns.activity.BindAlipayActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.CommissionDetailActivity;
import com.welverex.sns.activity.CommissionPickActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.GiftsReceivedActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.ReplaceAlipayActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.activity.WithdrawCrashActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.GiftsDialog;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.WebViewPayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.welverex.sns.Host.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts, recharge and account history, VIP (stays unpaid), earnings, withdrawal and Alipay binding. */
@RunWith(AppRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        // Showing dialogs are dismissed first, so none is left on screen when Host.closeAll()
        // closes the activities.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        Host.closeAll();
    }

    /** Adds a user, logs in through the app's screens and opens the My tab. */
    private static Activity my(String type, String phone, long coins) {
        // The display name uses the phone from index 7 on, so the phone needs at least 7
        // characters; a shorter one throws.
        Host.backend.addUser(type, phone, "钱包" + phone.substring(7), coins);
        Activity main = Host.login(phone);
        tap(main, R.id.my_rb);
        Host.idle(300);
        return main;
    }

    private static String uid(String phone) {
        return Host.backend.userByPhone(phone).uid;
    }

    /** Taps a view and starts the screen it opened. */
    private static Activity open(Activity from, View v) {
        Host.tap(v);
        // Waits up to 5000 ms for an activity started from `from`. The failure message names the
        // screen the tap came from.
        Activity next = Host.awaitNext(from, 5000);
        assertNotNull("nothing opened from " + from, next);
        return next;
    }

    private static Activity open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    private static void tap(Activity a, int id) {
        Host.tap(a.findViewById(id));
    }

    private static void layout(View v) {
        // List rows are created only during layout, so an unmeasured list has no children. A fixed
        // 1080x1920 measure and layout makes the first screenful exist.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The adapter position's row of a list, laid out as the screen would. */
    private static View row(ViewGroup list, int i) {
        layout(list);
        // getChildAt counts visible children, so i matches the adapter position only while the
        // list is scrolled to its top.
        return list.getChildAt(i);
    }

    /** Taps a list row, then lets the screen draw what it opened (a user can't tap a dialog before it shows). */
    private static void tapRow(ViewGroup list, int i) {
        row(list, i).performClick();
        Host.idle(100);
    }

    private static void await(String what, java.util.function.BooleanSupplier c) {
        // Fails with `what` as the message unless the condition becomes true within 6000 ms.
        assertTrue(what, Host.await(c, 6000));
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so the equals and startsWith
        // checks below never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static View dialog() {
        // Takes the latest dialog of any type. Use the typed overload when another dialog may have
        // been shown since.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The last shown dialog of a type (pay SDKs put up dialogs of their own). */
    private static View dialog(Class<? extends Dialog> type) {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        // Scans from the newest entry backward, so among several shown dialogs of the type the
        // most recent one still showing wins.
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return all.get(i).getWindow().getDecorView();
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    private static String text(Activity a) {
        return Host.text(a.getWindow().getDecorView());
    }

    /** An amount in fen as the app shows yuan, e.g. 1314 -> "13.14". */
    private static String yuan(long fen) {
        // Works by integer division: 1314 gives 13 and 14, which become "13.14"; 5 gives "0.05".
        // Only non-negative fen gives a well-formed result.
        return String.format(java.util.Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    private static JsonObject gift(Peer p, String to, String giftId) {
        // Always sends a quantity of one. The caller reads "code" from the reply, where "0" means
        // accepted.
        return p.post("api/Room.gift/sendGift", Map.of("gift_id", giftId, "gift_num", "1", "to_uid", to));
    }

    /** The gift list as the server serves it, cheapest first: {id, price, name}. */
    private static String[][] gifts(Peer p) {
        // Asks for the first page of at most 20 gifts. Indexes into the result, such as the last
        // or second-last gift, count on that page.
        com.google.gson.JsonArray list = p.post("api/Room.gift/lists", Map.of("_request_id", "0", "_rows", "20"))
                .getAsJsonObject("data").getAsJsonArray("list");
        String[][] out = new String[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            JsonObject g = list.get(i).getAsJsonObject();
            // The server's "requestId" field is the gift id that sendGift expects.
            out[i] = new String[]{g.get("requestId").getAsString(), g.get("coin").getAsString(), g.get("name").getAsString()};
        }
        return out;
    }

    /** From the chat with an anchor, a gift costs its price and reaches the anchor's socket; too few coins shows the server's message and the recharge button opens ChargeDialog. */
    @Test
    public void giftFromChat() {
        String anchorPhone = phone(), phone = phone();
        String anchor = Host.backend.addUser("2", anchorPhone, "礼物主播", 0);
        // The anchor's socket is connected before the gift is sent, so b.next can receive the
        // message.send it triggers.
        Peer b = new Peer(anchor).connect();
        Activity main = my("1", phone, 60);
        String me = uid(phone);
        Intent profile = new Intent(main, PersonalCenterActivity.class).putExtra("toUid", anchor);
        Activity center = Host.start(PersonalCenterActivity.class, profile);
        FriendChatActivity chat = (FriendChatActivity) open(center, R.id.text_chat_img);
        Host.idle(500);

        RecyclerView bottom = chat.findViewById(R.id.friend_chat_bottom_rv);
        // Row 1 of the chat's bottom bar opens GiftsDialog.
        tapRow(bottom, 1);
        Host.idle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GiftsDialog);
        View panel = dialog();
        // Gifts are shown in the view pager's first page, which is a grid. It is laid out so its
        // item views exist.
        AbsListView grid = (AbsListView) ((ViewGroup) panel.findViewById(R.id.view_pager)).getChildAt(0);
        layout(grid);
        String[][] gifts = gifts(b);
        // The grid holds every gift the server lists, and the panel shows the user's 60 coins.
        assertEquals(gifts.length, grid.getCount());
        assertTrue(Host.text(grid).contains(gifts[0][2]));
        assertEquals("60", Host.text(panel.findViewById(R.id.gold_num_tv)));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Host.tap(panel.findViewById(R.id.send_tv));
        // The balance falls by the cheapest gift's price; for example, a price of 10 leaves 50.
        // Both the backend and the panel label are polled, since the update arrives
        // asynchronously.
        long left = 60 - Long.parseLong(gifts[0][1]);
        await("coins lowered", () -> Host.backend.coins(me) == left);
        await("balance shown", () -> String.valueOf(left).equals(Host.text(panel.findViewById(R.id.gold_num_tv))));
        JsonObject got = b.next("message.send");
        assertNotNull(got);
        // The socket message nests the payload as data.data, with type "gift" and the gift id in
        // info.gift_id.
        JsonObject data = got.getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("gift", data.get("type").getAsString());
        assertEquals(gifts[0][0], data.getAsJsonObject("info").get("gift_id").getAsString());

        // The dearest gift is more than what is left: the server's message, no coins taken, and the panel's recharge button.
        int dear = gifts.length - 1;
        // The grid is laid out again before the tap, because the row at index `dear` must exist as
        // a child view.
        layout(grid);
        grid.performItemClick(grid.getChildAt(dear), dear, dear);
        Host.tap(panel.findViewById(R.id.send_tv));
        await("coins-short message", () -> toast().equals("金币不足，请充值"));
        // A refused gift leaves the backend balance unchanged.
        assertEquals(left, Host.backend.coins(me));
        Host.tap(panel.findViewById(R.id.charge_tv));
        await("charge dialog", () -> ShadowDialog.getLatestDialog() instanceof ChargeDialog);
        View charge = dialog();
        AbsListView packages = charge.findViewById(R.id.package_grid);
        layout(packages);
        assertTrue(packages.getCount() > 0);
        // Closes the anchor's socket, which this test opened itself.
        b.close();
    }

    /** The other side: an anchor's received gifts list shows who sent what. */
    @Test
    public void anchorSeesReceivedGifts() {
        String anchorPhone = phone(), userPhone = phone();
        String user = Host.backend.addUser("1", userPhone, "送礼用户", 500);
        Host.backend.addUser("2", anchorPhone, "收礼主播", 0);
        String anchor = uid(anchorPhone);
        Peer a = new Peer(user);
        String[] rose = gifts(a)[0];
        // The gift is sent straight through the API as the user, so the anchor's app only has to
        // read the result.
        assertEquals("0", gift(a, anchor, rose[0]).get("code").getAsString());
        // The server charged the user exactly the cheapest gift's price.
        assertEquals(500 - Long.parseLong(rose[1]), Host.backend.coins(user));

        Activity main = Host.login(anchorPhone);
        tap(main, R.id.my_rb);
        Host.idle(300);
        // On the anchor's My tab, gif_tv opens the list of received gifts.
        Activity received = open(main, R.id.gif_tv);
        assertTrue(received instanceof GiftsReceivedActivity);
        await("sender listed", () -> text(received).contains("送礼用户"));
    }

    /** The charge screen shows the balance and packages; nothing without a package; Alipay and WeChat both end unpaid. */
    @Test
    public void rechargeStaysUnpaid() {
        String phone = phone();
        Activity main = my("1", phone, 80);
        String me = uid(phone);
        Activity charge = open(main, R.id.charge_layout);
        assertTrue(charge instanceof ChargeActivity);
        RecyclerView rv = charge.findViewById(R.id.recycler_view);
        // The package list loads asynchronously, and five packages are expected.
        await("packages", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals("80", Host.text(charge.findViewById(R.id.gold_num_tv)));

        // With no package selected, the charge button only shows a toast and opens no pay dialog.
        tap(charge, R.id.charge_tv);
        assertEquals(charge.getString(R.string.please_select_charge_package), toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NativePayDialog);

        // Selecting a package opens NativePayDialog. Paying with the default method records
        // pay_type "3" and ends in the pay-failed toast.
        tapRow(rv, 1);
        Host.tap(dialog(NativePayDialog.class).findViewById(R.id.pay_btn));
        await("Alipay answers", () -> toast().equals(charge.getString(R.string.pay_fail)));
        assertEquals("3", last("api/Wallet.Recharge/rechargeCoin", me).get("pay_type"));

        tapRow(rv, 2);
        View pay = dialog(NativePayDialog.class);
        ((CompoundButton) pay.findViewById(R.id.wechat_pay_rb)).setChecked(true);
        Host.tap(pay.findViewById(R.id.pay_btn));
        await("WeChat answers", () -> toast().equals(charge.getString(R.string.wechat_app_is_not_installed)));
        assertEquals("2", last("api/Wallet.Recharge/rechargeCoin", me).get("pay_type"));

        // Neither attempt added coins, and reopening the screen reads the same 80 from the server.
        assertEquals(80, Host.backend.coins(me));
        tap(charge, R.id.back_img);
        Activity again = open(main, R.id.charge_layout);
        await("balance", () -> "80".equals(Host.text(again.findViewById(R.id.gold_num_tv))));
    }

    /** The params of the requests the server got on a path from one user. */
    private static java.util.List<Map<String, String>> calls(String path, String uid) {
        // Keeps only calls whose uid cookie matches, in the order they were recorded, and returns
        // their params.
        return Host.backend.calls(path).stream().filter(c -> uid.equals(c.cookie().get("uid"))).map(server.Backend.Call::params).toList();
    }

    private static Map<String, String> last(String path, String uid) {
        java.util.List<Map<String, String>> calls = calls(path, uid);
        // Fails when the user made no call on that path, rather than letting get(-1) throw.
        assertFalse("no " + path, calls.isEmpty());
        return calls.get(calls.size() - 1);
    }

    /** H5 path (config pay_type other than "1"): the pay dialog loads the stand-in's recharge page, which leaves the order unpaid. */
    @Test
    public void rechargeByWebPage() throws IOException {
        String phone = phone();
        // The pay type must be "0" while login reads the config. It goes back to "1" right after,
        // and the app keeps its copy in PreferenceStore under "payType".
        Host.backend.payType("0");
        Activity main;
        try {
            main = my("1", phone, 80);
            await("config read", () -> "0".equals(PreferenceStore.getInstance().getString("payType", "")));
        } finally {
            Host.backend.payType("1");
        }
        Activity charge = open(main, R.id.charge_layout);
        RecyclerView rv = charge.findViewById(R.id.recycler_view);
        await("packages", () -> rv.getAdapter().getItemCount() == 5);
        tapRow(rv, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebViewPayDialog);
        String url = shadowOf((android.webkit.WebView) dialog().findViewById(R.id.pay_web_view)).getLastLoadedUrl();
        // Row 0 leads to the recharge page with type=0 and its package id as query parameters.
        assertTrue(url, url.startsWith(Host.backend.baseUrl() + "/recharge/?type=0&package_id="));
        // The shadow WebView renders no page, so the test fetches the same URL itself and expects
        // the page to read 未支付 (unpaid).
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String page = r.body().string();
            assertTrue(page, page.contains("未支付"));
        }
        // Loading the page added no coins.
        assertEquals(80, Host.backend.coins(uid(phone)));
    }

    /** The VIP screen lists packages and privileges; buying ends unpaid and the user stays non-VIP. */
    @Test
    public void vipStaysUnpaid() {
        String phone = phone();
        Activity main = my("1", phone, 80);
        String me = uid(phone);
        Activity vip = open(main, R.id.vip_layout);
        assertTrue(vip instanceof OpenVipActivity);
        RecyclerView packages = vip.findViewById(R.id.vip_package_rv);
        // Three packages and three privilege rows are expected, and the header reads as not yet a
        // VIP.
        await("packages", () -> packages.getAdapter().getItemCount() == 3);
        assertEquals(vip.getString(R.string.vip_unopen), Host.text(vip.findViewById(R.id.vip_info_tv)));
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.vip_authority_rv)).getAdapter().getItemCount());

        tapRow(packages, 0);
        Host.tap(dialog(NativePayDialog.class).findViewById(R.id.pay_btn));
        await("Alipay answers", () -> toast().equals(vip.getString(R.string.pay_fail)));
        // The VIP order goes to rechargeVip with pay_type "3". After it fails, both the backend
        // user and the local isVip flag stay non-VIP.
        assertEquals("3", last("api/Wallet.Recharge/rechargeVip", me).get("pay_type"));
        assertFalse(Host.backend.user(me).vip());
        assertEquals("0", UserPrefs.getInstance().getString("isVip", ""));

        tap(vip, R.id.back_img);
        Activity again = open(main, R.id.vip_layout);
        await("still not VIP", () -> again.getString(R.string.vip_unopen).equals(Host.text(again.findViewById(R.id.vip_info_tv))));
        // The VIP badge on the My tab stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.vip_flag_img).getVisibility());
        tap(again, R.id.back_img);
        Activity encounters = open(main, R.id.encounter_layout);
        // The layout is checked for null first, because the view may not be inflated yet while the
        // screen's data loads.
        await("encounters keep the non-VIP layout", () -> encounters.findViewById(R.id.unvip_layout) != null
                && encounters.findViewById(R.id.unvip_layout).getVisibility() == View.VISIBLE);
    }

    /** Account history: a spend shows on the consume tab and on the coin detail that welverex://coinDetail opens. */
    @Test
    public void accountHistory() {
        String phone = phone(), anchorPhone = phone();
        String anchor = Host.backend.addUser("2", anchorPhone, "明细主播", 0);
        Activity main = my("1", phone, 300);
        String me = uid(phone);
        // The gift list is fetched as the anchor, but the gift is sent as the logged-in user,
        // whose uid is me.
        String[] rose = gifts(new Peer(anchor))[0];
        assertEquals("0", gift(new Peer(me), anchor, rose[0]).get("code").getAsString());

        Activity details = open(main, R.id.details_tv);
        assertTrue(details instanceof AccountNewDetailAcitivity);
        // The user has only spent, so the first tab, income, shows the empty tip.
        await("income tab empty", () -> text(details).contains(details.getString(R.string.no_account_detail_tips)));
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(1);
        await("consume row", () -> text(details).contains("赠送礼物：" + rose[2]));

        Activity web = open(main, R.id.welfare_tv);
        assertTrue(web instanceof WebViewActivity);
        android.webkit.WebView view = web.findViewById(R.id.web_view);
        // The page's client intercepts this URL, returns true and starts AccountDetailAcitivity,
        // which Host.next picks up.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "welverex://coinDetail"));
        Activity coins = Host.next(web);
        assertTrue(coins instanceof AccountDetailAcitivity);
        await("coin row", () -> text(coins).contains("赠送礼物：" + rose[2]));

        // without the server's web host the built-in one still keeps the session off cleartext
        PreferenceStore.removeKey(main, "webImBackUpDomain");
        // Once "webImBackUpDomain" is removed, the URL the welfare page loads must still use
        // https.
        Activity fallback = open(main, R.id.welfare_tv);
        String url = shadowOf((android.webkit.WebView) fallback.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
    }

    /** An anchor's earnings from gifts, Alipay binding on the way, and a withdrawal that lowers the balance; the amount rules. */
    @Test
    public void earningsAndWithdrawal() {
        String anchorPhone = phone(), userPhone = phone();
        // 5000 coins is enough for two of the second-dearest gift.
        String user = Host.backend.addUser("1", userPhone, "打赏用户", 5000);
        Host.backend.addUser("2", anchorPhone, "收益主播", 0);
        String anchor = uid(anchorPhone);
        Peer a = new Peer(user);
        String[][] gifts = gifts(a);
        String[] car = gifts[gifts.length - 2];
        assertEquals("0", gift(a, anchor, car[0]).get("code").getAsString());
        assertEquals("0", gift(a, anchor, car[0]).get("code").getAsString());
        // The anchor earns the coins' value at 10 fen a coin. For example, a price of 1000 makes
        // coins 2000 and earned "200.00".
        long coins = 2 * Long.parseLong(car[1]);
        String earned = yuan(coins * 10);

        Activity main = Host.login(anchorPhone);
        tap(main, R.id.my_rb);
        Host.idle(300);
        Activity detail = open(main, R.id.commission_tv);
        assertTrue(detail instanceof CommissionDetailActivity);
        await("balances", () -> earned.equals(Host.text(detail.findViewById(R.id.commission_amount_tv)))
                && String.valueOf(coins).equals(Host.text(detail.findViewById(R.id.meizuan_amount_tv))));
        RecyclerView records = detail.findViewById(R.id.commission_detail_rv);
        // Three rows are expected in the diamond record list.
        await("diamond rows", () -> records.getAdapter().getItemCount() == 3);

        Activity bind = open(detail, R.id.crash_tv);
        assertTrue(bind instanceof BindAlipayActivity);
        // Each empty field is refused by the app with its own toast, and no bindAlipay call is
        // made until both the name and the account are filled in.
        tap(bind, R.id.submit_btn);
        assertEquals(bind.getString(R.string.please_input_your_name), toast());
        type(bind.getWindow().getDecorView(), R.id.name_edt, "张三");
        tap(bind, R.id.submit_btn);
        assertEquals(bind.getString(R.string.please_input_you_ali_account), toast());
        assertTrue(calls("api/User.Info/bindAlipay", anchor).isEmpty());
        type(bind.getWindow().getDecorView(), R.id.ali_account_edt, "zhangsan@example.com");
        Activity withdraw = open(bind, R.id.submit_btn);
        assertTrue(withdraw instanceof WithdrawCrashActivity);
        // The backend stores the bound account in the user's "ap" field.
        assertEquals("zhangsan@example.com", Host.backend.user(anchor).f.get("ap"));
        await("account shown", () -> "zhangsan@example.com".equals(Host.text(withdraw.findViewById(R.id.account_tv))));

        View root = withdraw.getWindow().getDecorView();
        tap(withdraw, R.id.comfirm_btn);
        assertEquals(withdraw.getString(R.string.please_input_sum), toast());
        assertTrue(calls("api/Wallet.Withdraw/withdraw", anchor).isEmpty());
        // 50 is under the minimum, so the server refuses it. 100000 exceeds the balance: the error
        // tip shows as soon as it is typed, and the server refuses it too.
        type(root, R.id.sum_edit, "50");
        tap(withdraw, R.id.comfirm_btn);
        await("under the minimum", () -> toast().startsWith("提现金额不能少于"));
        type(root, R.id.sum_edit, "100000");
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.error_tips).getVisibility());
        tap(withdraw, R.id.comfirm_btn);
        await("over the balance", () -> toast().equals("可提现金额不足"));
        type(root, R.id.sum_edit, "100");
        tap(withdraw, R.id.comfirm_btn);
        await("submitted", () -> toast().equals("提现申请已提交，请耐心等待"));
        // Withdrawing 100 yuan removes 10000 fen. With the example above, 20000 fen leaves 10000,
        // shown as "100.00".
        long left = coins * 10 - 10000;
        assertEquals(left, Host.backend.user(anchor).commissionFen);
        String shown = yuan(left);
        await("balance refreshed", () -> shown.equals(Host.text(detail.findViewById(R.id.commission_amount_tv))));
        // a list reply lands on whichever tab is checked then: the refresh's list first answers, as before a user's next tap
        assertTrue(Host.settle(6000));
        layout(records);
        ((CompoundButton) records.findViewById(R.id.rb_income_record)).setChecked(true);
        // Each gift's income row shows price/10 yuan with ".00", so a price of 1000 shows
        // "100.00".
        String perGift = detail.getString(R.string.str_coin_sum_earn, String.format(java.util.Locale.ROOT, "%s.00", Long.parseLong(car[1]) / 10));
        // Splitting with limit -1 gives one more piece than there are matches, so length 3 means
        // exactly two income rows, one for each gift.
        await("income rows", () -> { layout(records); return Host.text(records).split(java.util.regex.Pattern.quote(perGift), -1).length == 3; });
        assertTrue(Host.settle(6000));
        ((CompoundButton) records.findViewById(R.id.rb_extract_record)).setChecked(true);
        // The withdrawal row shows the amount as "-100.00", and the list is expected to hold 2
        // items.
        String out = detail.getString(R.string.withdraw_coin_sum, "-100.00");
        await("withdrawal row", () -> { layout(records); return Host.text(records).contains(out) && records.getAdapter().getItemCount() == 2; });
    }

    /** Replacing the bound Alipay account: the old account must match, then updateAp with the new one. */
    @Test
    public void replaceAlipay() {
        String anchorPhone = phone();
        String anchor = Host.backend.addUser("2", anchorPhone, "换号主播", 0);
        // The account is bound through the API, so the withdraw screen opens already showing it.
        assertEquals("0", new Peer(anchor).post("api/User.Info/bindAlipay", Map.of("real_name", "李四", "account", "old@example.com")).get("code").getAsString());

        Activity main = Host.login(anchorPhone);
        tap(main, R.id.my_rb);
        Host.idle(300);
        Activity detail = open(main, R.id.commission_tv);
        Activity withdraw = open(detail, R.id.crash_tv);
        assertTrue(withdraw instanceof WithdrawCrashActivity);
        await("account shown", () -> "old@example.com".equals(Host.text(withdraw.findViewById(R.id.account_tv))));
        Activity replace = open(withdraw, R.id.bind_tv);
        assertTrue(replace instanceof ReplaceAlipayActivity);
        // The app first demands an account, then compares it with the bound one: a different
        // account gives 账户不一致, and the matching one opens BindAlipayActivity titled 更换支付宝.
        tap(replace, R.id.btn_replace_next);
        assertEquals(replace.getString(R.string.please_input_you_ali_account), toast());
        type(replace.getWindow().getDecorView(), R.id.ali_account_edt, "other@example.com");
        tap(replace, R.id.btn_replace_next);
        assertEquals("账户不一致", toast());
        type(replace.getWindow().getDecorView(), R.id.ali_account_edt, "old@example.com");
        Activity bind = open(replace, R.id.btn_replace_next);
        assertTrue(bind instanceof BindAlipayActivity);
        assertEquals("更换支付宝", Host.text(bind.findViewById(R.id.title_tv)));
        type(bind.getWindow().getDecorView(), R.id.ali_account_edt, "new@example.com");
        // The name is still required on the replace path.
        tap(bind, R.id.submit_btn);
        assertEquals(bind.getString(R.string.please_input_your_name), toast());
        type(bind.getWindow().getDecorView(), R.id.name_edt, "李四");
        Activity back = open(bind, R.id.submit_btn);
        assertTrue(back instanceof WithdrawCrashActivity);
        assertEquals("new@example.com", Host.backend.user(anchor).f.get("ap"));
        // updateAp sends the previous account as old_account, and the backend now holds the new
        // one.
        assertEquals("old@example.com", last("api/User.Info/updateAp", anchor).get("old_account"));
    }

    /**
     * Share commission: an invitee (first log-in whose channel is the app user's invite code) sends a gift; 邀请好友 shows the invite
     * count and the commission, its 提现 link (welverex://withdrawCash) opens CommissionPickActivity, where the app's own checks, an
     * amount over the balance (refused) and one within it (paid out) go.
     */
    @Test
    public void shareCommissionPick() {
        String phone = phone();
        Activity main = my("1", phone, 0);
        String me = uid(phone);
        // The share withdrawal screen is reached with an Alipay account already bound through the
        // API.
        assertEquals("0", new Peer(me).post("api/User.Info/bindAlipay", Map.of("real_name", "王五", "account", "share@example.com")).get("code").getAsString());
        // Peer.firstLogin(me) creates a user invited by this app user, whose gifts earn the
        // inviter a share.
        Peer invitee = Peer.firstLogin(me);
        Host.backend.setCoins(invitee.uid, 2000);
        String[][] gifts = gifts(invitee);
        String[] dearest = gifts[gifts.length - 1];
        assertEquals("0", gift(invitee, "10001", dearest[0]).get("code").getAsString());
        long fen = Long.parseLong(dearest[1]); // 10% of the yuan value (10 coins = 1 yuan): a fen a coin
        // For example, a dearest price of 1500 gives 1500 fen, shown as "15.00".
        String earned = yuan(fen);

        Activity web = open(main, R.id.share_layout);
        assertTrue(web instanceof WebViewActivity);
        android.webkit.WebView view = web.findViewById(R.id.web_view);
        String page = WebPagesTest.fetch(shadowOf(view).getLastLoadedUrl());
        // The invite page must show one invitee, and both the total and today's earnings must
        // equal the share.
        assertTrue(page, page.contains("已邀请：1 人") && page.contains("累计邀请收益：" + earned + " 元") && page.contains("今日收益：" + earned + " 元"));
        // Takes the href of the 提现 link from the page HTML and hands it to the WebView client,
        // which opens CommissionPickActivity.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]+)\">提现</a>").matcher(page);
        assertTrue(page, link.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        Activity pick = Host.next(web);
        assertTrue(pick instanceof CommissionPickActivity);
        await("info", () -> Host.text(pick.findViewById(R.id.commission_total_tv)).equals(earned));
        View root = pick.getWindow().getDecorView();
        tap(pick, R.id.comfirm_btn);
        assertEquals("请输入提现金额", toast());
        // The app refuses an empty amount and "0" itself, so no withdrawShare call is made.
        type(root, R.id.sum_edit, "0");
        tap(pick, R.id.comfirm_btn);
        assertEquals("提现金额必须大于零", toast());
        assertTrue(calls("api/Wallet.Withdraw/withdrawShare", me).isEmpty());
        type(root, R.id.sum_edit, "20");
        // Typing 20 shows the maximum tip. The server then refuses the amount as over the balance
        // and leaves shareFen unchanged.
        assertTrue(pick.findViewById(R.id.input_tips_tv).isShown());
        assertEquals(pick.getString(R.string.draw_crash_max_tips), Host.text(pick.findViewById(R.id.input_tips_tv)));
        tap(pick, R.id.comfirm_btn);
        await("over the balance", () -> toast().equals("可提现金额不足"));
        assertEquals(fen, Host.backend.user(me).shareFen);
        type(root, R.id.sum_edit, "10");
        tap(pick, R.id.comfirm_btn);
        await("submitted", () -> toast().equals("提现申请已提交，请耐心等待"));
        // A withdrawal of 10 yuan takes 1000 fen from shareFen, and the screen shows the rest
        // formatted as yuan.
        assertEquals(fen - 1000, Host.backend.user(me).shareFen);
        String left = yuan(fen - 1000);
        await("balance refreshed", () -> pick.getString(R.string.withdraw_coin_sum, left).equals(Host.text(pick.findViewById(R.id.commission_can_pick))));
    }
}
