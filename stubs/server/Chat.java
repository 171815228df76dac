/* Part of the backend stand-in (see Backend): private messages, greetings, contacts, customer service and system messages. */
package server;

import java.util.*;

import static server.Backend.*;

final class Chat {
    static final String SERVICE = "10000";
    private static final String[][] FAQ = {{"如何充值金币？", "在「我的」页面点击充值，选择套餐后用微信或支付宝支付。"},
            {"如何开通会员？", "在「我的」页面点击会员中心，选择会员套餐开通。"}, {"如何提现收益？", "绑定支付宝后在收益页面申请提现，1-3个工作日到账。"}};
    private final Backend b;
    final List<Map<String, Object>> messages = new ArrayList<>(), system = new ArrayList<>(), greetings = new ArrayList<>();
    private final Map<String, Set<String>> hidden = new HashMap<>();
    private final Set<String> tipClosed = new HashSet<>();

    Chat(Backend b) {
        this.b = b;
        b.on("api/Room.message/lists", q -> {
            User peer = q.user("to_uid");
            List<Map<String, Object>> all = between(q.me, peer);
            all.forEach(m -> { if (m.get("to").equals(q.me.uid)) m.put("read", "1"); });
            long c = q.cursor();
            List<Map<String, Object>> older = all.stream().filter(m -> c <= 0 || Long.parseLong((String) m.get("id")) < c).toList();
            return list(older.subList(Math.max(0, older.size() - q.rows()), older.size()).stream().map(m -> item(m, q.me)).toList());
        });
        b.on("api/Room.message/sendText", q -> { send(q.me, q.user("to_uid"), "text", q.need("message"), row()); return null; });
        b.on("api/Room.message/sendVoice", q -> { send(q.me, q.user("to_uid"), "voice", "[语音]",
                row("voice_url", q.need("voice_url"), "voice_time", q.s("voice_time"))); return null; });
        b.on("api/Room.message/sendImage", q -> { send(q.me, q.user("to_uid"), "image", "[图片]", image(q)); return null; });
        b.on("api/Room.message/sendBurnImage", q -> { Map<String, Object> i = image(q); i.put("status", "0");
            send(q.me, q.user("to_uid"), "burn", "[阅后即焚]", i); return null; });
        b.on("api/Room.Message/sendPrivateImage", q -> { Map<String, Object> i = image(q);
            i.put("image_url", i.get("image_url") + "?x-oss-process=image/blur,r_50,s_50");
            send(q.me, q.user("to_uid"), "private_image", "[私密照片]", i); return null; });
        b.on("api/Room.message/burn", q -> {
            Map<String, Object> m = messages.stream().filter(x -> x.get("id").equals(q.need("id")) && x.get("to").equals(q.me.uid)
                    && x.get("type").equals("burn")).findFirst().orElseThrow(() -> new Fail("1", "图片不存在"));
            Map<String, Object> info = info(m);
            if (!"1".equals(info.get("status"))) {
                info.put("status", "1");
                for (String uid : List.of((String) m.get("from"), (String) m.get("to"))) b.push(uid, "message.burn", row("data", row("id", m.get("id"), "status", "1")));
            }
            return null;
        });
        b.on("api/Room.message/del", q -> { String peer = q.need("to_uid");
            between(q.me, b.userOf(peer)).forEach(m -> hidden.computeIfAbsent(q.me.uid, k -> new HashSet<>()).add((String) m.get("id"))); return null; });
        b.on("api/Room.Message/getContactStatus", q -> {
            User peer = q.user("to_uid");
            List<Map<String, Object>> all = between(q.me, peer);
            String s = all.stream().anyMatch(m -> m.get("from").equals(peer.uid)) ? "1" : all.isEmpty() ? "0" : "2";
            return row("contactStatus", s, "contact_status", s);
        });
        b.on("api/Room.Message/isTip", q -> row("is_tip", !q.me.anchor() && !tipClosed.contains(q.me.uid) ? "1" : "0"));
        b.on("api/Room.Message/closeTip", q -> { tipClosed.add(q.me.uid); return null; });
        b.on("api/Room.Message/sendFaq", q -> { faq(q.me); return null; });
        b.on("api/Room.Greet/lists", q -> page(greetings, q));
        b.on("api/Room.Greet/greet", q -> {
            Map<String, Object> g = greetings.stream().filter(x -> x.get("id").equals(q.need("id"))).findFirst().orElseThrow(() -> new Fail("1", "招呼语不存在"));
            Map<String, Object> m = send(q.me, q.user("to_uid"), "text", (String) g.get("content"), row());
            m.put("greet", "1");
            return null;
        });
        b.on("api/User.Addressbook/lists", q -> page(contacts(q.me, !"2".equals(q.s("type"))), q));
        b.on("api/User.Addressbook/del", q -> { between(q.me, b.userOf(q.need("to_uid")))
                .forEach(m -> hidden.computeIfAbsent(q.me.uid, k -> new HashSet<>()).add((String) m.get("id"))); return null; });
        b.on("api/System.Msg/lists", q -> {
            List<Map<String, Object>> mine = system.stream().filter(m -> m.get("uid").equals(q.me.uid)).toList();
            return page(mine.stream().map(m -> { Map<String, Object> r = new LinkedHashMap<>(m); r.remove("uid"); r.remove("read"); return r; }).toList(), q);
        });
        b.on("api/System.Msg/msg_count", q -> {
            long chat = 0, greet = 0, service = 0;
            for (Map<String, Object> m : messages) {
                if (!m.get("to").equals(q.me.uid) || "1".equals(m.get("read")) || isHidden(q.me, m)) continue;
                if (m.get("from").equals(SERVICE)) service++; else if ("1".equals(m.get("greet"))) greet++; else chat++;
            }
            return row("chatted_msg_count", chat, "greet_msg_count", greet, "custom_service_msg_count", service,
                    "system_msg_count", system.stream().filter(m -> m.get("uid").equals(q.me.uid) && !"1".equals(m.get("read"))).count());
        });
    }

    void seed() {
        for (String g : List.of("你好呀，可以认识一下吗？", "在吗？想和你聊聊天", "看了你的资料，感觉很投缘", "今天过得怎么样？", "有空视频聊聊吗？")) {
            String id = b.id();
            greetings.add(row("id", id, "_request_id", id, "content", g));
        }
        greetings.sort(Users.DESC);
    }

    /** The system message every new account gets. */
    void welcome(User u) {
        system(u, "欢迎来到Welverex！完善资料、上传照片可以让更多人认识你哦~", "完善资料", "user_info", row("from_uid", "", "to_uid", u.uid));
    }

    void system(User u, String content, String uriText, String uri, Map<String, Object> uriData) {
        String id = b.id();
        Map<String, Object> m = row("id", id, "_request_id", id, "uid", u.uid, "content", content, "rich_text", "", "uri_text", uriText,
                "uri", uri, "uri_data", uriData, "create_at", System.currentTimeMillis() / 1000, "read", "0");
        system.add(0, m);
        Map<String, Object> d = new LinkedHashMap<>(m);
        d.remove("uid"); d.remove("read");
        b.push(u.uid, "system.msg", row("fromUser", b.users.get(SERVICE) == null ? row() : b.users.get(SERVICE).base(), "data", d));
    }

    /** Marks the messages from fromUid to uid as read (the IM's message.read). */
    void markRead(String uid, String fromUid) {
        messages.forEach(m -> { if (m.get("to").equals(uid) && m.get("from").equals(fromUid)) m.put("read", "1"); });
    }
    void markSystemRead(String uid) { system.forEach(m -> { if (m.get("uid").equals(uid)) m.put("read", "1"); }); }

    long intimacy(String a, String c) {
        return messages.stream().filter(m -> m.get("from").equals(a) && m.get("to").equals(c) || m.get("from").equals(c) && m.get("to").equals(a)).count();
    }

    private static Map<String, Object> image(Req q) {
        return row("image_url", q.need("image_url"), "image_width", q.s("image_width"), "image_height", q.s("image_height"));
    }
    @SuppressWarnings("unchecked")
    private static Map<String, Object> info(Map<String, Object> m) { return (Map<String, Object>) m.get("info"); }

    /** Stores and pushes (to both sides) one message; an ordinary user pays the anchor per message. */
    Map<String, Object> send(User from, User to, String type, String msg, Map<String, Object> info) {
        if (from == to) throw new Fail("1", "不能给自己发消息");
        if (b.usersArea.blocked(to, from)) throw new Fail("1", "对方已将你拉黑");
        if (!from.anchor() && to.anchor() && !to.uid.equals(SERVICE) && !type.equals("gift") && !type.startsWith("call_")) {
            long cost = from.vip() ? 1 : 2;
            b.spend(from, cost);
            b.wallet.record(from, -cost, "私信消息");
            b.wallet.earn(to, cost, "私信收益");
        }
        String id = b.id();
        Map<String, Object> m = row("id", id, "from", from.uid, "to", to.uid, "type", type, "msg", msg, "info", info, "create_at", System.currentTimeMillis() / 1000, "read", "0", "room_id", "");
        if (!type.equals("custom_faq")) messages.add(m); // the FAQ menu is pushed, not kept: the app asks for it at every opening
        Map<String, Object> data = row("fromUser", from.base(), "toUser", to.base(), "data", row("type", type, "msg", msg, "create_at", m.get("create_at"),
                "_request_id", id, "room_id", "", "info", info, "addressBookStatus", "1"));
        String kind = type.equals("custom_faq") ? "message_send_custom_faq" : "message.send";
        b.push(to.uid, kind, data, id);
        b.push(from.uid, kind, data, id);
        if (to.uid.equals(SERVICE) && type.equals("text")) serviceReply(from, msg.trim());
        return m;
    }

    private void serviceReply(User u, String text) {
        User cs = b.users.get(SERVICE);
        int n = text.matches("\\d") ? Integer.parseInt(text) : 0;
        if (n >= 1 && n <= FAQ.length) send(cs, u, "text", FAQ[n - 1][1], row());
        else faq(u);
    }

    private void faq(User u) {
        List<Map<String, Object>> lists = new ArrayList<>();
        for (int i = 0; i < FAQ.length; i++) lists.add(row("num", i + 1, "title", FAQ[i][0]));
        send(b.users.get(SERVICE), u, "custom_faq", "常见问题", row("title", "您好，我是官方客服小助手，很高兴为您服务！",
                "desc", "请回复下列问题前的数字序号查看解答，或直接留言您的问题：", "image_url", "", "lists", lists));
    }

    private boolean isHidden(User me, Map<String, Object> m) { return hidden.getOrDefault(me.uid, Set.of()).contains(m.get("id")); }

    private List<Map<String, Object>> between(User me, User peer) {
        return messages.stream().filter(m -> (m.get("from").equals(me.uid) && m.get("to").equals(peer.uid)
                || m.get("from").equals(peer.uid) && m.get("to").equals(me.uid)) && !isHidden(me, m)).toList();
    }

    /** A history item: SocketBaseBean of MyCustomeChatBean. */
    private Map<String, Object> item(Map<String, Object> m, User me) {
        Map<String, Object> info = new LinkedHashMap<>(info(m));
        if (m.get("type").equals("burn") && "1".equals(info.get("status")) && m.get("to").equals(me.uid)) info.put("image_url", "");
        return row("type", "message.send", "_request_id", m.get("id"), "data", row("fromUser", b.users.get(m.get("from")).base(),
                "toUser", b.users.get(m.get("to")).base(), "data", row("type", m.get("type"), "msg", m.get("msg"), "create_at", m.get("create_at"), "info", info)));
    }

    /** Conversations of me (TalkPeopleBean / FriendGreetBean rows): chatted ones, or those who only greeted me. */
    private List<Map<String, Object>> contacts(User me, boolean chatted) {
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> m : messages) {
            if (isHidden(me, m)) continue;
            String peer = m.get("from").equals(me.uid) ? (String) m.get("to") : m.get("to").equals(me.uid) ? (String) m.get("from") : null;
            if (peer != null) { last.remove(peer); last.put(peer, m); }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        last.forEach((peer, m) -> {
            List<Map<String, Object>> all = between(me, b.users.get(peer));
            boolean onlyGreets = all.stream().allMatch(x -> x.get("from").equals(peer) && "1".equals(x.get("greet")));
            if (chatted == onlyGreets) return;
            User u = b.users.get(peer);
            Map<String, Object> r = u.base();
            r.putAll(row("_request_id", m.get("id"), "last_msg", m.get("msg"), "update_at", new java.text.SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong((String) m.get("create_at")) * 1000)), "quality_anchor", u.get("quality_anchor"),
                    "msg_count", all.stream().filter(x -> x.get("to").equals(me.uid) && !"1".equals(x.get("read"))).count()));
            out.add(0, r);
        });
        return out;
    }
}
