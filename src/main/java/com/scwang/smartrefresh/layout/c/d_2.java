/*
 * Single callback that receives a non-null a.i instance through a_.
 */
package com.scwang.smartrefresh.layout.c;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

public interface d_2 {

    void a_(@NonNull i controller);
}
