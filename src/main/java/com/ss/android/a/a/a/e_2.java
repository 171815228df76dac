package com.ss.android.a.a.a;

/**
 * Extra data of a download click, passed to a_2.a(e_2).
 */
public interface e_2 {
}
