package com.ss.android.a.a.a;

/**
 * Download controller, passed to a_2.a(f).
 */
public interface f {
}
