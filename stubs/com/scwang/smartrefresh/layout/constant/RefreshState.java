// Stand-in for SmartRefreshLayout 1.x RefreshState: the states a refresh layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, ReleaseToTwoLevel, RefreshReleased, LoadReleased, Refreshing, Loading, RefreshFinish, LoadFinish
}
