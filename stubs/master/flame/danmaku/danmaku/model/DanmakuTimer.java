// Stand-in for DanmakuFlameMaster's DanmakuTimer: the view's play clock in ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
