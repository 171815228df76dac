/*
 * One-method callback: call takes no arguments and returns nothing.
 */
package com.welverex.sns.callback;

public interface SimpleCallback {
    void call();
}
