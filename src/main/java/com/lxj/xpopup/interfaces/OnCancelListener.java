/*
 * Single-method callback; implementers receive onCancel with no arguments and no return value.
 */
package com.lxj.xpopup.interfaces;

/**
 * Description: 取消时的回调
 *
 */
public interface OnCancelListener {
    void onCancel();
}
