// Stand-in for SmartRefreshLayout 1.x RefreshKernel (obfuscated a.h): hands header, footer and utils their layout.
package com.scwang.smartrefresh.layout.a;

public interface h {
    i a();
}
