package com.ss.android.a.a.c;

/**
 * Listener of a download, passed to com.ss.android.a.a.a_2.a(a_2).
 */
public interface a_2 {
}
