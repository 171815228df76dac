// Stand-in for DanmakuFlameMaster's BaseDanmaku: one danmaku item; the view shows it from its time on,
// moving right to left, and its cache stuffer measures (paintWidth, paintHeight) and draws it.
package master.flame.danmaku.danmaku.model;

import android.util.SparseArray;

public class BaseDanmaku {
    public CharSequence text;
    public Object tag;
    public int textColor, textShadowColor, underlineColor, padding;
    public float textSize, paintWidth, paintHeight; // paint width and height: the measured size
    public byte priority;
    public boolean isLive;
    public final int type;
    public long time;           // show time on the view's clock
    public int line;            // row the view placed it on
    private final SparseArray<Object> tags = new SparseArray<>();

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTag(int key, Object value) {
        tags.put(key, value);
    }

    public Object getTag(int key) {
        return tags.get(key);
    }
}
