/*
 * Callback contract built from parallel overloads: each a or b call taking a
 * com.scwang.smartrefresh.layout.a.e_2 has a twin taking an a.f, carrying sizes, a success flag,
 * or a drag state with percent and offset; it also extends this package's e_2 and f.
 */
package com.scwang.smartrefresh.layout.c;

public interface c_2 extends e_2, f {

    void a(com.scwang.smartrefresh.layout.a.e_2 footer, int footerHeight, int extendHeight);

    void a(com.scwang.smartrefresh.layout.a.e_2 footer, boolean success);

    void a(com.scwang.smartrefresh.layout.a.e_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void a(com.scwang.smartrefresh.layout.a.f header, int headerHeight, int extendHeight);

    void a(com.scwang.smartrefresh.layout.a.f header, boolean success);

    void a(com.scwang.smartrefresh.layout.a.f header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void b(com.scwang.smartrefresh.layout.a.e_2 footer, int footerHeight, int extendHeight);

    void b(com.scwang.smartrefresh.layout.a.f header, int headerHeight, int extendHeight);
}
