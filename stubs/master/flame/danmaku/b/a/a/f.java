// Stand-in for DanmakuFlameMaster's Danmakus (obfuscated b.a.a.f): a list of danmaku items.
package master.flame.danmaku.b.a.a;

import java.util.ArrayList;

import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.l;

public class f extends ArrayList<d_2> implements l {
}
