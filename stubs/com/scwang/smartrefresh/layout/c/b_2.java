// Stand-in for SmartRefreshLayout 1.x OnLoadMoreListener (obfuscated c.b_2).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

public interface b_2 {
    void a(i layout);
}
