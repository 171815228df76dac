// Stand-in for DanmakuFlameMaster's IDanmakus (obfuscated b.a.l): a collection of danmaku items.
package master.flame.danmaku.b.a;

import java.util.Collection;

public interface l extends Collection<d_2> {
}
