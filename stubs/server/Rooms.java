/* Part of the backend stand-in (see Backend): calls, matching, 1:1 call rooms with per-minute billing, in-call games, gifts and guards. */
package server;

import java.util.*;

import static server.Backend.*;

final class Rooms {
    /** A match is told over the socket this long after applyMatch's answer, once the app shows its waiting screen. */
    static final long APPLY_WAIT = 30_000, HEART_TIMEOUT = 60_000, MATCH_DELAY = 1000;
    private final Backend b;
    final Lives lives;
    final List<Map<String, Object>> gifts = new ArrayList<>(), receipts = new ArrayList<>(), guards = new ArrayList<>(), guardOwners = new ArrayList<>(),
            games = new ArrayList<>(), scores = new ArrayList<>(), complaints = new ArrayList<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<Queued> queue = new ArrayList<>();
    private final Map<String, Map<String, Object>> gameLogs = new HashMap<>();
    /** How long a call room lives without a heart (HTTP or socket) before the ticker closes it. */
    long heartTimeout = HEART_TIMEOUT;

    /** A ring from one user to another (kind "live") or an anchor's find-call broadcast to all ordinary users (kind "home"). */
    static final class Call {
        String id, from, to = "", roomType, kind, status = "calling"; long at = System.currentTimeMillis();
    }
    /** A 1:1 call room between an ordinary user and an anchor; the user pays price per started minute. */
    static final class Room {
        String id, roomType, user, anchor, kind, token; long price, start, end, billed, spent, lastHeart = System.currentTimeMillis(), created = lastHeart;
        boolean closed; final Set<String> joined = new HashSet<>();
        long seconds() { return start == 0 ? 0 : ((end > 0 ? end : System.currentTimeMillis()) - start) / 1000; }
    }
    record Queued(String uid, String roomType, String overseas, String matchType) {}

    Rooms(Backend b) {
        this.b = b;
        lives = new Lives(b, this);
        b.on("api/Room.Live/call", this::call);
        b.on("api/Room.live/cancel", q -> { Call c = call(q, q.me.uid, null); c.status = "cancelled"; cancelPush(c, "live.cancel"); return null; });
        b.on("api/Room.Live/refuse", q -> { Call c = call(q, null, q.me.uid); c.status = "refused"; cancelPush(c, "live.refuse"); return null; });
        b.on("api/Room.Live/agree", q -> { Call c = call(q, null, q.me.uid); c.status = "agreed";
            open(b.users.get(c.from), q.me, c.roomType, "live.create_by_call", -1); return null; });
        b.on("api/Room.Live/homeCall", this::homeCall);
        b.on("api/Room.Live/homeAgree", this::homeAgree);
        b.on("api/Room.Live/homeCancel", q -> { Call c = call(q, q.me.uid, null); c.status = "cancelled";
            for (User u : callees()) b.push(u.uid, "home.cancel", cancelData(c)); b.push(c.from, "home.cancel", cancelData(c)); return null; });
        b.on("api/Room.Live/applyMatch", this::applyMatch);
        b.on("api/room.Live/cancelMatch", q -> { queue.removeIf(e -> e.uid().equals(q.me.uid)); matchCount(); return null; });
        b.on("api/Room.Live/matchCount", q -> row("match_num", queue.stream().filter(e -> !b.users.get(e.uid()).anchor()
                && (q.s("room_type").isEmpty() || e.roomType().equals(q.s("room_type")))).count()));
        b.on("api/Room.Live/matchRank", q -> { int i = 0, rank = -1;
            for (Queued e : queue) if (b.users.get(e.uid()).anchor() == q.me.anchor()) { i++; if (e.uid().equals(q.me.uid)) rank = i; }
            return row("match_rank", rank); });
        b.on("api/Room.Live/joinRoom", q -> { Room r = member(q); r.joined.add(q.me.uid); r.lastHeart = System.currentTimeMillis();
            if (r.start == 0 && r.joined.size() == 2) { r.start = System.currentTimeMillis(); bill(r); } return null; });
        b.on("api/Room.Live/heart", q -> { Room r = member(q); r.lastHeart = System.currentTimeMillis(); bill(r);
            if (r.closed) throw new Fail("1011", "通话已结束"); return null; });
        b.on("api/Room.Live/close", q -> { Room r = member(q); if (!r.closed) close(r, "0".equals(q.s("close_type")) ? "对方已挂断" : "通话已结束", q.me.uid); return null; });
        b.on("api/Room.Live/getInfo", q -> { Room r = room(q.need("room_id")); User t = q.user("to_uid");
            return row("uid", t.uid, "nickname", t.nickname(), "avatar", t.get("avatar"), "page_cover", t.get("page_cover"), "time", clock(r.seconds())); });
        b.on("api/Room.Live/getIncomeInfo", q -> { Room r = room(q.need("room_id")); User t = q.user("to_uid");
            long fen = r.spent * 100 / Wallet.COINS_PER_YUAN;
            return row("uid", t.uid, "nickname", t.nickname(), "avatar", t.get("avatar"), "page_cover", t.get("page_cover"),
                    "commission", q.me.uid.equals(r.anchor) ? money(fen) : "0.00", "total_time", r.seconds(), "note", r.spent == 0 ? "本次通话未产生收益" : ""); });
        b.on("api/Room.Live/score", q -> { room(q.need("room_id")); int s = q.n("score", 0);
            if (s < 1 || s > 5) throw new Fail("1", "请选择评分");
            scores.add(row("room_id", q.s("room_id"), "uid", q.me.uid, "to_uid", q.need("to_uid"), "score", s, "content", q.s("content"))); return null; });
        b.on("api/Room.Live/complain", q -> { q.user("to_uid");
            complaints.add(row("uid", q.me.uid, "to_uid", q.s("to_uid"), "room_id", q.s("room_id"), "room_type", q.s("room_type"), "title", q.need("title"),
                    "content", q.s("content"), "images", q.s("images"), "create_at", now())); return null; });
        b.on("api/Room.Live/lists", q -> page(records(q.me), q));
        b.on("api/Room.Live/recommendVideo", q -> { User t = q.user("to_uid");
            Map<String, Object> v = b.usersArea.videos.stream().filter(x -> x.get("uid").equals(t.uid)).findFirst().orElse(null);
            if (v != null) b.push(q.me.uid, "recommend.video", row("fromUser", t.base(), "data", row("image_url", v.get("image_url"), "video_url", v.get("video_url"))));
            return null; });
        b.on("api/Room.Live/refuseRecommendVideo", q -> { q.user("to_uid"); return null; });
        b.on("api/Room.Live/recommendWx", q -> { User t = q.user("to_uid");
            if (q.me.get("wx").isEmpty()) throw new Fail("1", "请先设置微信号");
            b.push(t.uid, "recommend.wx", row("fromUser", q.me.base(), "toUser", t.base(), "data", row("wx_coin", q.me.get("wx_coin"))));
            return row("coin", q.me.get("wx_coin"), "wx", q.me.get("wx")); });
        b.on("api/Room.Game/lists", q -> page(games.stream().filter(g -> g.get("game_type").equals(q.s("type").isEmpty() ? "0" : q.s("type"))).toList(), q));
        b.on("api/Room.Game/send", this::sendGame);
        b.on("api/Room.Game/agree", q -> gameAnswer(q, true));
        b.on("api/Room.Game/refuse", q -> gameAnswer(q, false));
        b.on("api/Room.gift/lists", q -> page(gifts, q));
        b.on("api/Room.gift/sendGift", q -> sendGift(q, "1v1"));
        b.on("api/Room.Gift/receive", q -> page(received(q.me), q));
        b.on("api/Room.Guard/package", q -> list(guards));
        b.on("api/Room.Guard/buy", q -> {
            Map<String, Object> g = guards.stream().filter(x -> x.get("id").equals(q.need("id"))).findFirst().orElseThrow(() -> new Fail("1", "守护不存在"));
            User t = q.user("to_uid"); long coin = Long.parseLong((String) g.get("coin"));
            b.spend(q.me, coin); b.wallet.record(q.me, -coin, "购买守护"); b.wallet.earn(t, coin, "守护收益");
            guardOwners.add(row("uid", q.me.uid, "to", t.uid, "until", System.currentTimeMillis() + Long.parseLong((String) g.get("days")) * 86400000L));
            return row("coin", q.me.coin); });
    }

    void seed() {
        Object[][] g = {{"玫瑰", 10, "0", 0xE53935}, {"棒棒糖", 20, "0", 0xF06292}, {"爱心", 52, "0", 0xD81B60}, {"香水", 188, "0", 0x8E24AA},
                {"跑车", 520, "1", 0x1E88E5}, {"城堡", 1314, "1", 0xFDD835}};
        for (Object[] x : g) {
            String id = b.id();
            boolean big = "1".equals(x[2]);
            gifts.add(row("requestId", id, "_request_id", id, "id", id, "name", x[0], "coin", x[1], "giftType", x[2], "icon", b.files.image("gift/" + id + ".png", (int) x[3]),
                    "giftData", big ? b.files.giftZip("gift" + id, 6, (int) x[3]) : "", "giftTime", big ? "3" : "0", "num", 1, "zipFile", "", "filesFold", "",
                    "is_shade", "0", "gift_lucky", "0"));
        }
        gifts.sort(Users.DESC.reversed());
        for (Object[] x : new Object[][]{{"青铜守护", 300, 7}, {"白银守护", 1000, 30}, {"黄金守护", 3000, 90}}) {
            String id = b.id();
            guards.add(row("id", id, "title", x[0], "coin", x[1], "days", x[2], "checked", "0"));
        }
        Object[][] gm = {{"0", "掷骰子", "比大小，点数大的一方获胜", 10}, {"0", "猜拳", "石头剪刀布，三局两胜", 10}, {"0", "真心话大冒险", "输的一方接受惩罚", 20},
                {"1", "你最难忘的一次约会是什么时候？", "如实回答", 5}, {"1", "你理想中的另一半是什么样？", "如实回答", 5}, {"1", "说出你最近一次心动的瞬间", "如实回答", 5}};
        for (Object[] x : gm) {
            String id = b.id();
            games.add(row("id", id, "_request_id", id, "game_type", x[0], "content", x[1], "rule", x[2], "coin", x[3], "select", false));
        }
        games.sort(Users.DESC);
        lives.seed();
    }

    long callCount(String uid) {
        return rooms.values().stream().filter(r -> r.start > 0 && (r.user.equals(uid) || r.anchor.equals(uid))).count();
    }

    List<User> anchors() { return b.users.values().stream().filter(u -> u.anchor() && !u.cancelled).toList(); }
    /** Who a find-call rings: the ordinary users. */
    private List<User> callees() { return b.users.values().stream().filter(u -> !u.anchor() && !u.cancelled && !u.uid.equals(Chat.SERVICE)).toList(); }

    /** Rings and rooms that time out without the app saying so: unanswered calls, silent rooms. */
    void tick() {
        long now = System.currentTimeMillis();
        for (Call c : calls.values())
            if (c.status.equals("calling") && now - c.at > APPLY_WAIT * 2) {
                c.status = "expired";
                if (c.kind.equals("live")) cancelPush(c, "live.cancel");
            }
        for (Room r : rooms.values())
            if (!r.closed && now - r.lastHeart > heartTimeout) { r.end = Math.max(r.start, r.lastHeart); close(r, "通话已断开", null); }
        lives.tick();
    }

    private Object call(Req q) {
        User to = q.user("to_uid");
        if (to == q.me) throw new Fail("1", "不能呼叫自己");
        if (to.anchor() == q.me.anchor()) throw new Fail("1", "只能与主播视频通话");
        if (b.usersArea.blocked(to, q.me)) throw new Fail("1", "对方已将你拉黑");
        if (busy(to.uid)) throw new Fail("1", "对方正忙，请稍后再试");
        String roomType = "1".equals(q.s("room_type")) ? "1" : "0";
        User user = q.me.anchor() ? to : q.me, anchor = q.me.anchor() ? q.me : to;
        long price = price(anchor, roomType);
        if (user.coin < price) throw new Fail("1004", "余额不足", row("coin", user.coin));
        Call c = new Call();
        c.id = b.id(); c.from = q.me.uid; c.to = to.uid; c.roomType = roomType; c.kind = "live";
        calls.put(c.id, c);
        Map<String, Object> data = row("fromUser", q.me.base(), "toUser", to.base(), "data", row("coin", price, "anchor_uid", anchor.uid,
                "user_uid", user.uid, "call_id", c.id, "room_type", roomType, "receive_user_type", to.type(), "apply_wait", APPLY_WAIT / 1000));
        b.push(to.uid, "live.call", data);
        b.push(q.me.uid, "live.call", data);
        return row("call_id", c.id);
    }

    private Object homeCall(Req q) {
        if (!q.me.anchor()) throw new Fail("1", "仅主播可发起寻呼");
        long price = price(q.me, "0");
        calls.values().stream().filter(c -> c.kind.equals("home") && c.from.equals(q.me.uid) && c.status.equals("calling")).forEach(c -> c.status = "cancelled");
        Call c = new Call();
        c.id = b.id(); c.from = q.me.uid; c.roomType = "0"; c.kind = "home";
        calls.put(c.id, c);
        Map<String, Object> data = row("fromUser", q.me.base(), "toUser", row(), "data", row("coin", price, "anchor_uid", q.me.uid, "user_uid", "",
                "call_id", c.id, "room_type", "0", "receive_user_type", "1", "apply_wait", APPLY_WAIT / 1000));
        b.push(q.me.uid, "home.call", data);
        for (User u : callees()) if (!busy(u.uid)) b.push(u.uid, "home.call", data);
        return row("call_id", c.id);
    }

    private Object homeAgree(Req q) {
        Call c = calls.get(q.need("call_id"));
        if (c == null || !c.kind.equals("home")) throw new Fail("1", "呼叫不存在");
        if (q.me.anchor()) throw new Fail("1", "主播不能接听寻呼");
        if (c.status.equals("agreed")) throw new Fail("1026", "已被其他用户抢先接听");
        if (!c.status.equals("calling") || System.currentTimeMillis() - c.at > APPLY_WAIT * 2) throw new Fail("1027", "呼叫已过期");
        User anchor = b.users.get(c.from);
        if (q.me.coin < price(anchor, c.roomType)) throw new Fail("1004", "余额不足", row("coin", q.me.coin));
        c.status = "agreed"; c.to = q.me.uid;
        for (User u : callees()) if (u != q.me) b.push(u.uid, "home.cancel", cancelData(c));
        open(b.users.get(c.from), q.me, c.roomType, "live.create_by_home_call", -1);
        return null;
    }

    private Call call(Req q, String from, String to) {
        Call c = calls.get(q.need("call_id"));
        if (c == null || from != null && !c.from.equals(from) || to != null && !c.to.equals(to)) throw new Fail("1", "呼叫不存在");
        if (!c.status.equals("calling")) throw new Fail("1027", "呼叫已结束");
        return c;
    }

    private Map<String, Object> cancelData(Call c) {
        User to = b.users.get(c.to);
        return row("fromUser", b.users.get(c.from).base(), "toUser", to == null ? row() : to.base(),
                "data", row("callId", c.id, "call_id", c.id, "roomType", c.roomType, "room_type", c.roomType));
    }
    private void cancelPush(Call c, String type) {
        b.push(c.from, type, cancelData(c));
        if (!c.to.isEmpty()) b.push(c.to, type, cancelData(c));
    }

    private boolean busy(String uid) {
        return rooms.values().stream().anyMatch(r -> !r.closed && (r.user.equals(uid) || r.anchor.equals(uid)));
    }

    long price(User anchor, String roomType) {
        String p = anchor.get("1".equals(roomType) ? "voice_coin" : "video_coin");
        return p.isEmpty() ? 0 : Long.parseLong(p);
    }

    /** Creates the room and tells both sides (fromUser = the ordinary user, toUser = the anchor); price -1 = the anchor's own. */
    Room open(User user, User anchor, String roomType, String type, long price) {
        if (user.anchor()) { User t = user; user = anchor; anchor = t; }
        Room r = new Room();
        r.id = b.id(); r.roomType = roomType; r.user = user.uid; r.anchor = anchor.uid; r.kind = type; r.token = UUID.randomUUID().toString();
        r.price = price < 0 ? price(anchor, roomType) : price;
        rooms.put(r.id, r);
        for (User side : List.of(user, anchor)) {
            User other = side == user ? anchor : user;
            Map<String, Object> data = row("room_id", r.id, "room_type", roomType, "token", r.token,
                    "relation_attention", b.usersArea.follows(side, other) ? "1" : "0", "relation_attention_anchor", b.usersArea.follows(anchor, user) ? "1" : "0",
                    "wx_buy", anchor.wxBought.contains(user.uid) ? "1" : "0", "wx_status", anchor.get("wx_status"), "wx_coin", anchor.get("wx_coin"), "price", r.price);
            b.push(side.uid, type, row("type", type, "fromUser", user.base(), "toUser", anchor.base(), "data", data));
        }
        return r;
    }

    /** Charges the user for each started minute; false when the current minute can't be paid. */
    private boolean charge(Room r) {
        User user = b.users.get(r.user), anchor = b.users.get(r.anchor);
        for (long minutes = r.seconds() / 60 + 1; r.billed < minutes; r.billed++) {
            if (user.coin < r.price) return false;
            user.coin -= r.price; r.spent += r.price;
            b.wallet.record(user, -r.price, "1".equals(r.roomType) ? "语音通话" : "视频通话");
            b.wallet.earn(anchor, r.price, "通话收益");
        }
        return true;
    }
    /** Bills the room, closes it when the coins run out, and tells both sides the time left (live.heart). */
    private void bill(Room r) {
        if (!r.closed && r.start > 0 && !charge(r)) { close(r, "余额不足，通话结束", null); return; }
        heartPush(r);
    }
    private void heartPush(Room r) {
        User user = b.users.get(r.user);
        long left = r.closed ? 0 : r.price == 0 ? 86400 : user.coin / r.price * 60 + (r.billed * 60 - r.seconds());
        Map<String, Object> d = row("status", r.closed ? "2" : r.start > 0 ? "1" : "0", "total_time", r.seconds(), "surplus_time", left, "room_id", r.id);
        b.push(r.user, "live.heart", d);
        b.push(r.anchor, "live.heart", d);
    }

    void close(Room r, String note, String by) {
        if (r.closed) return;
        if (r.start > 0) charge(r);
        r.closed = true;
        if (r.end == 0) r.end = System.currentTimeMillis();
        for (String uid : List.of(r.user, r.anchor)) if (!uid.equals(by)) b.push(uid, "live.close", row("note", note, "room_id", r.id));
        if (r.start > 0) b.chat.send(b.users.get(r.user), b.users.get(r.anchor), "1".equals(r.roomType) ? "call_voice" : "call_video",
                "通话时长 " + clock(r.seconds()), row("message", "通话时长 " + clock(r.seconds())));
    }

    static String clock(long s) { return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60); }

    private Room room(String id) {
        Room r = rooms.get(id);
        if (r == null) throw new Fail("1", "房间不存在");
        return r;
    }
    private Room member(Req q) {
        Room r = room(q.need("room_id"));
        if (!r.user.equals(q.me.uid) && !r.anchor.equals(q.me.uid)) throw new Fail("1", "不在该房间");
        if (r.closed && !q.ex.getRequestURI().toString().contains("close")) throw new Fail("1011", "通话已结束");
        return r;
    }

    private List<Map<String, Object>> records(User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.start == 0 || !r.user.equals(me.uid) && !r.anchor.equals(me.uid)) continue;
            User peer = b.users.get(r.user.equals(me.uid) ? r.anchor : r.user);
            Call c = calls.values().stream().filter(x -> x.status.equals("agreed") && Set.of(x.from, x.to).equals(Set.of(r.user, r.anchor))).reduce((x, y) -> y).orElse(null);
            String type = r.kind.equals("live.create") ? "2" : c != null && c.from.equals(me.uid) ? "0" : "1";
            Map<String, Object> m = peer.base();
            m.putAll(row("_request_id", r.id, "requestId", r.id, "call_type", type, "createTime", date(r.created), "create_time", date(r.created),
                    "onlineStatus", peer.get("online_status"), "online_status", peer.get("online_status"), "quality_anchor", peer.get("quality_anchor"),
                    "intimacy", Math.min(5, b.chat.intimacy(me.uid, peer.uid) + 1)));
            out.add(0, m);
        }
        return out;
    }

    private Object applyMatch(Req q) {
        User me = q.me;
        String roomType = "1".equals(q.s("room_type")) ? "1" : "0", overseas = "1".equals(q.s("overseas_anchors")) ? "1" : "0", type = "1".equals(q.s("match_type")) ? "1" : "0";
        if (busy(me.uid)) throw new Fail("1", "正在通话中");
        if (!me.anchor()) {
            if (type.equals("1") && !me.vip()) throw new Fail("1010", "非会员不能匹配优质主播，请先开通会员");
            long price = matchPrice(me, roomType, overseas, type);
            if (me.coin < price) throw new Fail("1004", "余额不足", row("coin", me.coin));
        }
        queue.removeIf(e -> e.uid().equals(me.uid));
        Queued mine = new Queued(me.uid, roomType, overseas, type);
        for (Queued other : queue) {
            User o = b.users.get(other.uid());
            if (o.anchor() == me.anchor() || !other.roomType().equals(roomType)) continue;
            Queued u = me.anchor() ? other : mine, a = me.anchor() ? mine : other;
            User user = b.users.get(u.uid()), anchor = b.users.get(a.uid());
            if (!u.overseas().equals(anchor.get("overseas_anchors")) || "1".equals(u.matchType()) && !"1".equals(anchor.get("quality_anchor"))
                    || "1".equals(a.matchType()) && !user.vip() || user.coin < matchPrice(user, roomType, u.overseas(), u.matchType())) continue;
            queue.remove(other);
            long price = matchPrice(user, roomType, u.overseas(), u.matchType());
            b.later(MATCH_DELAY, () -> open(user, anchor, roomType, "live.create", price));
            matchCount();
            return row("can_cancel", "1", "matched", "1");
        }
        queue.add(mine);
        matchCount();
        if (!me.anchor() && b.usersArea.isNew(me)) b.later(MATCH_DELAY, () -> { if (queue.contains(mine)) novice(me); });
        return row("can_cancel", "1", "matched", "0");
    }

    private long matchPrice(User u, String roomType, String overseas, String type) {
        Map<String, Object> c = b.usersArea.config(u);
        String k = "1".equals(roomType) ? "voice_coin" : "1".equals(type) ? (u.vip() ? "quality_match_vip" : "quality_match_coin")
                : "1".equals(overseas) ? (u.vip() ? "overseas_video_coin_vip" : "overseas_video_coin") : u.vip() ? "video_coin_vip" : "video_coin";
        return Long.parseLong((String) c.get(k));
    }

    private void matchCount() {
        long n = queue.stream().filter(e -> !b.users.get(e.uid()).anchor()).count();
        for (User a : anchors()) b.push(a.uid, "match.count", row("match_num", n, "match_rank", "-1"));
    }

    /** A new user's first match is previewed with an anchor's video (MatchVideoActivity). */
    private void novice(User me) {
        for (Map<String, Object> v : b.usersArea.videos) {
            User a = b.users.get(v.get("uid"));
            if (a != null && a.anchor() && !busy(a.uid)) {
                b.push(me.uid, "live.novice_video", row("toUser", a.base(), "data", row("video_url", v.get("video_url"),
                        "relation_attention", b.usersArea.follows(me, a) ? "1" : "0")));
                return;
            }
        }
    }

    private Object sendGame(Req q) {
        Map<String, Object> g = games.stream().filter(x -> x.get("id").equals(q.need("game_id"))).findFirst().orElseThrow(() -> new Fail("1", "游戏不存在"));
        Room r = member(q);
        User to = q.user("to_uid");
        if (!q.me.anchor()) pay(q.me, to, Long.parseLong((String) g.get("coin")), "互动游戏");
        String id = b.id();
        Map<String, Object> log = row("log_id", id, "type", g.get("game_type"), "content", g.get("content"), "rule", g.get("rule"), "coin", g.get("coin"));
        gameLogs.put(id, row("from", q.me.uid, "to", to.uid, "room", r.id, "game", log, "status", "0"));
        b.push(to.uid, "game.send", row("fromUser", q.me.base(), "toUser", to.base(), "data", log));
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object gameAnswer(Req q, boolean agree) {
        Map<String, Object> l = gameLogs.get(q.need("log_id"));
        if (l == null || !l.get("to").equals(q.me.uid)) throw new Fail("1", "游戏邀请不存在");
        if (!"0".equals(l.get("status"))) throw new Fail("1", "游戏邀请已处理");
        Map<String, Object> g = (Map<String, Object>) l.get("game");
        User from = b.users.get(l.get("from"));
        if (agree && !q.me.anchor()) pay(q.me, from, Long.parseLong((String) g.get("coin")), "互动游戏");
        l.put("status", agree ? "1" : "2");
        return null;
    }

    /** An ordinary user spends coins on an anchor. */
    void pay(User payer, User to, long coin, String note) {
        b.spend(payer, coin);
        b.wallet.record(payer, -coin, note);
        if (to.anchor()) b.wallet.earn(to, coin, note);
    }

    Map<String, Object> gift(String id) {
        return gifts.stream().filter(x -> x.get("requestId").equals(id)).findFirst().orElseThrow(() -> new Fail("1", "礼物不存在"));
    }

    /** Sends a gift (1:1 room or chat, game room, party room): moves the coins and tells the receiver(s). */
    Object sendGift(Req q, String where) {
        Map<String, Object> g = gift(q.need("gift_id"));
        User to = q.user("to_uid");
        long num = Math.max(1, q.n("gift_num", 1)), coin = Long.parseLong((String) g.get("coin")) * num;
        if (to == q.me) throw new Fail("1", "不能给自己送礼物");
        pay(q.me, to, coin, "赠送礼物：" + g.get("name"));
        String id = b.id();
        receipts.add(0, row("id", id, "from", q.me.uid, "to", to.uid, "gift", g.get("requestId"), "num", num, "where", where, "room_id", q.s("room_id")));
        Map<String, Object> info = row("gift_id", g.get("requestId"), "name", g.get("name"), "icon", g.get("icon"), "num", num, "coin", coin);
        if (where.equals("1v1")) {
            if (q.s("room_id").isEmpty() || !rooms.containsKey(q.s("room_id"))) b.chat.send(q.me, to, "gift", "[礼物]" + g.get("name"), info);
            else b.push(to.uid, "gift.send", row("fromUser", q.me.base(), "toUser", to.base(), "data", info));
        } else lives.gift(q, where, g, num, to);
        if (coin >= 520) for (User u : b.users.values()) if (!u.cancelled) b.push(u.uid, "channel.broadcast", row("fromUser", q.me.base(), "toUser", to.base(),
                "data", row("broadcast_type", "2", "note", q.me.nickname() + " 送给 " + to.nickname() + " " + num + "个" + g.get("name"), "gift_icon", g.get("icon"))));
        return row("coin", q.me.coin, "requestId", g.get("requestId"));
    }

    private List<Map<String, Object>> received(User me) {
        Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
        for (Map<String, Object> r : receipts) {
            if (!r.get("to").equals(me.uid)) continue;
            User from = b.users.get(r.get("from"));
            Map<String, Object> row = bySender.computeIfAbsent(from.uid, k -> { Map<String, Object> m = from.base();
                m.putAll(row("_request_id", r.get("id"), "requestId", r.get("id"), "gift", new ArrayList<Map<String, Object>>())); return m; });
            @SuppressWarnings("unchecked") List<Map<String, Object>> list = (List<Map<String, Object>>) row.get("gift");
            Map<String, Object> g = gift((String) r.get("gift"));
            Map<String, Object> item = list.stream().filter(x -> x.get("gift_id").equals(g.get("requestId"))).findFirst().orElse(null);
            if (item == null) list.add(row("gift_id", g.get("requestId"), "icon", g.get("icon"), "name", g.get("name"), "num", r.get("num")));
            else item.put("num", String.valueOf(Long.parseLong((String) item.get("num")) + Long.parseLong((String) r.get("num"))));
        }
        return new ArrayList<>(bySender.values());
    }
}
