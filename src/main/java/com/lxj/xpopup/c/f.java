/*
 * One-method callback that receives an int position paired with a String text.
 */
package com.lxj.xpopup.c;

public interface f {
    void a(int position, String text);
}
