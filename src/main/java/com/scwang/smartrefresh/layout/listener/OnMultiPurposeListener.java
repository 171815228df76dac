/*
 * Callback contract built from parallel pairs: each call taking a
 * RefreshFooter has a twin taking a RefreshHeader, carrying sizes, a success flag,
 * or a drag state with percent and offset; it also extends OnRefreshLoadMoreListener and
 * OnStateChangedListener.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, OnStateChangedListener {

    void a(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight);

    void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success);

    void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void a(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success);

    void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void b(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight);

    void b(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight);
}
