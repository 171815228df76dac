// Stand-in for SmartRefreshLayout 1.x RefreshHeader: the pull-down header view.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
