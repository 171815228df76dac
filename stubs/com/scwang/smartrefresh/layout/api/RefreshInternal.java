// Stand-in for SmartRefreshLayout 1.x RefreshInternal: what a header or footer view hears from its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshInternal extends com.scwang.smartrefresh.layout.listener.OnStateChangedListener {
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void a(RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(RefreshLayout layout, boolean success);
}
