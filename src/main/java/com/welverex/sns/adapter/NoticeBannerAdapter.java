/*
 * Gives a RecyclerView an endless run of notice rows that wrap around to the first notice after
 * the last. Each row is one TextView, and binding only swaps its text, so the adapter keeps no
 * state beyond the notice list.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.NoticeBean;

import java.util.List;

/**
 * 公告跑马灯：公告首尾相接无限循环（条目数为 Integer.MAX_VALUE，按下标取模）
 */
public class NoticeBannerAdapter extends RecyclerView.Adapter<NoticeBannerAdapter.NoticeHolder> {
    private final Context context;
    private final List<NoticeBean.ItemBean> items;

    public NoticeBannerAdapter(Context context, List<NoticeBean.ItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder((TextView) LayoutInflater.from(context).inflate(R.layout.notice_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        // Position modulo size picks the notice. With 3 notices, position 7 shows item 1. This
        // line is never reached with an empty list, because the count is then 0.
        holder.content.setText(items.get(position % items.size()).getContent());
    }

    @Override
    public int getItemCount() {
        // Returning zero for an empty list keeps the modulo in onBindViewHolder from dividing by
        // zero.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * The holder's root view is the TextView itself, so content and itemView are the same object.
     */
    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView content;

        NoticeHolder(TextView view) {
            super(view);
            content = view;
        }
    }
}
