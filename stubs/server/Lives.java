/* Part of the backend stand-in (see Backend): game live rooms and anchor PK, party (group chat) rooms, city short videos. */
package server;

import java.util.*;

import static server.Backend.*;

final class Lives {
    static final long PK_WAIT = 30_000, PK_TIME = 300_000, BARRAGE_COIN = 10;
    private static final String[] PARTY = {"才艺房", "情感房", "聊天房", "影音房"};
    private final Backend b;
    private final Rooms rooms;
    final Map<String, Live> games = new LinkedHashMap<>(), parties = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> pks = new LinkedHashMap<>();
    final Map<String, String> partyAuth = new HashMap<>();
    final Map<String, Set<String>> loves = new HashMap<>();
    final Map<String, Long> shares = new HashMap<>(), clicks = new HashMap<>();
    final List<Map<String, Object>> comments = new ArrayList<>();

    /** A game live room (kind "game") or a party room (kind "party"). */
    static final class Live {
        String id, owner, kind, roomType = "0", title = ""; boolean closed, beat; long started = System.currentTimeMillis(), lastHeart = started, popularity;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> seats = new TreeMap<>(), mutedSeats = new HashMap<>();
        final Map<String, Long> muted = new HashMap<>();
        final List<String> results = new ArrayList<>();
    }

    Lives(Backend b, Rooms rooms) {
        this.b = b;
        this.rooms = rooms;
        b.on("game/Room/create", q -> {
            if (!q.me.anchor()) throw new Fail("1", "仅主播可以开播");
            Live l = games.values().stream().filter(x -> x.owner.equals(q.me.uid) && !x.closed).findFirst().orElseGet(() -> live(games, q.me, "game"));
            return row("room_id", l.id, "push_url", "rtmp://127.0.0.1/live/" + l.id);
        });
        b.on("game/Room/start", q -> { Live l = own(games, q); l.started = System.currentTimeMillis(); return gameInfo(l, q.me); });
        b.on("game/Room/join", q -> { Live l = open(games, q.need("room_id"), "1011"); join(l, q.me, "livegame.join"); return gameInfo(l, q.me); });
        b.on("game/Room/leave", q -> { for (Live l : mine(games, q)) leave(l, q.me, "livegame.leave", ""); return null; });
        b.on("game/Room/close", q -> {
            Live l = q.s("room_id").isEmpty() ? games.values().stream().filter(x -> x.owner.equals(q.me.uid)).reduce((x, y) -> y).orElse(null) : games.get(q.s("room_id"));
            if (l == null || !l.owner.equals(q.me.uid)) throw new Fail("1", "房间不存在");
            if (l.closed) throw new Fail("1011", "直播已结束");
            close(l, "livegame.close", row("room_id", l.id));
            return null;
        });
        b.on("game/Room/heart", q -> { Live l = open(games, q.need("room_id"), "1011"); if (l.owner.equals(q.me.uid)) { l.lastHeart = System.currentTimeMillis(); l.beat = true; }
            l.popularity = l.members.size() * 10L + (System.currentTimeMillis() - l.started) / 60000;
            for (String m : l.members) b.push(m, "livegame.popularity", row("popularity", l.popularity, "room_id", l.id)); return null; });
        b.on("game/Room/info", q -> { Live l = live(games, q.need("room_id")); User a = b.users.get(l.owner);
            return row("anchor_uid", a.uid, "avatar", a.get("avatar"), "nickname", a.nickname(), "client_count", l.members.size(),
                    "time", Rooms.clock((System.currentTimeMillis() - l.started) / 1000), "share", row("domain", b.base + "/share/allshare_home.html",
                            "title", a.nickname() + "的直播间", "sub_title", "快来一起玩", "logo", a.get("avatar"))); });
        b.on("game/Room/lists", q -> page(games.values().stream().filter(l -> !l.closed).map(l -> { User a = b.users.get(l.owner);
            return row("_request_id", l.id, "room_id", l.id, "room_type", "0", "uid", a.uid, "nickname", a.nickname(), "game_id", "4",
                    "page_cover", a.get("page_cover"), "pull_url", b.base + "/live/" + l.id + ".flv"); }).sorted(Users.DESC).toList(), q));
        b.on("game/Room/onlineLists", q -> page(members(live(games, q.need("room_id"))), q));
        b.on("game/Room/openCard", q -> live(games, q.need("room_id")).results);
        b.on("game/room/gameRule", q -> row("title", "游戏规则", "content", "每局开始后在「龙」「虎」「和」三门中下注，开牌后押中的一门按赔率返还金币。"));
        b.on("game/Room/sendMessage", q -> { Live l = open(games, q.need("room_id"), "1011"); say(l, q, "livegame.message"); return null; });
        b.on("game/Room/sendBarrage", q -> barrage(open(games, q.need("room_id"), "1011"), q, "livegame.barrage"));
        b.on("game/Room/sendGift", q -> { open(games, q.need("room_id"), "1011"); return rooms.sendGift(q, "game"); });
        b.on("game/Room/forbidden", q -> { Live l = games.values().stream().filter(x -> x.owner.equals(q.me.uid) && !x.closed).findFirst()
                .orElseThrow(() -> new Fail("1", "你没有正在直播的房间")); q.user("to_uid");
            l.muted.put(q.s("to_uid"), System.currentTimeMillis() + Math.max(1, q.n("time", 60)) * 1000L); return null; });
        b.on("game/Player/getPkList", q -> list(games.values().stream().filter(l -> !l.closed && !l.owner.equals(q.me.uid) && pkOf(l.owner) == null)
                .map(l -> b.users.get(l.owner).base()).toList()));
        b.on("game/Player/sendPk", this::sendPk);
        b.on("game/Player/agreePk", q -> pkAnswer(q, true));
        b.on("game/Player/refusePk", q -> pkAnswer(q, false));

        b.on("groupchat/room/auth", q -> {
            List<String> imgs = List.of(q.need("images").split(","));
            partyAuth.put(q.me.uid, imgs.stream().anyMatch(u -> b.files.get(u.trim()) == null) ? "3" : imgs.size() < 2 ? "1" : "2");
            return row("auth_status", partyAuth.get(q.me.uid));
        });
        b.on("groupchat/Room/create", q -> {
            if (!q.me.anchor()) {
                switch (partyAuth.getOrDefault(q.me.uid, "0")) {
                    case "0": throw new Fail("1021", "成为房主需要先进行实名认证");
                    case "1": throw new Fail("1022", "认证审核中，请耐心等待");
                    case "3": throw new Fail("1023", "认证未通过，请重新提交");
                    default: if (!q.me.vip()) throw new Fail("1024", "开通会员后才能创建房间");
                }
            }
            Live l = parties.values().stream().filter(x -> x.owner.equals(q.me.uid) && !x.closed).findFirst().orElseGet(() -> live(parties, q.me, "party"));
            int t = Math.max(0, Math.min(3, q.n("room_type", 2)));
            l.roomType = String.valueOf(t); l.title = q.me.nickname() + "的" + PARTY[t];
            return row("room_id", l.id, "push_url", "rtmp://127.0.0.1/live/" + l.id);
        });
        b.on("groupchat/Room/start", q -> { Live l = own(parties, q); User o = b.users.get(l.owner); l.seats.put("1", o.uid); seats(l);
            return row("tips", "欢迎来到" + l.title + "，请文明聊天", "client_count", l.members.size(), "nickname", o.nickname(), "avatar", o.get("avatar")); });
        b.on("groupchat/Room/join", q -> { Live l = open(parties, q.need("room_id"), "1025"); join(l, q.me, "groupchat.join"); seats(l); return partyInfo(l); });
        b.on("groupchat/Room/heart", q -> { Live l = open(parties, q.need("room_id"), "1025"); if (l.owner.equals(q.me.uid)) { l.lastHeart = System.currentTimeMillis(); l.beat = true; } return null; });
        b.on("groupchat/Room/joinGroup", q -> {
            Live l = open(parties, q.need("room_id"), "1025");
            String i = q.need("index");
            if (!q.me.anchor() && !q.me.vip()) throw new Fail("1010", "开通会员才能上麦");
            if (!Set.of("1", "2", "3", "4").contains(i)) throw new Fail("1", "麦位不存在");
            if (l.seats.containsKey(i) && !l.seats.get(i).equals(q.me.uid)) throw new Fail("1", "该麦位已有人");
            l.seats.values().remove(q.me.uid);
            l.seats.put(i, q.me.uid);
            seats(l);
            return null;
        });
        b.on("groupchat/Room/leave", q -> {
            Live l = live(parties, q.need("room_id"));
            String kick = q.s("kick_out");
            if (!kick.isEmpty() && !kick.equals("0") && !kick.equals(q.me.uid)) {
                if (!l.owner.equals(q.me.uid)) throw new Fail("1", "只有房主可以踢人");
                User k = b.users.get(kick);
                if (k != null) leave(l, k, "groupchat.leave", "1");
            } else if (l.owner.equals(q.me.uid)) close(l, "groupchat.close", row("close_type", "0"));
            else leave(l, q.me, "groupchat.leave", "");
            return null;
        });
        b.on("groupchat/Room/forbidden", q -> {
            Live l = own(parties, q);
            String i = q.need("index"), st = "1".equals(q.s("status")) ? "1" : "0";
            l.mutedSeats.put(i, st);
            for (String m : l.members) b.push(m, "groupchat.forbidden", row("index", i, "status", st, "uid", q.s("to_uid")));
            seats(l);
            return null;
        });
        b.on("groupchat/Room/lists", q -> page(parties.values().stream().filter(l -> !l.closed).map(l -> { User o = b.users.get(l.owner);
            return row("_request_id", l.id, "id", l.id, "room_type", l.roomType, "title", l.title, "avatar", o.get("avatar"), "nickname", o.nickname(),
                    "client_count", l.members.size(), "pull_url", b.base + "/live/" + l.id + ".flv", "online_lists",
                    l.members.stream().limit(3).map(m -> row("avatar", b.users.get(m).get("avatar"))).toList()); }).sorted(Users.DESC).toList(), q));
        b.on("groupchat/Room/onlineLists", q -> page(members(live(parties, q.need("room_id"))), q));
        b.on("groupchat/Room/openCard", q -> { User t = q.user("to_uid");
            return row("to_uid", t.uid, "nickname", t.nickname(), "avatar", t.get("avatar"), "fans_count", Users.count(b.usersArea.follows, "to", t.uid),
                    "is_attention", b.usersArea.follows(q.me, t) ? "1" : "0"); });
        b.on("groupchat/Room/sendMessage", q -> { say(open(parties, q.need("room_id"), "1025"), q, "groupchat.message"); return null; });
        b.on("groupchat/Room/sendBarrage", q -> barrage(open(parties, q.need("room_id"), "1025"), q, "groupchat.barrage"));
        b.on("groupchat/Room/sendGift", q -> { open(parties, q.need("room_id"), "1025"); return rooms.sendGift(q, "party"); });

        b.on("api/home.Cityvideo/lists", q -> {
            if (q.cursor() > 0 && !q.me.anchor() && !q.me.vip()) throw new Fail("1010", "开通会员观看更多视频");
            return page(b.usersArea.videos.stream().filter(v -> b.users.containsKey(v.get("uid")) && b.users.get(v.get("uid")).anchor())
                    .map(v -> video(v, q.me)).toList(), q);
        });
        b.on("api/home.Cityvideo/click", q -> { Map<String, Object> v = video(q); clicks.merge((String) v.get("id"), 1L, Long::sum); return video(v, q.me); });
        b.on("api/home.Cityvideo/love", q -> { String id = (String) video(q).get("id"); loves.computeIfAbsent(id, k -> new HashSet<>()).add(q.me.uid); return counts(id); });
        b.on("api/home.Cityvideo/cancellove", q -> { String id = (String) video(q).get("id"); loves.getOrDefault(id, new HashSet<>()).remove(q.me.uid); return counts(id); });
        b.on("api/home.Cityvideo/share", q -> { String id = (String) video(q).get("id"); shares.merge(id, 1L, Long::sum); return counts(id); });
        b.on("api/home.Cityvideo/attention", q -> { User a = b.users.get(video(q).get("uid"));
            if (a != q.me && !b.usersArea.follows(q.me, a)) b.usersArea.follows.add(0, row("id", b.id(), "uid", q.me.uid, "to", a.uid)); return null; });
        b.on("api/home.Cityvideo/cancelattention", q -> { String a = (String) video(q).get("uid");
            b.usersArea.follows.removeIf(r -> r.get("uid").equals(q.me.uid) && r.get("to").equals(a)); return null; });
        b.on("api/home.Cityvideo/commentlist", q -> { String id = (String) video(q).get("id");
            return page(comments.stream().filter(c -> c.get("video").equals(id)).map(c -> { User u = b.users.get(c.get("uid")); Map<String, Object> m = u.base();
                m.putAll(row("_request_id", c.get("id"), "id", c.get("id"), "content", c.get("content"), "create_at", c.get("create_at"))); return m; }).toList(), q); });
        b.on("api/home.Cityvideo/comment", q -> {
            String id = (String) video(q).get("id");
            if (!q.me.anchor() && !q.me.vip()) throw new Fail("1010", "开通会员才能评论");
            String c = q.need("content");
            comments.add(0, row("id", b.id(), "video", id, "uid", q.me.uid, "content", c, "create_at", now()));
            return counts(id);
        });
        b.on("api/home.Cityvideo/commentdel", q -> {
            Map<String, Object> c = comments.stream().filter(x -> x.get("id").equals(q.need("id"))).findFirst().orElseThrow(() -> new Fail("1", "评论不存在"));
            if (!c.get("uid").equals(q.me.uid)) throw new Fail("1", "只能删除自己的评论");
            comments.remove(c);
            return counts((String) c.get("video"));
        });
    }

    void seed() {
        User a = b.users.get("10002"), p = b.users.get("10003");
        if (a != null) { Live l = live(games, a, "game"); l.results.addAll(List.of("1", "2", "1", "3")); }
        if (p != null) { Live l = live(parties, p, "party"); l.roomType = "2"; l.title = p.nickname() + "的" + PARTY[2]; }
    }

    /** Rooms whose owner stopped beating are closed; PK requests and PKs that ran out end. */
    void tick() {
        long now = System.currentTimeMillis();
        for (Live l : games.values()) if (!l.closed && l.beat && l.lastHeart + rooms.heartTimeout < now) close(l, "livegame.close", row("room_id", l.id));
        for (Live l : parties.values()) if (!l.closed && l.beat && l.lastHeart + rooms.heartTimeout < now)
            close(l, "groupchat.timeout", row("room_id", l.id, "close_type", "1"));
        for (Map<String, Object> pk : pks.values()) {
            long at = Long.parseLong((String) pk.get("at"));
            if ("0".equals(pk.get("status")) && now - at > PK_WAIT) {
                pk.put("status", "3");
                Map<String, Object> d = row("fromUser", b.users.get(pk.get("from")).base(), "toUser", b.users.get(pk.get("to")).base(), "data", row("pk_id", pk.get("id")));
                b.push((String) pk.get("from"), "livepk.timeout", d);
                b.push((String) pk.get("to"), "livepk.timeout", d);
            } else if ("1".equals(pk.get("status")) && now - at > PK_TIME) endPk(pk);
        }
    }

    private Live live(Map<String, Live> map, User owner, String kind) {
        Live l = new Live();
        l.id = b.id(); l.owner = owner.uid; l.kind = kind;
        l.members.add(owner.uid);
        map.put(l.id, l);
        return l;
    }
    private static Live live(Map<String, Live> map, String id) {
        Live l = map.get(id);
        if (l == null) throw new Fail("1", "房间不存在");
        return l;
    }
    private static Live open(Map<String, Live> map, String id, String closedCode) {
        Live l = live(map, id);
        if (l.closed) throw new Fail(closedCode, "房间已关闭");
        return l;
    }
    private static Live own(Map<String, Live> map, Req q) {
        Live l = open(map, q.need("room_id"), "1011");
        if (!l.owner.equals(q.me.uid)) throw new Fail("1", "只有房主可以操作");
        return l;
    }
    private static List<Live> mine(Map<String, Live> map, Req q) {
        return map.values().stream().filter(l -> !l.closed && l.members.contains(q.me.uid) && (q.s("room_id").isEmpty() || l.id.equals(q.s("room_id")))).toList();
    }

    private Map<String, Object> joinData(Live l, User u) {
        Map<String, Object> m = u.base();
        m.put("client_count", String.valueOf(l.members.size()));
        return m;
    }
    private void join(Live l, User u, String type) {
        if (!l.members.add(u.uid)) return;
        Map<String, Object> d = joinData(l, u);
        for (String m : l.members) b.push(m, type, d);
    }
    private void leave(Live l, User u, String type, String kick) {
        if (!l.members.remove(u.uid)) return;
        l.seats.values().remove(u.uid);
        Map<String, Object> d = row("client_count", l.members.size(), "uid", u.uid, "kick_out", kick);
        for (String m : l.members) b.push(m, type, d);
        b.push(u.uid, type, d);
        if (l.kind.equals("party")) seats(l);
    }
    private void close(Live l, String type, Map<String, Object> d) {
        l.closed = true;
        for (String m : l.members) b.push(m, type, d);
        l.members.clear();
        l.seats.clear();
        Map<String, Object> pk = pkOf(l.owner);
        if (pk != null) endPk(pk);
    }

    private void seats(Live l) {
        List<Map<String, Object>> list = new ArrayList<>();
        l.seats.forEach((i, uid) -> list.add(row("id", uid, "index", i, "nickname", b.users.get(uid).nickname(), "forbidden", l.mutedSeats.getOrDefault(i, "0"))));
        for (String m : l.members) b.push(m, "groupchat.group", list);
    }

    private List<Map<String, Object>> members(Live l) {
        List<Map<String, Object>> out = new ArrayList<>();
        int n = l.members.size();
        for (String uid : l.members) { Map<String, Object> m = b.users.get(uid).base(); m.put("_request_id", String.valueOf(n--)); out.add(m); }
        return out;
    }

    private Map<String, Object> gameInfo(Live l, User me) {
        User a = b.users.get(l.owner);
        return row("anchor_uid", a.uid, "tips", "欢迎来到直播间，理性游戏，文明发言", "nickname", a.nickname(), "avatar", a.get("avatar"),
                "client_count", l.members.size(), "relation_attention", b.usersArea.follows(me, a) ? "1" : "0", "popularity", l.popularity, "level", a.get("level"));
    }
    private Map<String, Object> partyInfo(Live l) {
        User o = b.users.get(l.owner);
        Map<String, Object> m = row("own_uid", o.uid, "tips", "欢迎来到" + l.title + "，请文明聊天", "nickname", o.nickname(), "avatar", o.get("avatar"),
                "user_type", o.type(), "client_count", l.members.size(), "is_vip", o.vip() ? "1" : "0", "is_svip", o.svip ? "1" : "0", "level", o.get("level"));
        List<Map<String, Object>> in = new ArrayList<>();
        l.seats.forEach((i, uid) -> in.add(row("id", uid, "index", i, "nickname", b.users.get(uid).nickname(), "avatar", b.users.get(uid).get("avatar"))));
        m.put("in_group", in);
        return m;
    }

    private void say(Live l, Req q, String type) {
        if (l.muted.getOrDefault(q.me.uid, 0L) > System.currentTimeMillis()) throw new Fail("1", "你已被禁言");
        Map<String, Object> d = q.me.base();
        d.put("msg", q.need("content"));
        for (String m : l.members) b.push(m, type, d);
    }
    private Object barrage(Live l, Req q, String type) {
        if (l.muted.getOrDefault(q.me.uid, 0L) > System.currentTimeMillis()) throw new Fail("1", "你已被禁言");
        String c = q.need("content");
        rooms.pay(q.me, b.users.get(l.owner), BARRAGE_COIN, "发送弹幕");
        for (String m : l.members) b.push(m, type, row("avatar", q.me.get("avatar"), "nickname", q.me.nickname(), "msg", c));
        return row("coin", q.me.coin);
    }

    /** Room side of a gift: the room hears it; in a PK the score moves. */
    void gift(Req q, String where, Map<String, Object> g, long num, User to) {
        Live l = (where.equals("game") ? games : parties).get(q.s("room_id"));
        Map<String, Object> d = row("nickname", q.me.nickname(), "avatar", q.me.get("avatar"), "gift_icon", g.get("icon"), "gift_num", num,
                "gift_id", g.get("requestId"), "gift_lucky", "0", "gift_times", "1", "lucky_type", "0", "gift_name", g.get("name"), "gift_type", g.get("giftType"),
                "from_uid", q.me.uid);
        for (String m : l.members) b.push(m, where.equals("game") ? "livegame.gift" : "groupchat.gift", d);
        Map<String, Object> pk = pkOf(to.uid);
        if (where.equals("game") && pk != null && "1".equals(pk.get("status"))) {
            String side = pk.get("from").equals(to.uid) ? "from_num" : "to_num";
            pk.put(side, String.valueOf(Long.parseLong((String) pk.get(side)) + Long.parseLong((String) g.get("coin")) * num));
            Map<String, Object> s = row("total_time", PK_TIME / 1000, "from_uid", pk.get("from"), "from_num", pk.get("from_num"), "to_num", pk.get("to_num"));
            for (String uid : pkAudience(pk)) b.push(uid, "livepk.gift", s);
        }
    }

    private Map<String, Object> pkOf(String anchor) {
        return pks.values().stream().filter(p -> ("0".equals(p.get("status")) || "1".equals(p.get("status"))) && (p.get("from").equals(anchor) || p.get("to").equals(anchor)))
                .findFirst().orElse(null);
    }
    private Set<String> pkAudience(Map<String, Object> pk) {
        Set<String> out = new LinkedHashSet<>(List.of((String) pk.get("from"), (String) pk.get("to")));
        for (Live l : games.values()) if (!l.closed && out.contains(l.owner)) out.addAll(l.members);
        return out;
    }

    private Object sendPk(Req q) {
        User to = q.user("to_uid");
        if (games.values().stream().noneMatch(l -> !l.closed && l.owner.equals(q.me.uid))) throw new Fail("1", "请先开播");
        if (games.values().stream().noneMatch(l -> !l.closed && l.owner.equals(to.uid))) throw new Fail("1", "对方未在直播");
        if (pkOf(q.me.uid) != null || pkOf(to.uid) != null) throw new Fail("1", "对方正在PK中");
        String id = b.id();
        pks.put(id, row("id", id, "from", q.me.uid, "to", to.uid, "status", "0", "at", System.currentTimeMillis(), "from_num", 0, "to_num", 0));
        Map<String, Object> d = row("fromUser", q.me.base(), "toUser", to.base(), "data", row("pk_id", id, "avatar", q.me.get("avatar"), "nickname", q.me.nickname()));
        b.push(to.uid, "livepk.send", d);
        b.push(q.me.uid, "livepk.send", d);
        return row("pk_id", id);
    }

    private Object pkAnswer(Req q, boolean agree) {
        Map<String, Object> pk = pks.get(q.need("pk_id"));
        if (pk == null || !pk.get("to").equals(q.me.uid)) throw new Fail("1", "PK邀请不存在");
        if (!"0".equals(pk.get("status"))) throw new Fail("1", "PK邀请已失效");
        User from = b.users.get(pk.get("from"));
        if (!agree) {
            pk.put("status", "2");
            b.push(from.uid, "livepk.refuse", row("fromUser", q.me.base(), "toUser", from.base(), "data", row("pk_id", pk.get("id"))));
            return null;
        }
        pk.put("status", "1");
        pk.put("at", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> d = row("total_time", PK_TIME / 1000, "pk_id", pk.get("id"), "from_user", pkUser(from, "0"), "to_user", pkUser(q.me, "0"));
        for (String uid : pkAudience(pk)) b.push(uid, "livepk.agree", d);
        return null;
    }
    private static Map<String, Object> pkUser(User u, String num) { return row("uid", u.uid, "avatar", u.get("avatar"), "nickname", u.nickname(), "num", num); }

    private void endPk(Map<String, Object> pk) {
        pk.put("status", "4");
        long f = Long.parseLong((String) pk.get("from_num")), t = Long.parseLong((String) pk.get("to_num"));
        User w = f == t ? null : b.users.get(f > t ? pk.get("from") : pk.get("to"));
        Map<String, Object> d = row("pk_id", pk.get("id"), "winner_uid", w == null ? "0" : w.uid, "winner_nickname", w == null ? "平局" : w.nickname());
        for (String uid : pkAudience(pk)) b.push(uid, "livepk.end", d);
    }

    private Map<String, Object> video(Req q) {
        String id = q.need("video_id");
        return b.usersArea.videos.stream().filter(v -> v.get("id").equals(id)).findFirst().orElseThrow(() -> new Fail("1", "视频不存在"));
    }
    private Map<String, Object> counts(String id) {
        return row("love_num", loves.getOrDefault(id, Set.of()).size(), "share_num", shares.getOrDefault(id, 0L),
                "comment_num", comments.stream().filter(c -> c.get("video").equals(id)).count());
    }
    private Map<String, Object> video(Map<String, Object> v, User me) {
        String id = (String) v.get("id");
        User a = b.users.get(v.get("uid"));
        Map<String, Object> m = row("_request_id", id, "video_id", id, "uid", a.uid, "nickname", a.nickname(), "avatar", a.get("avatar"),
                "text_signature", a.get("text_signature"), "image_url", v.get("image_url"), "video_url", v.get("video_url"),
                "is_attention", b.usersArea.follows(me, a) ? "1" : "0", "is_love", loves.getOrDefault(id, Set.of()).contains(me.uid) ? "1" : "0",
                "click_num", clicks.getOrDefault(id, 0L), "share_title", a.nickname() + "的小视频", "share_sub_title", a.get("text_signature"),
                "share_domain", b.base + "/share/allshare_home.html", "share_logo", a.get("avatar"));
        m.putAll(counts(id));
        return m;
    }
}
