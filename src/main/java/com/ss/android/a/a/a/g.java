package com.ss.android.a.a.a;

/**
 * Download model, passed to a_2.a(g).
 */
public interface g {
}
