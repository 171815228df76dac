// Stand-in for SmartRefreshLayout 1.x RefreshHeader (obfuscated a.f): the pull-down header view.
package com.scwang.smartrefresh.layout.a;

public interface f extends g {
}
