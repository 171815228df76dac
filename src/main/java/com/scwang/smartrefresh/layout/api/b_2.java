/*
 * Default header creator (SmartRefreshLayout 1.x DefaultRefreshHeaderCreator): builds the header a new layout gets.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;

public interface b_2 {
    f a(Context context, i layout);
}
