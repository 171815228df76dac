// Stand-in for SmartRefreshLayout 1.x RefreshFooter (obfuscated a.e_2): the pull-up footer view.
package com.scwang.smartrefresh.layout.a;

public interface e_2 extends g {
}
