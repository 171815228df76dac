/*
 * Shows guard list entries as rows that bind only an avatar, loaded with Glide.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GuardListBean;

public class GuardListAdapter extends BaseQuickAdapter<GuardListBean,BaseViewHolder> {

    public GuardListAdapter() {
        super(R.layout.cuard_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardListBean item) {
        ImageView head_img =(ImageView) helper.getView(R.id.head_img);
        // A null or empty avatar issues no load, so a recycled ImageView keeps whatever image it
        // last showed.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .into((ImageView) helper.getView(R.id.head_img));
        }
    }
}
