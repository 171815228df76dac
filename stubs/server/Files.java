/* Part of the backend stand-in (see Backend): the OSS endpoint (STS sign, object PUT/GET) and the in-app H5 pages. */
package server;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Backend.*;

final class Files {
    static final String BUCKET = "media-bucket";
    private static final Set<String> PAGES = Set.of("welfare", "share", "anchor", "activity", "client", "protocol", "recharge");
    private final Backend b;
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    Files(Backend b) { this.b = b; }

    String host() { return b.base + "/" + BUCKET; }

    private static String key(String path) {
        String k = path.replaceAll("/+", "/").replaceFirst("^/", "");
        return k.startsWith(BUCKET + "/") ? k.substring(BUCKET.length() + 1) : k;
    }

    /** Stores bytes under key and returns their public URL. */
    String put(String key, byte[] data, String type) {
        objects.put(key(key), data);
        types.put(key(key), type);
        return host() + "/" + key(key);
    }

    byte[] get(String url) { return objects.get(key(url.startsWith(b.base) ? url.substring(b.base.length()) : url)); }

    /** A small solid PNG, stored and addressed like an upload. */
    String image(String name, int rgb) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb & 0xFFFFFF);
        return put("seed/" + name, png(img), "image/png");
    }
    private static byte[] png(BufferedImage img) {
        try { ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(img, "png", o); return o.toByteArray(); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** A gift animation zip: frames/0.png .. frames/n-1.png. */
    String giftZip(String name, int frames, int rgb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < frames; i++) {
                z.putNextEntry(new ZipEntry(name + "/" + i + ".png"));
                BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
                for (int x = 0; x < 32; x++) for (int y = 0; y <= i * 31 / Math.max(1, frames - 1); y++) img.setRGB(x, y, 0xFF000000 | rgb);
                z.write(png(img));
                z.closeEntry();
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return put("gift/" + name + ".zip", out.toByteArray(), "application/zip");
    }

    boolean isObject(String path) {
        String l = path.toLowerCase(Locale.ROOT);
        return !l.startsWith("api/") && !l.startsWith("game/") && !l.startsWith("groupchat/") && !PAGES.contains(l.split("/")[0]);
    }

    /** PUT (or POST) of an object by the OSS SDK; signatures are not checked. */
    void store(HttpExchange ex, String path) throws IOException {
        byte[] data = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (b) { put(path, data, type == null ? "application/octet-stream" : type); }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02X", x));
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        send(ex, 200, "application/xml", new byte[0]);
    }

    /** GET of stored objects, the STS sign answer, and the H5 pages. */
    void serve(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String l = path.toLowerCase(Locale.ROOT);
        String html;
        synchronized (b) {
            if (l.equals("api/user.file/sign")) { sign(ex, q); return; }
            byte[] data = objects.get(key(path));
            if (data != null) { send(ex, 200, types.getOrDefault(key(path), "application/octet-stream"), data); return; }
            html = page(l, q);
        }
        // A missing object gets a JSON 404 body here, whereas OSS answers a GET of a missing key
        // with a 404 and an XML NoSuchKey error.
        if (html == null) send(ex, 404, "application/json; charset=utf-8", "{\"code\":\"404\",\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void sign(HttpExchange ex, Map<String, String> q) throws IOException {
        String uid = b.tokens.get(q.getOrDefault("token", ""));
        Map<String, Object> m;
        if (uid == null || !uid.equals(q.get("uid"))) m = row("StatusCode", 401, "ErrorCode", "InvalidToken", "ErrorMessage", "登录已失效");
        else {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            m = row("StatusCode", 200, "AccessKeyId", "STS." + uid, "AccessKeySecret", UUID.randomUUID().toString(),
                    "SecurityToken", UUID.randomUUID().toString(), "Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000)));
        }
        m.put("StatusCode", Integer.valueOf((String) m.get("StatusCode")));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private String page(String path, Map<String, String> q) {
        String p = path.replaceAll("/+$", "");
        String uid = b.tokens.get(q.getOrDefault("token", ""));
        User me = uid == null ? b.users.get(q.getOrDefault("uid", "")) : b.users.get(uid);
        String app = esc(q.getOrDefault("appName", "Welverex"));
        switch (p) {
            case "protocol/android_register.php": return html("用户注册协议", "<p>欢迎使用" + app + "。注册即表示您同意遵守本协议及相关法律法规，文明使用平台服务。</p>");
            case "protocol/android_vip.php": return html("会员服务协议", "<p>" + app + "会员为虚拟服务，开通后立即生效，有效期内享受会员特权。</p>");
            case "protocol/android_recharge.php": return html("充值协议", "<p>" + app + "金币仅用于平台内消费，充值后不支持退款。</p>");
            case "client/level.html": return html("我的等级", "<p>当前等级 Lv." + esc(q.getOrDefault("level", me == null ? "1" : me.get("level"))) + "</p>");
            case "activity/rank/list.html": {
                StringBuilder s = new StringBuilder("<ol>");
                b.users.values().stream().filter(User::anchor).sorted(Comparator.comparingLong((User u) -> -u.diamond))
                        .forEach(u -> s.append("<li>").append(esc(u.nickname())).append(" — ").append(u.diamond).append(" 钻石</li>"));
                return html("排行榜", s + "</ol>");
            }
            case "activity/lotterydraw/record.html": return html("中奖记录", "<p>暂无中奖记录</p>");
            default:
        }
        if (me == null) return p.startsWith("welfare") || p.startsWith("share") || p.startsWith("anchor") || p.startsWith("recharge")
                ? html("请先登录", "<p>登录已失效，请重新登录</p>") : null;
        switch (p) {
            case "welfare": return html("福利中心", "<p>" + esc(me.nickname()) + "，您的金币：" + me.coin + "</p><p>绑定手机："
                    + (me.get("phone").isEmpty() ? "未绑定" : "已绑定") + "</p>");
            case "share/allshare_home.html": {
                Map<String, Object> s = b.wallet.shareInfo(me);
                return html("邀请好友", "<p>您的邀请码：" + me.uid + "</p><p>已邀请：" + s.get("invite_num") + " 人</p><p>累计邀请收益：" + s.get("invite_commission")
                        + " 元</p><p>今日收益：" + s.get("today_commission") + " 元</p><p>可提现：" + money(me.shareFen) + " 元 <a href=\"welverex://withdrawCash\">提现</a></p>");
            }
            case "activity/lotterydraw/index.html": return html("幸运大转盘", "<p>" + esc(me.nickname()) + "，点击转盘开始抽奖</p><p><a href=\"record.html\">中奖记录</a></p>");
            case "anchor/welfare": return html("主播福利", "<p>当前钻石：" + me.diamond + "</p><p>当前收益：" + money(me.commissionFen) + " 元</p>");
            case "recharge": {
                try {
                    Map<String, Object> o = b.wallet.order(me, q.getOrDefault("package_id", ""), "1".equals(q.get("type")), "h5");
                    return html("充值", "<p>订单号：" + o.get("order_no") + "</p><p>金额：" + o.get("money") + " 元</p><p>状态：未支付（支付通道暂不可用）</p>");
                } catch (Fail f) { return html("充值", "<p>" + esc(f.getMessage()) + "</p>"); }
            }
            default: return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
