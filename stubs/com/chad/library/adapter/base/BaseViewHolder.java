// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder: caches child views, sets their content, registers child clicks.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T b(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public BaseViewHolder a(int id, CharSequence text) {
        ((TextView) b(id)).setText(text);
        return this;
    }

    public BaseViewHolder a(int id, int stringRes) {
        ((TextView) b(id)).setText(stringRes);
        return this;
    }

    public BaseViewHolder a(int id, boolean visible) {
        b(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder b(int id, int imageRes) {
        ((ImageView) b(id)).setImageResource(imageRes);
        return this;
    }

    public BaseViewHolder c(int id, int backgroundRes) {
        b(id).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder d(int id, int color) {
        ((TextView) b(id)).setTextColor(color);
        return this;
    }

    public BaseViewHolder a(int... ids) {
        for (int id : ids) {
            b(id).setOnClickListener(v -> {
                int pos = getAdapterPosition() - adapter.getHeaderViewCount();
                if (pos >= 0 && adapter.childClick != null) adapter.childClick.a(adapter, v, pos);
            });
        }
        return this;
    }
}
