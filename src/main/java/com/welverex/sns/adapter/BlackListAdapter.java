/*
 * Shows blocked users in a RecyclerView through BaseQuickAdapter. convert loads each avatar with
 * Glide and sets the nickname. It also registers the remove icon and the whole row for child
 * clicks, so the screen that owns the list decides what a tap on either one does.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.BlackListBean;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean,BaseViewHolder> {
    /**
     * Passed to Glide.with, which ties each image request to this activity's lifecycle.
     */
    private Activity activity;

    public BlackListAdapter(@Nullable List<BlackListBean> data,Activity activity) {
        super(R.layout.item_black_list_rv,data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean item) {
        ImageView imageView=(ImageView) helper.getView(R.id.iv_image);
        // Appends an image-processing query that asks the server for a copy of the avatar 150
        // pixels high.
        Glide.with(activity).load(item.getAvatar()+"?x-oss-process=image/resize,h_150")
                .into(imageView);
        helper.setText(R.id.tv_name,item.getNickname());
        ImageView imageView1=(ImageView) helper.getView(R.id.iv_remove);
        // Both ids are reported through the adapter's child-click callback, so its listener must
        // tell the remove icon from the rest of the row by view id.
        helper.addOnClickListener(R.id.iv_remove);
        helper.addOnClickListener(R.id.rl_item);
    }
}
