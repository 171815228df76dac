package com.ss.android.a.a.a;

/**
 * Second download model type, passed to a_2.a(h).
 */
public interface h {
}
