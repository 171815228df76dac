/*
 * Interface of three void no-argument methods plus one boolean query, d.
 */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {

    void a();

    void b();

    void c();

    boolean d();
}
