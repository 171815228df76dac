/*
 * Default footer creator (SmartRefreshLayout 1.x DefaultRefreshFooterCreator): builds the footer a new layout gets.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
