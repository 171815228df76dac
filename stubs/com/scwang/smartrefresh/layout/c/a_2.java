// Stand-in for SmartRefreshLayout 1.x CoordinatorLayoutListener (obfuscated c.a_2): AppBarLayout says whether refresh / load-more may start.
package com.scwang.smartrefresh.layout.c;

public interface a_2 {
    void a(boolean enableRefresh, boolean enableLoadMore);
}
