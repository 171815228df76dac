// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: the subclass's parse() gives the initial items;
// getDisplayer() is the displayer of the view it was prepared on.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private master.flame.danmaku.danmaku.model.android.AndroidDisplayer displayer;

    protected abstract IDanmakus parse();

    public IDanmakus load(master.flame.danmaku.danmaku.model.android.AndroidDisplayer displayer) {
        this.displayer = displayer;
        return parse();
    }

    public master.flame.danmaku.danmaku.model.android.AndroidDisplayer getDisplayer() {
        return displayer;
    }

    /** Nothing is held beyond the parsed items the view already took. */
    public void release() {
    }
}
