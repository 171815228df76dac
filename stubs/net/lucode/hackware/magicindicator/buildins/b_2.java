// Stand-in for MagicIndicator's UIUtil (obfuscated buildins.b_2): dp to pixels.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class b_2 {
    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
