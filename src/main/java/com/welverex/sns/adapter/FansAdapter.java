/*
 * Binds a user list row with an avatar, a nickname and an ID line formatted through the id_number
 * string.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FansBean;

public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public FansAdapter() {
        super(R.layout.search_result_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        ImageView ivHeadImage = helper.getView(R.id.head_img);
        // Appends a query asking the image server for a copy resized to height 150; a failed load
        // shows default_head instead.
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(ivHeadImage);
        helper.setText(R.id.nick_name_tv, item.getNickname());
        helper.setText(R.id.id_tv, mContext.getString(R.string.id_number, item.getId()));
    }
}
