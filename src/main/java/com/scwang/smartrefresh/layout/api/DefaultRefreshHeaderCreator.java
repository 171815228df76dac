/*
 * Default header creator (SmartRefreshLayout 1.x DefaultRefreshHeaderCreator): builds the header a new layout gets.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
