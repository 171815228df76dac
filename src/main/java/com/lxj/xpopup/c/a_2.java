/*
 * Single-method callback; implementers receive onCancel with no arguments and no return value.
 */
package com.lxj.xpopup.c;

/**
 * Description: 取消时的回调
 *
 */
public interface a_2 {
    void onCancel();
}
