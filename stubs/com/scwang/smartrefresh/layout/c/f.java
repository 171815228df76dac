// Stand-in for SmartRefreshLayout 1.x OnStateChangedListener (obfuscated c.f).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;

public interface f {
    void a(i layout, b_2 oldState, b_2 newState);
}
