// Stand-in for DanmakuFlameMaster's AndroidDisplayer (obfuscated b.a.a.a_2): the screen density (g()); a_3 is the
// per-draw displayer config handed to stuffers.
package master.flame.danmaku.b.a.a;

public class a_2 {
    private final float density;

    public a_2(float density) {
        this.density = density;
    }

    public float g() {
        return density;
    }

    public static class a_3 {
    }
}
