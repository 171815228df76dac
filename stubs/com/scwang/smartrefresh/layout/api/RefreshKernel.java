// Stand-in for SmartRefreshLayout 1.x RefreshKernel: hands header, footer and utils their layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
