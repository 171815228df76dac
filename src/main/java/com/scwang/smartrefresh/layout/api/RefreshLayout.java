/*
 * Fluent settings contract: most methods return the same interface type so calls can be chained,
 * while getLayout() hands out the ViewGroup and isEnableLoadMore() answers a boolean query.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.view.ViewGroup;

public interface RefreshLayout {

    RefreshLayout setPrimaryColorsId(@ColorRes int... colors);

    RefreshLayout d(@FloatRange(from = 1, to = 100) float rate);

    RefreshLayout setReboundDuration(int reboundDuration);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout g(boolean enabled);

    /**
     * 获取布局
     * @return ViewGroup
     */
    ViewGroup getLayout();

    RefreshLayout h(boolean enabled);

    RefreshLayout i(boolean enabled);

    boolean isEnableLoadMore();

    RefreshLayout j(boolean enabled);
}
