/*
 * Implements every c_2 callback with an empty body, so a subclass overrides only the events it
 * needs and inherits silent no-ops for the rest. None of the methods keep state or call each
 * other, and no call order is enforced here; any overload may arrive in any sequence without
 * effect.
 */
package com.scwang.smartrefresh.layout.c;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 事件侦听器
 */

public class g implements c_2 {

    @Override
    public void a(com.scwang.smartrefresh.layout.a.e_2 footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.e_2 footer, boolean success) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.e_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f header, int headerHeight, int extendHeight) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f header, boolean success) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void a(@NonNull i refreshLayout) {

    }

    /**
     * Receives the previous and the new b_2 value together; ignored here like every other
     * callback.
     */
    @Override
    public void a(@NonNull i controller, @NonNull com.scwang.smartrefresh.layout.b.b_2 oldState, @NonNull com.scwang.smartrefresh.layout.b.b_2 newState) {

    }

    @Override
    public void a_(@NonNull i controller) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.e_2 footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.f header, int headerHeight, int extendHeight) {

    }
}
