/*
 * Backs a grid of picked image paths, where each real cell shows its image through Glide along
 * with a delete button. While fewer than MAX_PICS paths exist, one extra trailing cell acts as an
 * add button. Clicks go to an optional PicActionListener. The adapter never changes the list
 * itself, so the listener's owner edits paths and then refreshes the adapter.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;

import java.util.List;

/**
 * 反馈/举报的图片格子：已选图片带删除按钮，不满 MAX_PICS 张时最后一格是添加按钮
 */
public class PicAddAdapter extends BaseAdapter {
    private static final int MAX_PICS = 3;
    private final Context context;
    /**
     * The caller's list is shared, and getCount and getView read it on every call.
     */
    private final List<String> paths;
    private PicActionListener listener;

    public PicAddAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setListener(PicActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, 2 paths give 3 cells, the last being the add cell. 3 paths give 3 cells and
        // no add cell.
        return paths.size() < MAX_PICS ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it yields null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_add_item, parent, false);
        }
        ImageView imgPic = convertView.findViewById(R.id.pic_img);
        View delete = convertView.findViewById(R.id.pic_delete_img);
        // Indexes below paths.size() are image cells. The one cell at index paths.size() is the
        // add button.
        if (position < paths.size()) {
            Glide.with(context).load(paths.get(position)).into(imgPic);
            delete.setVisibility(View.VISIBLE);
            // A fresh listener is set on every bind, so the captured position matches this cell
            // even after the view is recycled.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDeleteClick(position);
                }
            });
            // Removes any add handler left over from when this recycled view was the add cell.
            imgPic.setOnClickListener(null);
        } else {
            // Cancels any pending Glide load into this recycled view, so a late image cannot cover
            // the add icon.
            Glide.clear(imgPic);
            imgPic.setImageResource(R.drawable.ic_add);
            delete.setVisibility(View.GONE);
            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddClick();
                }
            });
        }
        return convertView;
    }

    /**
     * Callbacks for the two cell actions. onDeleteClick receives the index into the paths list.
     */
    public interface PicActionListener {
        void onDeleteClick(int position);

        void onAddClick();
    }
}
