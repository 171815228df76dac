/*
 * Default footer creator (SmartRefreshLayout 1.x DefaultRefreshFooterCreator): builds the footer a new layout gets.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.i;

public interface a_2 {
    e_2 a(Context context, i layout);
}
