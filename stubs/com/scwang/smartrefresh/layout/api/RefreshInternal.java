// Stand-in for SmartRefreshLayout 1.x RefreshInternal: what a header or footer view hears from its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshInternal extends com.scwang.smartrefresh.layout.listener.OnStateChangedListener {
    void a(RefreshKernel kernel, int height, int maxDragHeight);

    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void a(RefreshLayout layout, int height, int maxDragHeight);

    int a(RefreshLayout layout, boolean success);
}
