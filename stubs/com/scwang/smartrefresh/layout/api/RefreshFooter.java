// Stand-in for SmartRefreshLayout 1.x RefreshFooter: the pull-up footer view.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
