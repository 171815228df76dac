/*
 * Fluent settings contract: most methods return the same interface type so calls can be chained,
 * while getLayout() hands out the ViewGroup and i() answers a boolean query.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.view.ViewGroup;

public interface RefreshLayout {

    RefreshLayout c(@ColorRes int... colors);

    RefreshLayout d(@FloatRange(from = 1, to = 100) float rate);

    RefreshLayout d(int reboundDuration);

    RefreshLayout e(boolean enabled);

    RefreshLayout g(boolean enabled);

    /**
     * 获取布局
     * @return ViewGroup
     */
    ViewGroup getLayout();

    RefreshLayout h(boolean enabled);

    RefreshLayout i(boolean enabled);

    boolean i();

    RefreshLayout j(boolean enabled);
}
