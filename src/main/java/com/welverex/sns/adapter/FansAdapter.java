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
    protected void a(BaseViewHolder helper, FansBean item) {
        ImageView ivHeadImage = helper.b(R.id.head_img);
        Glide.with(b).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(ivHeadImage);
        helper.a(R.id.nick_name_tv, item.getNickname());
        helper.a(R.id.id_tv, b.getString(R.string.id_number, item.getId()));
    }
}
