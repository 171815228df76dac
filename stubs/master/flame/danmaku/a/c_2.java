// Stand-in for DanmakuFlameMaster's DrawHandler (obfuscated a.c_2); a_2 is its callback to the view's owner.
package master.flame.danmaku.a;

public final class c_2 {
    public interface a_2 {
        void prepared();

        void updateTimer(master.flame.danmaku.b.a.f timer);

        void danmakuShown(master.flame.danmaku.b.a.d_2 danmaku);

        void drawingFinished();
    }
}
