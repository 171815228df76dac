/*
 * Fluent settings contract: most methods return the same interface type so calls can be chained,
 * while getLayout() hands out the ViewGroup and i() answers a boolean query.
 */
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.view.ViewGroup;

public interface i {

    i c(@ColorRes int... colors);

    i d(@FloatRange(from = 1, to = 100) float rate);

    i d(int reboundDuration);

    i e(boolean enabled);

    i g(boolean enabled);

    /**
     * 获取布局
     * @return ViewGroup
     */
    ViewGroup getLayout();

    i h(boolean enabled);

    i i(boolean enabled);

    boolean i();

    i j(boolean enabled);
}
