/*
 * Interface of three void no-argument methods plus one boolean query, d.
 */
package com.lxj.xpopup.c;

public interface h {

    void a();

    void b();

    void c();

    boolean d();
}
