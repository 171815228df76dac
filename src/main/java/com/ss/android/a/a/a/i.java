package com.ss.android.a.a.a;

/**
 * Link mode of a download, passed to a_2.a(i).
 */
public interface i {
}
