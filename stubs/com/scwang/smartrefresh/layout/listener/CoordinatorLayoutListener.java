// Stand-in for SmartRefreshLayout 1.x CoordinatorLayoutListener: AppBarLayout says whether refresh / load-more may start.
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
