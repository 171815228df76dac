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
        super(R.layout.my_visitor_grid_item,data);
    }

    @Override
    protected void a(BaseViewHolder helper, MyVisitorBean item) {
        helper.a(R.id.name_tv,item.getNickname());
        Glide.with(b)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .dontAnimate()
                .into((ImageView) helper.b(R.id.head_img));
        helper.a(R.id.status_tv,"1".equals(item.getOnlineStatus())?R.string.str_online:R.string.str_offline);

    }
}
