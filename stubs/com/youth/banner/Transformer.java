// Stand-in for youth Banner's page animations: DepthPage slides the old page out while the next one fades and grows in.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public final class Transformer {
    public static final ViewPager.PageTransformer DepthPage = (page, position) -> {
        boolean behind = position > 0 && position <= 1;
        float scale = behind ? 0.75f + 0.25f * (1 - position) : 1;
        page.setAlpha(behind ? 1 - position : 1);
        page.setTranslationX(behind ? page.getWidth() * -position : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    };
}
