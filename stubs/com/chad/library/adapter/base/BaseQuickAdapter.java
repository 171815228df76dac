// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: item layout + data list,
// binds each item through convert(holder, item), optional header row and empty view, item and item-child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x10000111, EMPTY = 0x10000555;
    protected Context mContext;
    List<T> data;
    private final int layoutId;
    private RecyclerView recyclerView;
    private LinearLayout header;
    private FrameLayout empty;
    OnItemClickListener itemClick;
    OnItemChildClickListener childClick;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    int layoutFor(int viewType) {
        return layoutId;
    }

    int typeOf(int position) {
        return 0;
    }

    public void bindToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setAdapter(this);
    }

    /** The view with the given id in the row showing the given item, or null when that row is not laid out. */
    public View getItemView(int position, int viewId) {
        RecyclerView.ViewHolder h = recyclerView == null ? null : recyclerView.findViewHolderForLayoutPosition(position + getHeaderViewCount());
        return h == null ? null : ((BaseViewHolder) h).getView(viewId);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> list) {
        data.addAll(list);
        // This refreshes the whole list; the library notifies only the range of rows just
        // inserted.
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        // Only the removed row is notified here; the library also re-notifies the rows after it so
        // their bound positions update.
        notifyItemRemoved(position + getHeaderViewCount());
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderViewCount());
    }

    public void addHeaderView(View view) {
        if (header == null) {
            header = new LinearLayout(view.getContext());
            header.setOrientation(LinearLayout.VERTICAL);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.addView(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return header == null || header.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(View view) {
        if (empty == null) {
            empty = new FrameLayout(view.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        empty.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        empty.addView(view);
        notifyDataSetChanged();
    }

    public void removeEmptyView(View view) {
        if (empty != null && empty.indexOfChild(view) >= 0) {
            empty.removeView(view);
            notifyDataSetChanged();
        }
    }

    private boolean showEmpty() {
        return data.isEmpty() && empty != null && empty.getChildCount() > 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : getHeaderViewCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY;
        int h = getHeaderViewCount();
        return position < h ? HEADER : typeOf(position - h);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = viewType == HEADER ? header : viewType == EMPTY ? empty : LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        @SuppressWarnings("unchecked")
        K holder = (K) new BaseViewHolder(view);
        if (viewType == HEADER || viewType == EMPTY) return holder;
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition() - getHeaderViewCount();
            if (pos >= 0 && itemClick != null) itemClick.onItemClick(this, v, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER && type != EMPTY) convert(holder, data.get(position - getHeaderViewCount()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClick = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClick = listener;
    }
}
