/* Part of the backend stand-in (see Backend): accounts, profiles, relations, media and home feeds. */
package server;

import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

import static server.Backend.*;

final class Users {
    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] STAR_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final Set<String> EDITABLE = Set.of("sex", "page_cover", "birthday", "avatar", "nickname", "handheld_photo",
            "profession", "hobby", "phone", "province", "city", "text_signature");
    private final Backend b;
    private long uidSeq = 30000;
    final List<Map<String, Object>> follows = new ArrayList<>(), blacks = new ArrayList<>(), visits = new ArrayList<>(),
            albums = new ArrayList<>(), videos = new ArrayList<>(), feedbacks = new ArrayList<>(), notices = new ArrayList<>(),
            banners = new ArrayList<>();
    private final Map<String, List<String>> meets = new HashMap<>();
    private final Map<String, Long> meetNext = new HashMap<>();
    private final Set<String> coupons = new HashSet<>();

    Users(Backend b) {
        this.b = b;
        b.open("api/User.Account/getphonecode", this::phoneCode);
        b.open("api/User.Account/loginByPhone", this::loginByPhone);
        b.open("api/User.Account/loginByThird", this::loginByThird);
        b.on("api/User.Account/logout", q -> { b.tokens.values().removeIf(q.me.uid::equals); q.me.f.put("online_status", "0"); return null; });
        b.on("api/user.account/cancellation", q -> { q.me.cancelled = true; b.tokens.values().removeIf(q.me.uid::equals); return null; });
        b.on("api/User.Account/bindPhone", this::bindPhone);
        b.on("api/User.Info/getConfig", q -> config(q.me));
        b.on("api/User.Info/getInfo", q -> { User t = q.to(); if (t != q.me) visit(q.me, t); return info(q.me, t); });
        b.on("api/User.Info/update", this::update);
        b.on("api/User.Info/recommendList", q -> list(b.users.values().stream().filter(u -> u.anchor() && !u.cancelled && u.get("tags").split(",").length >= 3)
                .sorted(Comparator.comparingLong((User u) -> -u.diamond)).limit(6)
                .map(u -> { Map<String, Object> m = u.base(); m.put("tags", List.of(u.get("tags").split(","))); return m; }).toList()));
        b.on("api/User.Info/search", q -> { String k = q.need("keywords");
            return page(b.users.values().stream().filter(u -> !u.cancelled && u != q.me && (u.uid.equals(k) || u.nickname().contains(k)))
                    .map(u -> fan(q.me, u, Long.parseLong(u.uid))).sorted(Comparator.comparing((Map<String, Object> m) -> -Long.parseLong((String) m.get("_request_id")))).toList(), q); });
        b.on("api/User.Info/setworkstatus", q -> { q.me.f.put("work_status", q.need("status"));
            return row("workStatus", q.me.get("work_status"), "work_status", q.me.get("work_status")); });
        b.on("api/User.Info/addvoicesignature", q -> { q.me.f.put("voice_signature", q.need("voice_signature"));
            q.me.f.put("voice_signature_time", q.s("voice_signature_time")); q.me.f.put("voice_signature_status", "2");
            return row("voice_signature_status", "2"); });
        b.on("api/User.Info/delVoiceSignature", q -> { q.me.f.put("voice_signature", ""); q.me.f.put("voice_signature_time", "");
            q.me.f.put("voice_signature_status", "0"); return row("voice_signature_status", "0"); });
        b.on("api/User.Info/feedback", q -> { feedbacks.add(row("uid", q.me.uid, "content", q.need("content"), "images", q.s("images"),
                "contact", q.s("contact"), "create_at", now())); return null; });
        b.on("api/User.Info/bindAlipay", q -> { q.me.f.put("ap_real_name", q.need("real_name")); q.me.f.put("ap", q.need("account")); return null; });
        b.on("api/User.Info/updateAp", q -> {
            if (!q.me.get("ap").equals(q.s("old_account"))) throw new Fail("1", "原支付宝账号不正确");
            q.me.f.put("ap", q.need("new_account")); if (!q.s("real_name").isEmpty()) q.me.f.put("ap_real_name", q.s("real_name")); return null; });
        b.on("api/User.Anchor/setPrice", this::setPrice);
        b.on("api/User.Attention/add", q -> { User t = q.user("to_uid"); if (t == q.me) throw new Fail("1", "不能关注自己");
            if (!follows(q.me, t)) { follows.add(0, row("id", b.id(), "uid", q.me.uid, "to", t.uid));
                b.chat.system(t, q.me.nickname() + " 关注了你", "去看看", "welverex://attention", row("from_uid", q.me.uid)); }
            return row("fans_count", count(follows, "to", t.uid)); });
        b.on("api/User.Attention/del", q -> { User t = q.user("to_uid"); follows.removeIf(r -> r.get("uid").equals(q.me.uid) && r.get("to").equals(t.uid));
            return row("fans_count", count(follows, "to", t.uid)); });
        b.on("api/User.Attention/lists", q -> page(rel(q.me, follows, "uid", "to"), q));
        b.on("api/User.Attention/fans", q -> page(rel(q.me, follows, "to", "uid"), q));
        b.on("api/User.Black/add", q -> { User t = q.user("to_uid"); if (!blocked(q.me, t)) blacks.add(0, row("id", b.id(), "uid", q.me.uid, "to", t.uid)); return null; });
        b.on("api/User.Black/del", q -> { blacks.removeIf(r -> r.get("uid").equals(q.me.uid) && r.get("to").equals(q.s("to_uid"))); return null; });
        b.on("api/User.Black/lists", q -> page(rel(q.me, blacks, "uid", "to"), q));
        b.on("api/User.Visitor/lists", q -> page(rel(q.me, visits, "to", "uid").stream().map(m -> { m.put("onlineStatus", m.get("online_status")); return m; }).toList(), q));
        b.on("api/user.Visitor/meet", this::meet);
        b.on("api/User.Album/add", q -> { Map<String, Object> r = media(albums, q.me, "image_url", q.need("image_url"));
            r.put("album_status", "1"); r.put("check_status", "2"); return r; });
        b.on("api/User.Album/del", q -> del(albums, q));
        b.on("api/User.Album/lists", q -> page(shown(owned(albums, q.to()), q, "album_status"), q));
        b.on("api/User.Video/add", q -> { Map<String, Object> r = media(videos, q.me, "video_url", q.need("video_url"));
            put(r, "image_url", q.s("image_url")); put(r, "video_time", q.s("video_time")); r.put("video_status", "1"); r.put("check_status", "2");
            return row("a", r.get("id"), "id", r.get("id")); });
        b.on("api/User.Video/del", q -> del(videos, q));
        b.on("api/User.Video/lists", q -> page(shown(owned(videos, q.to()), q, "video_status"), q));
        b.on("api/User.Wx/add", q -> { q.me.f.put("wx", q.need("wx")); q.me.f.put("wx_status", "2"); return null; });
        b.on("api/User.Wx/unlock", q -> { User t = q.user("to_uid"); return row("coin", unlockWx(q.me, t), "wx", t.get("wx")); });
        b.on("api/Home.Avatar/lists", q -> page(b.users.values().stream().filter(u -> u.anchor() && !u.cancelled && ("1".equals(q.s("type")) == "1".equals(u.get("quality_anchor"))))
                .map(u -> row("_request_id", u.uid, "url", u.get("avatar"), "city", u.get("city"), "uid", u.uid)).sorted(DESC).toList(), q));
        b.on("api/Home.avatar/tips", q -> row("tips", b.users.values().stream().filter(u -> u.anchor() && !u.cancelled)
                .map(u -> u.nickname() + " 正在等待视频匹配").toList()));
        b.on("api/Home.banner/lists", q -> page(banners, q));
        b.on("api/Home.Citywide/lists", q -> page(nearby(q, true), q));
        b.on("api/Home.Citywide/userLists", q -> page(nearby(q, false), q));
        b.on("api/Home.Citywide/checkVip", q -> { if (!q.me.anchor() && !q.me.vip()) throw new Fail("1010", "开通会员即可查看同城主播"); return row("uid", q.me.uid); });
        b.on("api/Home.notice/lists", q -> row("can_off", "1", "list", notices.stream().filter(n -> n.get("cate").equals(q.s("cate"))).toList()));
        b.on("api/Home.Novice/getGuidance", q -> { String s = q.me.guided || q.me.anchor() ? "1" : "0"; q.me.guided = true; return row("status", s); });
        b.on("api/Home.Novice/useCoupon", q -> { if (!coupons.add(q.me.uid)) throw new Fail("1", "新人券已使用"); return null; });
    }

    void seed() {
        User cs = create("10000", "1", "", "官方客服", true);
        cs.f.put("text_signature", "有问题随时找我");
        Object[][] anchors = {{"13800000001", "小雨", "杭州", "0", "1", "50", "30", "xiaoyu_88", 0xE91E63},
                {"13800000002", "Lily", "上海", "1", "0", "80", "40", "lily_sh", 0x9C27B0}, {"13800000003", "晴晴", "北京", "0", "0", "40", "20", "", 0xFF9800}};
        int n = 0;
        for (Object[] a : anchors) {
            User u = create(String.valueOf(10001 + n++), "2", (String) a[0], (String) a[1], true);
            u.f.put("city", (String) a[2]); u.f.put("overseas_anchors", (String) a[3]); u.f.put("quality_anchor", (String) a[4]);
            u.f.put("video_coin", (String) a[5]); u.f.put("voice_coin", (String) a[6]); u.f.put("wx", (String) a[7]);
            u.f.put("wx_status", ((String) a[7]).isEmpty() ? "0" : "2"); u.f.put("wx_coin", "100"); u.f.put("birthday", "1998-05-12");
            u.f.put("online_status", "1"); u.f.put("text_signature", "来聊天吧~"); u.f.put("tags", "温柔,爱笑,会唱歌");
            u.f.put("avatar", b.files.image("avatar/" + u.uid + ".png", (int) a[8]));
            u.f.put("page_cover", b.files.image("cover/" + u.uid + ".png", (int) a[8] ^ 0x202020));
            u.f.put("voice_signature_status", "0"); u.lat = 30.27 + n * 0.01; u.lng = 120.15;
            for (int i = 0; i < 2; i++) media(albums, u, "image_url", b.files.image("album/" + u.uid + "_" + i + ".png", (int) a[8] + i * 0x1111))
                    .putAll(row("album_status", i == 0 ? "1" : "0", "check_status", "1"));
            Map<String, Object> v = media(videos, u, "video_url", b.files.put("video/" + u.uid + ".mp4", new byte[64], "video/mp4"));
            v.putAll(row("image_url", u.get("page_cover"), "video_time", "15", "video_status", "1", "check_status", "1"));
        }
        Object[][] people = {{"13900000001", "阿杰", 1000L, false}, {"13900000002", "大伟", 30L, false}, {"13900000003", "小明", 5000L, true}};
        n = 0;
        for (Object[] p : people) {
            User u = create(String.valueOf(20001 + n++), "1", (String) p[0], (String) p[1], true);
            u.coin = (long) p[2]; if ((boolean) p[3]) u.vipUntil = System.currentTimeMillis() + 30L * 86400000;
            u.f.put("sex", "1"); u.f.put("city", "杭州"); u.f.put("birthday", "1992-10-01"); u.lat = 30.26; u.lng = 120.16;
            u.f.put("avatar", b.files.image("avatar/" + u.uid + ".png", 0x2196F3 + (int) u.coin));
        }
        String[] cates = {"匹配页公告：文明聊天，共建绿色社区", "私聊公告：请勿轻信站外交易", "充值公告：充值即时到账", "会员公告：会员尊享专属特权", "收益公告：每周二结算提现"};
        for (int i = 0; i < cates.length; i++) { String id = b.id(); notices.add(row("_request_id", id, "id", id, "cate", i, "content", cates[i], "title", cates[i], "url", "")); }
        banners.add(row("_request_id", b.id(), "bannerType", "1", "banner_type", "1", "url", b.base + "/welfare/", "bannerUrl", b.files.image("banner/1.png", 0x3F51B5), "banner_url", b.files.image("banner/1.png", 0x3F51B5)));
        banners.add(row("_request_id", b.id(), "bannerType", "0", "banner_type", "0", "url", "", "bannerUrl", b.files.image("banner/2.png", 0x009688), "banner_url", b.files.image("banner/2.png", 0x009688)));
    }

    User create(String type, String phone, String nickname, boolean complete) { return create(String.valueOf(++uidSeq), type, phone, nickname, complete); }
    User create(String uid, String type, String phone, String nickname, boolean complete) {
        User u = new User(uid);
        for (String k : List.of("avatar", "page_cover", "sex", "birthday", "profession", "hobby", "province", "city", "text_signature",
                "voice_signature", "voice_signature_time", "wx", "ap", "ap_real_name", "tags", "handheld_photo"))
            u.f.put(k, "");
        u.f.putAll(Map.of("nickname", nickname, "phone", phone, "user_type", type, "level", "1", "star_level", "0", "voice_signature_status", "0",
                "wx_status", "0", "wx_coin", "0", "work_status", "0", "online_status", "0"));
        u.f.putAll(Map.of("anchor_type", "0", "quality_anchor", "0", "overseas_anchors", "0", "auth_status", type.equals("2") ? "1" : "0",
                "video_coin", type.equals("2") ? "50" : "", "voice_coin", type.equals("2") ? "30" : "", "sex", type.equals("2") ? "2" : "1"));
        u.complete = complete;
        b.users.put(u.uid, u);
        b.chat.welcome(u);
        return u;
    }
    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        b.tokens.put(t, u.uid);
        u.f.put("online_status", "1");
        return t;
    }

    private Object phoneCode(Req q) {
        String phone = q.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("1", "手机号错误");
        String code = String.format("%06d", b.rnd.nextInt(1_000_000));
        b.smsCodes.put(phone, code);
        // The code only goes to standard output; this stub sends no SMS, so the console is the
        // only place the six-digit code can be read.
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(Req q, String phone) {
        if (!q.s("code").equals(b.smsCodes.get(phone)) || q.s("code").isEmpty()) throw new Fail("1", "验证码错误");
        b.smsCodes.remove(phone);
    }

    private Object loginByPhone(Req q) {
        String phone = q.need("phone");
        if (!q.s("code").equals(b.smsCodes.get(phone)) || q.s("code").isEmpty()) throw new Fail("1", "验证码错误");
        User u = account(q, x -> phone.equals(x.get("phone")), () -> create("1", phone, "", false));
        b.smsCodes.remove(phone);
        return login(u);
    }

    private Object loginByThird(Req q) {
        String key = q.need("type") + ":" + q.need("openid");
        if (q.s("access_token").isEmpty()) throw new Fail("1", "授权失败");
        User u = account(q, x -> key.equals(x.third), () -> {
            User n = create("1", "", (q.s("type").equals("0") ? "微信用户" : q.s("type").equals("1") ? "QQ用户" : "微博用户") + (b.users.size() + 1), true);
            n.third = key; return n;
        });
        return login(u);
    }

    /** The live account matching, or (after 1028 and handle=old/new) the cancelled one restored or a new one (an invitee when the channel names an invite code). */
    private User account(Req q, java.util.function.Predicate<User> match, java.util.function.Supplier<User> make) {
        User live = b.find(x -> !x.cancelled && match.test(x));
        if (live != null) return live;
        User gone = b.find(x -> x.cancelled && match.test(x));
        if (gone != null) {
            switch (q.s("handle")) {
                case "old": gone.cancelled = false; return gone;
                case "new": gone.f.put("phone", ""); gone.third = ""; break;
                default: throw new Fail("1028", "该账号已注销，可恢复原账号或注册新账号");
            }
        }
        User n = make.get(), by = b.users.get(cookies(q.ex).get("channel"));
        if (by != null && by != n && !by.cancelled) n.inviter = by.uid; // the app's channel (app_channel) names an invite code: n is by's invitee
        return n;
    }

    private Map<String, Object> login(User u) {
        Map<String, Object> m = info(u, u);
        m.put("token", newToken(u));
        return m;
    }

    private Object bindPhone(Req q) {
        String phone = q.need("phone");
        checkCode(q, phone);
        User other = b.find(x -> !x.cancelled && phone.equals(x.get("phone")));
        if (other != null && other != q.me) throw new Fail("1", "该手机号已绑定其他账号");
        q.me.f.put("phone", phone);
        return null;
    }

    private Object update(Req q) {
        User me = q.me;
        String nick = q.p.get("nickname");
        if (nick != null) {
            nick = nick.trim();
            String n = nick;
            if (n.isEmpty() || n.length() > 12) throw new Fail("1006", "昵称需为1-12个字");
            if (b.find(x -> x != me && !x.cancelled && n.equals(x.nickname())) != null) throw new Fail("1006", "该昵称已被使用");
        }
        String phone = q.s("phone");
        if (!phone.isEmpty() && b.find(x -> x != me && !x.cancelled && phone.equals(x.get("phone"))) != null) throw new Fail("1", "该手机号已绑定其他账号");
        if ("1".equals(q.s("handheld_photo"))) {
            for (String k : List.of("nickname", "profession", "hobby", "phone"))
                if (q.s(k).isEmpty()) throw new Fail("1", "请完善资料后提交");
            me.complete = true;
            me.f.put("user_type", "2");
            me.f.put("auth_status", "1");
            if (me.get("video_coin").isEmpty()) { me.f.put("video_coin", "50"); me.f.put("voice_coin", "30"); }
        }
        for (Map.Entry<String, String> e : q.p.entrySet())
            if (EDITABLE.contains(e.getKey()) && !e.getKey().equals("handheld_photo")) me.f.put(e.getKey(), e.getValue().trim());
        return info(me, me);
    }

    private Object setPrice(Req q) {
        if (!q.me.anchor()) throw new Fail("1", "仅主播可设置报价");
        String[] range = (q.s("type").equals("1") ? "10-100" : "20-200").split("-");
        int coin = q.n("coin", -1);
        if (coin < Integer.parseInt(range[0]) || coin > Integer.parseInt(range[1])) throw new Fail("1", "报价超出范围");
        String key = q.s("type").equals("1") ? "voice_coin" : "video_coin";
        q.me.f.put(key, String.valueOf(coin));
        return row(key, coin);
    }

    Map<String, Object> config(User me) {
        // oss_endpoint by host name: for an IP endpoint the OSS SDK sends the Host header of ClientConfiguration's
        // ipWithHeader, which the app never sets (null -> the upload fails)
        Map<String, Object> m = row("custom_service", "10000", "official_accounts", "welverex_official", "custom_user_wx", "welverex_kf",
                "custom_anchor_wx", "welverex_anchor", "oss_host", b.files.host(), "oss_bucket", Files.BUCKET, "oss_endpoint", b.base.replace("127.0.0.1", "localhost"),
                "pay_type", b.payType, "video_coin", "50", "video_coin_vip", "40", "voice_coin", "30", "quality_match_coin", "80",
                "quality_match_vip", "60", "overseas_video_coin", "100", "overseas_video_coin_vip", "80", "default_message_coin", "2",
                "vip_message_coin", "1", "coin_ratio", "10", "call_video_range", "20-200", "call_voice_range", "10-100",
                "match_cancel_time", "10", "match_timeout", "60", "live_close_time", "5", "skip_guide", "0");
        m.putAll(row("room_tip", "请文明聊天，严禁涉黄涉政", "text_check_wx", "花费金币查看对方微信", "android_state", b.androidState, "ios_state", "0",
                "game_anchor_id", "", "game_room_id", "", "compete_guard_coin", "100", "group_chat_default_gift", "1",
                "group_chat_notice", "派对房间请文明发言", "group_chat_notice_url", b.base + "/welfare/", "novice_pop_list", List.of("30", "60"),
                "is_new_user", isNew(me) ? "1" : "0", "bind_phone_toast", me.get("phone").isEmpty() ? "1" : "0",
                "upgrade", b.upgrade));
        return m;
    }

    boolean isNew(User u) { return b.rooms.callCount(u.uid) == 0 && System.currentTimeMillis() - u.created < 86400000L; }

    /** The full profile (UserInfoBean) of u as seen by me. */
    Map<String, Object> info(User me, User u) {
        boolean self = me == u;
        Map<String, Object> m = new LinkedHashMap<>(u.f);
        m.remove("tags");
        if (!self) { m.remove("ap"); m.remove("ap_real_name"); m.put("phone", ""); }
        boolean bought = self || u.wxBought.contains(me.uid);
        m.put("wx", bought || u.get("wx").isEmpty() ? u.get("wx") : "******");
        int age = age(u.get("birthday"));
        m.putAll(row("uid", u.uid, "is_vip", u.vip() ? "1" : "0", "is_svip", u.svip ? "1" : "0",
                "vip_expire", u.vip() ? u.vipUntil / 1000 : 0, "vip_expire_date", u.vip() ? date(u.vipUntil) : "",
                "coin", self ? u.coin : 0, "commission", self ? money(u.commissionFen) : "0.00", "diamond", self ? u.diamond : 0,
                "age", age < 0 ? "" : age, "constellation", star(u.get("birthday")), "relation_attention", follows(me, u) ? "1" : "0",
                "relation_black", blocked(me, u) ? "1" : "0", "attention_count", count(follows, "uid", u.uid), "fans_count", count(follows, "to", u.uid),
                "album_count", owned(albums, u).size(), "video_count", owned(videos, u).size(), "wx_buy", bought ? "1" : "0",
                "audit_nickname", "0", "audit_avatar", "0", "audit_page_cover", "0", "audit_text_signature", "0", "level_percent", "0",
                "recharge_total", "0.00", "call_num", b.rooms.callCount(u.uid), "is_new_user", isNew(u) ? "1" : "0", "auth_remark", ""));
        return m;
    }

    static int age(String birthday) {
        try { return LocalDate.parse(birthday).until(LocalDate.now()).getYears(); } catch (RuntimeException e) { return -1; }
    }
    static String star(String birthday) {
        try { LocalDate d = LocalDate.parse(birthday); int i = d.getMonthValue() - 1; return STARS[d.getDayOfMonth() < STAR_DAYS[i] ? i : i + 1]; }
        catch (RuntimeException e) { return ""; }
    }

    boolean follows(User a, User t) { return follows.stream().anyMatch(r -> r.get("uid").equals(a.uid) && r.get("to").equals(t.uid)); }
    boolean blocked(User a, User t) { return blacks.stream().anyMatch(r -> r.get("uid").equals(a.uid) && r.get("to").equals(t.uid)); }
    static long count(List<Map<String, Object>> rows, String k, String v) { return rows.stream().filter(r -> r.get(k).equals(v)).count(); }

    /** The other side of each relation row of uid, as FansBean/BlackListBean rows. */
    private List<Map<String, Object>> rel(User me, List<Map<String, Object>> rows, String k, String other) {
        return rows.stream().filter(r -> r.get(k).equals(me.uid) && b.users.containsKey(r.get(other)))
                .map(r -> fan(me, b.users.get(r.get(other)), Long.parseLong((String) r.get("id")))).toList();
    }
    Map<String, Object> fan(User me, User u, long cursor) {
        Map<String, Object> m = u.base();
        m.putAll(row("id", u.uid, "_request_id", cursor, "requestId", cursor, "intimacy", Math.min(5, b.chat.intimacy(me.uid, u.uid)),
                "online_status", u.get("online_status"), "quality_anchor", u.get("quality_anchor")));
        return m;
    }

    private void visit(User me, User t) {
        visits.removeIf(r -> r.get("uid").equals(me.uid) && r.get("to").equals(t.uid));
        visits.add(0, row("id", b.id(), "uid", me.uid, "to", t.uid, "time", System.currentTimeMillis()));
    }

    private Object meet(Req q) {
        User me = q.me;
        String key = me.uid + "/" + q.s("overseas_anchors");
        long now = System.currentTimeMillis(), next = meetNext.getOrDefault(key, 0L);
        List<String> ids = meets.get(key);
        if (ids == null || !"1".equals(q.s("meet")) && now >= next) {
            List<User> pool = b.users.values().stream().filter(u -> u.anchor() != me.anchor() && !u.cancelled && !u.uid.equals("10000")
                    && (q.s("overseas_anchors").isEmpty() || q.s("overseas_anchors").equals(u.get("overseas_anchors")))).collect(Collectors.toList());
            Collections.shuffle(pool, b.rnd);
            ids = pool.stream().limit(q.rows()).map(u -> u.uid).toList();
            meets.put(key, ids);
            meetNext.put(key, next = now + 300_000);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            User u = b.users.get(id);
            Map<String, Object> m = info(me, u);
            m.putAll(row("anchorType", u.get("anchor_type"), "workStatus", u.get("work_status"), "onlineStatus", u.get("online_status")));
            out.add(m);
        }
        return row("list", out, "meetTime", Math.max(0, (next - now) / 1000), "meet_time", Math.max(0, (next - now) / 1000));
    }

    private List<Map<String, Object>> nearby(Req q, boolean anchors) {
        double lat = dbl(q, "lat"), lng = dbl(q, "lng");
        return b.users.values().stream().filter(u -> u.anchor() == anchors && !u.cancelled && u != q.me && !u.uid.equals("10000")).map(u -> {
            Map<String, Object> m = u.base();
            double km = lat == 0 && lng == 0 || u.lat == 0 ? -1 : Math.hypot(u.lat - lat, (u.lng - lng) * Math.cos(Math.toRadians(lat))) * 111.2;
            m.putAll(row("_request_id", u.uid, "page_cover", u.get("page_cover").isEmpty() ? u.get("avatar") : u.get("page_cover"),
                    "online_status", u.get("online_status"), "quality_anchor", u.get("quality_anchor"),
                    "distance", km < 0 ? "" : km < 1 ? "<1km" : String.format(Locale.ROOT, "%.1fkm", km)));
            return m;
        }).sorted(DESC).toList();
    }
    private static double dbl(Req q, String k) {
        String ck = q.ex.getRequestHeaders().getFirst("Cookie");
        if (ck != null) for (String part : ck.split(";")) if (part.trim().startsWith(k + "="))
            try { return Double.parseDouble(part.trim().substring(k.length() + 1)); } catch (NumberFormatException e) { return 0; }
        return 0;
    }

    static final Comparator<Map<String, Object>> DESC = Comparator.comparing((Map<String, Object> m) -> -Long.parseLong(String.valueOf(m.get("_request_id"))));

    private Map<String, Object> media(List<Map<String, Object>> rows, User u, String k, String url) {
        String id = b.id();
        Map<String, Object> r = row("id", id, "_request_id", id, "uid", u.uid, k, url);
        rows.add(0, r);
        return r;
    }
    /** Private items (status "0") show unlocked ("1") to their owner and to VIPs. */
    private static List<Map<String, Object>> shown(List<Map<String, Object>> rows, Req q, String k) {
        boolean all = q.to() == q.me || q.me.vip();
        return rows.stream().map(r -> { Map<String, Object> m = new LinkedHashMap<>(r); if (all) m.put(k, "1"); return m; }).toList();
    }
    private static List<Map<String, Object>> owned(List<Map<String, Object>> rows, User u) {
        return rows.stream().filter(r -> r.get("uid").equals(u.uid)).toList();
    }
    private Object del(List<Map<String, Object>> rows, Req q) {
        List<String> ids = List.of(q.need("id").split(","));
        int before = rows.size();
        rows.removeIf(r -> r.get("uid").equals(q.me.uid) && ids.contains(r.get("id")));
        return row("count", before - rows.size());
    }

    long unlockWx(User me, User t) {
        if (t.get("wx").isEmpty() || !"2".equals(t.get("wx_status"))) throw new Fail("1", "对方暂未设置微信");
        if (!t.wxBought.contains(me.uid) && me != t) {
            long price = Long.parseLong(t.get("wx_coin").isEmpty() ? "0" : t.get("wx_coin"));
            b.spend(me, price);
            b.wallet.earn(t, price, "查看微信");
            b.wallet.record(me, -price, "查看微信");
            t.wxBought.add(me.uid);
        }
        return me.coin;
    }
}
