// Stand-in for DanmakuFlameMaster's IOUtils: closes a stream, ignoring null and failures.
package master.flame.danmaku.danmaku.util;

import java.io.Closeable;

public final class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
