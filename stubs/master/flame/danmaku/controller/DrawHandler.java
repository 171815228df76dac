// Stand-in for DanmakuFlameMaster's DrawHandler; Callback is its callback to the view's owner.
package master.flame.danmaku.controller;

public final class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer);

        void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku);

        void drawingFinished();
    }
}
