// Stand-in for DanmakuFlameMaster's DanmakuContext: the settings a danmaku view plays with (scroll duration factor,
// text scale, cache stuffer, rows per type, overlap prevention) and the item factory mDanmakuFactory.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

public class DanmakuContext {
    public static class Factory {
        public master.flame.danmaku.danmaku.model.BaseDanmaku createDanmaku(int type) {
            return new master.flame.danmaku.danmaku.model.BaseDanmaku(type);
        }
    }

    public final Factory mDanmakuFactory = new Factory();
    public float scrollFactor = 1, textScale = 1;
    public BaseCacheStuffer stuffer;
    public BaseCacheStuffer.Proxy proxy;
    public Map<Integer, Integer> maxLines;
    public Map<Integer, Boolean> preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setScrollSpeedFactor(float scrollFactor) { this.scrollFactor = scrollFactor; return this; }

    public DanmakuContext setScaleTextSize(float textScale) { this.textScale = textScale; return this; }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) { this.stuffer = stuffer; this.proxy = proxy; return this; }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) { this.maxLines = maxLines; return this; }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventOverlapping) { this.preventOverlapping = preventOverlapping; return this; }

    // Settings of the real library that this stand-in does not model (stroke style, merging, fixed-size toggles).
    public DanmakuContext setDanmakuStyle(int style, float[] values) { return this; }

    public DanmakuContext a(int value) { return this; }

    public DanmakuContext a(boolean value) { return this; }

    public DanmakuContext b(boolean value) { return this; }

    public DanmakuContext c(boolean value) { return this; }
}
