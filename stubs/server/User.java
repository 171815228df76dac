/* Part of the backend stand-in (see Backend): one account held in memory. */
package server;

import java.util.*;

public final class User {
    public final String uid;
    /** Profile strings under the JSON keys the app reads (nickname, avatar, user_type, phone, ...). */
    public final Map<String, String> f = new LinkedHashMap<>();
    public long coin, diamond, commissionFen, shareFen, vipUntil;
    public boolean svip, complete = true, cancelled, guided;
    /** third: the third-party log-in key; inviter: the uid whose invite code (the login's channel) brought this user. */
    public String third = "", inviter = "";
    public double lat, lng;
    public final Set<String> wxBought = new HashSet<>();
    final long created = System.currentTimeMillis();

    User(String uid) { this.uid = uid; }

    public String type() { return f.getOrDefault("user_type", "1"); }
    public boolean anchor() { return "2".equals(type()); }
    public boolean vip() { return vipUntil > System.currentTimeMillis() || svip; }
    public String nickname() { return f.getOrDefault("nickname", ""); }
    String get(String k) { return f.getOrDefault(k, ""); }

    /** The short user shape (UserBaseBean) used inside lists and socket events. */
    Map<String, Object> base() {
        return Backend.row("uid", uid, "nickname", nickname(), "avatar", get("avatar"), "level", get("level"),
                "is_vip", vip() ? "1" : "0", "is_svip", svip ? "1" : "0", "user_type", type());
    }
}
