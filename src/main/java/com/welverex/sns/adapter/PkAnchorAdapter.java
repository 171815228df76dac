/*
 * Feeds a list view with anchors, showing each one's avatar and nickname. It uses the classic
 * BaseAdapter pattern: a row view is inflated only when none is recycled, and its child views are
 * cached in a ViewHolder kept as the row's tag. setUsers swaps the backing list and tells the list
 * view to redraw.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class PkAnchorAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports 0 so getView and getItem are never asked for a row.
     */
    private List<UserBaseBean> users;

    public PkAnchorAdapter(Context context, List<UserBaseBean> users) {
        this.context = context;
        this.users = users;
    }

    public void setUsers(List<UserBaseBean> users) {
        // Replaces the list reference itself, then notifies so visible rows rebind.
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Index positions come from the list view and stay below getCount.
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list view has none to recycle; recycled rows reuse
        // the views cached in their tag.
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the list view adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.pk_anchor_list_item, null);
            holder = new ViewHolder();
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind overwrites both name and avatar, so a recycled row shows no trace of its
        // previous user.
        UserBaseBean bean = users.get(position);
        holder.nameTv.setText(bean.getNickname());
        Glide.with(context).load(bean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).
                into(holder.headImg);
        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs once per inflated row, not once per bind.
     */
    class ViewHolder {
        CircleImageView headImg;
        TextView nameTv;
    }

}
