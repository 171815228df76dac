// Stand-in for AndroidPicker's ConvertUtils (obfuscated c.a_2): dp to pixels.
package cn.qqtheme.framework.c;

import android.content.Context;

public final class a_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
