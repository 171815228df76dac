// Stand-in for DanmakuFlameMaster's IDanmakuView.
package master.flame.danmaku.controller;

public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    /** Prepares with the parser's items and the context; the callback's prepared() follows. */
    void prepare(master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser, master.flame.danmaku.danmaku.model.android.DanmakuContext context);

    /** Drawing cache: when on, each item is drawn once into its own bitmap, which then moves across. */
    void enableDanmakuDrawingCache(boolean drawingCache);

    /** Starts the clock. */
    void start();

    long getCurrentTime();

    /** Adds an item (from any thread); it shows once the clock reaches its time. */
    void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku);
}
