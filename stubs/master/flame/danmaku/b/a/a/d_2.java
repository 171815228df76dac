// Stand-in for DanmakuFlameMaster's DanmakuContext (obfuscated b.a.a.d_2): the settings a danmaku view plays with
// (scroll duration factor, text scale, cache stuffer, rows per type, overlap prevention) and the item factory t.
package master.flame.danmaku.b.a.a;

import java.util.Map;

public class d_2 {
    public static class Factory {
        public master.flame.danmaku.b.a.d_2 a(int type) {
            return new master.flame.danmaku.b.a.d_2(type);
        }
    }

    public final Factory t = new Factory();
    public float scrollFactor = 1, textScale = 1;
    public b_2 stuffer;
    public b_2.a_2 proxy;
    public Map<Integer, Integer> maxLines;
    public Map<Integer, Boolean> preventOverlapping;

    public static d_2 a() {
        return new d_2();
    }

    public d_2 c(float scrollFactor) { this.scrollFactor = scrollFactor; return this; }

    public d_2 b(float textScale) { this.textScale = textScale; return this; }

    public d_2 a(b_2 stuffer, b_2.a_2 proxy) { this.stuffer = stuffer; this.proxy = proxy; return this; }

    public d_2 a(Map<Integer, Integer> maxLines) { this.maxLines = maxLines; return this; }

    public d_2 b(Map<Integer, Boolean> preventOverlapping) { this.preventOverlapping = preventOverlapping; return this; }

    // Settings of the real library that this stand-in does not model (stroke style, merging, fixed-size toggles).
    public d_2 a(int style, float[] values) { return this; }

    public d_2 a(int value) { return this; }

    public d_2 a(boolean value) { return this; }

    public d_2 b(boolean value) { return this; }

    public d_2 c(boolean value) { return this; }
}
