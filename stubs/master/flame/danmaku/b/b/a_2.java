// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (obfuscated b.b.a_2): the subclass's parse() gives the
// initial items; getDisplayer() is the displayer of the view it was prepared on.
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.l;

public abstract class a_2 {
    private master.flame.danmaku.b.a.a.a_2 displayer;

    protected abstract l parse();

    public l load(master.flame.danmaku.b.a.a.a_2 displayer) {
        this.displayer = displayer;
        return parse();
    }

    public master.flame.danmaku.b.a.a.a_2 getDisplayer() {
        return displayer;
    }

    /** Nothing is held beyond the parsed items the view already took. */
    public void release() {
    }
}
