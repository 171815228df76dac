package com.ss.android.a.a.c;

/**
 * Object a download controller may hand out through com.ss.android.a.a.b.c_2.q().
 */
public interface b_2 {
}
