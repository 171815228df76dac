// Stand-in for DanmakuFlameMaster's AndroidDisplayer: the screen density (getDensity()); DisplayerConfig is the
// per-draw displayer config handed to stuffers.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {
    private final float density;

    public AndroidDisplayer(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    public static class DisplayerConfig {
    }
}
