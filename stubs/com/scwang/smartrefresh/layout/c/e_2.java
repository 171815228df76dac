// Stand-in for SmartRefreshLayout 1.x OnRefreshLoadMoreListener (obfuscated c.e_2).
package com.scwang.smartrefresh.layout.c;

public interface e_2 extends d_2, b_2 {
}
