// Stand-in for SmartRefreshLayout 1.x RefreshState (obfuscated b.b_2): the states a refresh layout passes through.
package com.scwang.smartrefresh.layout.b;

public enum b_2 {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, ReleaseToTwoLevel, RefreshReleased, LoadReleased, Refreshing, Loading, RefreshFinish, LoadFinish
}
