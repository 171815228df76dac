/*
 * Implements every OnMultiPurposeListener callback with an empty body, so a subclass overrides only the events it
 * needs and inherits silent no-ops for the rest. None of the methods keep state or call each
 * other, and no call order is enforced here; any overload may arrive in any sequence without
 * effect.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 事件侦听器
 */

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void a(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {
    }

    @Override
    public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight) {
    }

    @Override
    public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success) {
    }

    @Override
    public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Receives the previous and the new RefreshState value together; ignored here like every other
     * callback.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout controller, @NonNull com.scwang.smartrefresh.layout.constant.RefreshState oldState, @NonNull com.scwang.smartrefresh.layout.constant.RefreshState newState) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout controller) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight) {

    }
}
