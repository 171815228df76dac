// Stand-in for DanmakuFlameMaster's DanmakuTimer (obfuscated b.a.f): the view's play clock in ms.
package master.flame.danmaku.b.a;

public class f {
    public long a;
}
