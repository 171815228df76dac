// Stand-in for DanmakuFlameMaster's BaseDanmaku (obfuscated b.a.d_2): one danmaku item; the view shows it from its
// time on, moving right to left, and its cache stuffer measures (n, o) and draws it.
package master.flame.danmaku.b.a;

import android.util.SparseArray;

public class d_2 {
    public CharSequence b;      // text
    public Object d;            // tag
    public int e, h, i, l;      // text colour, shadow colour, underline colour, padding
    public float j, n, o;       // text size, measured width, measured height
    public byte m;              // priority
    public boolean w;           // live
    public final int type;
    public long time;           // show time on the view's clock
    public int line;            // row the view placed it on
    private final SparseArray<Object> tags = new SparseArray<>();

    public d_2(int type) {
        this.type = type;
    }

    public void d(long time) {
        this.time = time;
    }

    public void a(Object tag) {
        d = tag;
    }

    public void a(int key, Object value) {
        tags.put(key, value);
    }

    public Object a(int key) {
        return tags.get(key);
    }
}
