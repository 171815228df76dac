/*
 * Binds each visitor to a grid cell showing nickname, avatar and an online or offline label.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVisitorBean;

import java.util.List;

/**
 * Describe: 我的访客适配器
 */
public class MyVisitorAdapter extends BaseQuickAdapter<MyVisitorBean, BaseViewHolder> {

    public MyVisitorAdapter(@Nullable List<MyVisitorBean> data) {
        // The list given here is the adapter's initial data and may be null.
        super(R.layout.my_visitor_grid_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVisitorBean item) {
        helper.setText(R.id.name_tv,item.getNickname());
        // Requests a height-150 copy through the URL suffix; dontAnimate skips Glide's fade-in. No
        // placeholder or error image is set.
        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.head_img));
        // Only "1" shows the online string; null or any other status shows the offline string.
        helper.setText(R.id.status_tv,"1".equals(item.getOnlineStatus())?R.string.str_online:R.string.str_offline);

    }
}
