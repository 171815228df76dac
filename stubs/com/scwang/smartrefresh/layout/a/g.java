// Stand-in for SmartRefreshLayout 1.x RefreshInternal (obfuscated a.g): what a header or footer view hears from its layout.
package com.scwang.smartrefresh.layout.a;

public interface g extends com.scwang.smartrefresh.layout.c.f {
    void a(h kernel, int height, int maxDragHeight);

    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void a(i layout, int height, int maxDragHeight);

    int a(i layout, boolean success);
}
