// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (obfuscated b.a.a.b_2): measures and draws danmaku items for the
// view; its a_2 proxy hears when an item is about to be drawn and when it is released.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d_2;

public abstract class b_2 {
    public abstract static class a_2 {
        public abstract void a(d_2 danmaku, boolean fromWorkerThread);

        public abstract void a(d_2 danmaku);
    }

    public abstract void measure(d_2 danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, master.flame.danmaku.b.a.a.a_2.a_3 config);

    public void releaseResource(d_2 danmaku) {
    }

    public void clearCaches() {
    }
}
