// Stand-in for SmartRefreshLayout 1.x InternalAbstract: base view for headers and footers, ignoring every layout callback until overridden.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.b_2;

public abstract class InternalAbstract extends RelativeLayout implements g {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void a(h kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void a(i layout, int height, int maxDragHeight) {
    }

    /** Returns how many ms the layout keeps the finished header or footer shown. */
    @Override
    public int a(i layout, boolean success) {
        return 0;
    }

    @Override
    public void a(i layout, b_2 oldState, b_2 newState) {
    }
}
