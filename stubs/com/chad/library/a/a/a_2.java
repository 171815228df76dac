// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseMultiItemQuickAdapter (obfuscated name a_2): picks each item's layout by its getItemType().
package com.chad.library.a.a;

import android.util.SparseIntArray;

import java.util.List;

public abstract class a_2<T extends com.chad.library.a.a.b.a_2, K extends c_2> extends b_2<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public a_2(List<T> data) {
        super(data);
    }

    protected void a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int typeOf(int position) {
        return data.get(position).getItemType();
    }

    @Override
    int layoutFor(int viewType) {
        return layouts.get(viewType);
    }
}
