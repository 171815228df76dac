/*
 * Single callback that receives a non-null RefreshLayout through a_.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void a_(@NonNull RefreshLayout controller);
}
