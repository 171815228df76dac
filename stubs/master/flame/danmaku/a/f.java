// Stand-in for DanmakuFlameMaster's IDanmakuView (obfuscated a.f).
package master.flame.danmaku.a;

public interface f {
    void setCallback(c_2.a_2 callback);

    /** Prepares with the parser's items and the context; the callback's prepared() follows. */
    void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.b.a.a.d_2 context);

    /** Drawing cache: when on, each item is drawn once into its own bitmap, which then moves across. */
    void a(boolean drawingCache);

    /** Starts the clock. */
    void a();

    long getCurrentTime();

    /** Adds an item (from any thread); it shows once the clock reaches its time. */
    void a(master.flame.danmaku.b.a.d_2 danmaku);
}
