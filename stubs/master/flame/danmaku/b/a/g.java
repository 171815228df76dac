// Stand-in for DanmakuFlameMaster's Duration (obfuscated b.a.g): a show duration in ms and its speed factor.
package master.flame.danmaku.b.a;

public class g {
    public long value;
    public float factor = 1;

    public g(long value) {
        this.value = value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }
}
