/* Part of the backend stand-in (see Backend): coin and VIP packages, unpaid orders, coin records, earnings and withdrawals. */
package server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import static server.Backend.*;

final class Wallet {
    static final long COINS_PER_YUAN = 10;
    /** An inviter's share commission: this percent of the yuan value of the coins each invitee spends (gifts, calls, ...). */
    static final long SHARE_PERCENT = 10;
    private final Backend b;
    final List<Map<String, Object>> packages = new ArrayList<>(), vipPackages = new ArrayList<>(), orders = new ArrayList<>(),
            coinLog = new ArrayList<>(), earnLog = new ArrayList<>(), withdrawals = new ArrayList<>();

    Wallet(Backend b) {
        this.b = b;
        b.on("api/Wallet.Recharge/package", q -> row("coin", q.me.coin, "wxpayReferer", b.base, "wxpay_referer", b.base, "list", packages));
        b.on("api/Wallet.Recharge/vipPackage", q -> {
            Map<String, Object> m = row("isVip", q.me.vip() ? "1" : "0", "is_vip", q.me.vip() ? "1" : "0", "is_svip", q.me.svip ? "1" : "0",
                    "vipExpireDate", q.me.vip() ? date(q.me.vipUntil) : "", "vip_expire_date", q.me.vip() ? date(q.me.vipUntil) : "",
                    "note", "会员开通后立即生效，到期自动失效", "wxpayReferer", b.base, "wxpay_referer", b.base, "list", vipPackages);
            List<Map<String, Object>> priv = List.of(row("icon", b.files.image("vip/1.png", 0xFFC107), "text", "匹配优先"),
                    row("icon", b.files.image("vip/2.png", 0xFF5722), "text", "私信半价"), row("icon", b.files.image("vip/3.png", 0x795548), "text", "查看同城"));
            m.put("vipPrivileges", priv); m.put("vip_privileges", priv);
            return m;
        });
        b.on("api/Wallet.Recharge/rechargeCoin", q -> pay(order(q.me, q.need("package_id"), false, q.s("pay_type"))));
        b.on("api/Wallet.Recharge/rechargeVip", q -> pay(order(q.me, q.need("package_id"), true, q.s("pay_type"))));
        b.on("api/wallet.recharge/scrollRechargeRecord", q -> list(orders.stream().filter(o -> "1".equals(o.get("status"))).limit(20)
                .map(o -> row("nickname", b.users.get(o.get("uid")).nickname(), "type", o.get("vip"), "desc", o.get("title"))).toList()));
        b.on("api/Wallet.Recharge/coin", q -> page(mine(coinLog, q.me), q));
        b.on("api/Wallet.Withdraw/commission", q -> page(mine(earnLog, q.me), q));
        b.on("api/Wallet.Withdraw/diamond", q -> page(mine(earnLog, q.me, "anchor"), q));
        b.on("api/Wallet.Withdraw/income", q -> page(mine(earnLog, q.me, "anchor"), q));
        b.on("api/Wallet.Withdraw/withdrawLog", q -> page(mine(withdrawals, q.me), q));
        b.on("api/Wallet.Withdraw/getInfo", q -> row("real_name", q.me.get("ap_real_name"), "ap", q.me.get("ap"), "commission", money(q.me.commissionFen),
                "diamond", q.me.diamond, "min_withdraw", "100", "invite_num", invited(q.me), "total_withdraw", money(fen(mine(withdrawals, q.me, "anchor"))),
                "invite_commission", shareInfo(q.me).get("invite_commission"), "note", "每次提现不少于100元，1-3个工作日到账"));
        b.on("api/Wallet.Withdraw/getShareCommissionInfo", q -> row("real_name", q.me.get("ap_real_name"), "ap", q.me.get("ap"),
                "commission", money(q.me.shareFen), "min_withdraw", "10", "total_commission", money(fen(mine(earnLog, q.me, "share"))),
                "note", "邀请收益满10元可提现"));
        b.on("api/wallet.withdraw/shareIncomeRecord", q -> { Map<String, Object> m = shareInfo(q.me); m.putAll(page(mine(earnLog, q.me, "share"), q)); return m; });
        b.on("api/Wallet.Withdraw/withdraw", q -> row("commission", money(q.me.commissionFen = withdraw(q, q.me.commissionFen, 10000, "anchor"))));
        b.on("api/Wallet.Withdraw/withdrawShare", q -> row("commission", money(q.me.shareFen = withdraw(q, q.me.shareFen, 1000, "share"))));
    }

    void seed() {
        int[][] coins = {{60, 6}, {300, 30}, {980, 98}, {2980, 298}, {5880, 588}};
        for (int[] c : coins) {
            String id = b.id();
            packages.add(row("id", id, "_request_id", id, "coin", c[0], "money", c[1], "desc", c[0] + "金币", "tag", c[1] >= 298 ? "热门" : "",
                    "icon_url", b.files.image("coin/" + c[0] + ".png", 0xFFD54F), "vip_desc", "会员加赠" + c[0] / 10 + "金币", "bonus", c[0] / 10));
        }
        Object[][] vips = {{"月度会员", 0, 30, 38, 30}, {"季度会员", 0, 88, 114, 90}, {"超级会员", 1, 198, 298, 30}};
        for (Object[] v : vips) {
            String id = b.id();
            vipPackages.add(row("id", id, "_request_id", id, "title", v[0], "type", v[1], "money", v[2], "original_price", v[3],
                    "everyday_price", String.format(Locale.ROOT, "%.2f", (int) v[2] / (double) (int) v[4]), "days", v[4],
                    "desc", v[4] + "天", "tag", (int) v[1] == 1 ? "尊享" : ""));
        }
    }

    /** A new unpaid order for a coin or VIP package; nothing here ever marks it paid. */
    Map<String, Object> order(User me, String packageId, boolean vip, String payType) {
        Map<String, Object> p = (vip ? vipPackages : packages).stream().filter(x -> x.get("id").equals(packageId)).findFirst()
                .orElseThrow(() -> new Fail("1", "套餐不存在"));
        if (!Set.of("2", "3", "h5").contains(payType)) throw new Fail("1", "不支持的支付方式");
        String no = new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + b.id();
        Map<String, Object> o = row("order_no", no, "uid", me.uid, "package_id", packageId, "vip", vip ? "1" : "0",
                "title", vip ? p.get("title") : p.get("desc"), "money", p.get("money"), "pay_type", payType, "status", "0", "create_at", now());
        orders.add(0, o);
        return o;
    }

    /** The order data the app hands to its pay SDK: WeChat PayReq fields or an Alipay order string. */
    private Map<String, Object> pay(Map<String, Object> o) {
        String no = (String) o.get("order_no"), ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = UUID.randomUUID().toString().replace("-", "");
        if ("2".equals(o.get("pay_type"))) {
            Map<String, Object> w = row("appid", "wx5d1e0a4c3b2f7a90", "partnerid", "1600000001", "prepayid", "wx" + no,
                    "packageValue", "Sign=WXPay", "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
            // WeChat Pay keys this uppercase MD5 sign with the merchant's API key; this stub puts
            // the server's base URL after "&key=" instead, so the sign matches only this backend's
            // own computation.
            w.put("sign", md5("appid=" + w.get("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1600000001&prepayid=wx" + no
                    + "&timestamp=" + ts + "&key=" + b.base).toUpperCase(Locale.ROOT));
            return row("order_no", no, "url", w);
        }
        String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + o.get("money") + "\",\"subject\":\"" + o.get("title") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String s = "app_id=2021000000000001&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                + enc(b.base + "/api/pay/notify") + "&sign_type=RSA2&timestamp=" + enc(now()) + "&version=1.0";
        // The string declares sign_type=RSA2, which for Alipay means an RSA signature over SHA-256
        // made with a private key; this stub appends only the URL-encoded MD5 hex digest of the
        // unsigned string.
        return row("order_no", no, "url", s + "&sign=" + enc(md5(s)));
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", x));
            return h.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    /** Coin change on a user's account detail list; coins spent earn the inviter's share commission. */
    void record(User u, long delta, String note) {
        String id = b.id();
        coinLog.add(0, row("id", id, "_request_id", id, "requestId", id, "uid", u.uid, "coin", delta, "money", delta, "note", note,
                "type", delta < 0 ? "1" : "0", "create_at", now(), "createAt", now()));
        if (delta < 0) share(u, -delta, note);
    }

    /** An invitee's spend: the inviter's share commission grows by SHARE_PERCENT of its yuan value, a "share" row of earnLog. */
    private void share(User u, long coins, String note) {
        User by = b.users.get(u.inviter);
        long fen = coins * 100 / COINS_PER_YUAN * SHARE_PERCENT / 100;
        if (by == null || fen <= 0) return;
        by.shareFen += fen;
        String id = b.id();
        earnLog.add(0, row("id", id, "_request_id", id, "requestId", id, "uid", by.uid, "kind", "share", "from", u.uid, "diamond", 0,
                "commission", money(fen), "money", money(fen), "recharge_coin", coins, "rechaege_vip", "0", "num", 1, "date", date(System.currentTimeMillis()),
                "note", "邀请收益：" + u.nickname() + " " + note, "withdraw_status", "", "create_at", now(), "createAt", now()));
    }

    /** Invitees (users whose first log-in named u's invite code), total and today's share commission, counted from the records. */
    Map<String, Object> shareInfo(User u) {
        String today = date(System.currentTimeMillis());
        List<Map<String, Object>> earned = mine(earnLog, u, "share");
        return row("invite_num", invited(u), "invite_commission", money(fen(earned)),
                "today_commission", money(fen(earned.stream().filter(r -> today.equals(r.get("date"))).toList())));
    }
    private long invited(User u) { return b.users.values().stream().filter(x -> u.uid.equals(x.inviter)).count(); }

    /** Coins spent on an anchor become her diamonds and commission (COINS_PER_YUAN coins = 1 yuan). */
    void earn(User u, long coins, String note) {
        if (coins <= 0) return;
        long fen = coins * 100 / COINS_PER_YUAN;
        u.diamond += coins;
        u.commissionFen += fen;
        String id = b.id();
        earnLog.add(0, row("id", id, "_request_id", id, "requestId", id, "uid", u.uid, "kind", "anchor", "diamond", coins, "commission", money(fen),
                "money", money(fen), "note", note, "withdraw_status", "", "create_at", now(), "createAt", now()));
    }

    private long withdraw(Req q, long balance, long minFen, String kind) {
        long fen;
        try { fen = new BigDecimal(q.need("money")).movePointRight(2).longValueExact(); }
        catch (ArithmeticException | NumberFormatException e) { throw new Fail("1", "请输入正确的金额"); }
        if (q.me.get("ap").isEmpty()) throw new Fail("1", "请先绑定支付宝");
        if (fen <= 0) throw new Fail("1", "提现金额必须大于零");
        if (fen < minFen) throw new Fail("1", "提现金额不能少于" + money(minFen) + "元");
        if (fen > balance) throw new Fail("1", "可提现金额不足");
        String id = b.id();
        withdrawals.add(0, row("id", id, "_request_id", id, "requestId", id, "uid", q.me.uid, "kind", kind, "money", money(fen),
                "commission", money(fen), "diamond", 0, "withdraw_status", "0", "note", "提现到支付宝 " + q.me.get("ap"), "create_at", now(), "createAt", now()));
        return balance - fen;
    }

    /** The sum of the rows' money, in fen. */
    private static long fen(List<Map<String, Object>> rows) {
        return rows.stream().mapToLong(r -> new BigDecimal((String) r.get("money")).movePointRight(2).longValue()).sum();
    }

    /** u's rows of a kind. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, User u, String kind) {
        return mine(rows, u).stream().filter(r -> kind.equals(r.get("kind"))).toList();
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, User u) {
        return rows.stream().filter(r -> u.uid.equals(r.get("uid"))).toList();
    }
}
