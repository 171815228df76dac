// Stand-in for DanmakuFlameMaster's IOUtils (obfuscated b.d.b_2): closes a stream, ignoring null and failures.
package master.flame.danmaku.b.d;

import java.io.Closeable;

public final class b_2 {
    public static void a(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
