// Stand-in for MagicIndicator's CommonNavigatorAdapter (obfuscated a.a_2): tab count, a title view per tab, the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

public abstract class a_2 {
    public abstract int a();

    public abstract d_2 a(Context context, int index);

    public abstract c_2 a(Context context);
}
