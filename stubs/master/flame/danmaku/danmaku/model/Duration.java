// Stand-in for DanmakuFlameMaster's Duration: a show duration in ms and its speed factor.
package master.flame.danmaku.danmaku.model;

public class Duration {
    public long value;
    public float factor = 1;

    public Duration(long value) {
        this.value = value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }
}
