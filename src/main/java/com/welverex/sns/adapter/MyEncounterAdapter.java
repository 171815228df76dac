/*
 * Binds each encounter entry to a row that shows only the entry's avatar. The avatar is loaded
 * through Glide with the default head image used both while loading and on failure.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import cn.finalteam.rxgalleryfinal.g.h;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;

public class MyEncounterAdapter extends BaseQuickAdapter<EncounterBean.ListBean, BaseViewHolder> {

    public MyEncounterAdapter() {
        // No data list is passed, so rows appear only after data is set on the base adapter.
        super(R.layout.my_visitor_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EncounterBean.ListBean item) {
        h.a("MyEncounterRvAdapter.convert() " + "bean.getAvatar()=" + item.getAvatar());
        // The query suffix asks the image server for a copy resized to height 150. It is appended
        // as plain text, so a null avatar yields a URL string starting with "null".
        Glide.with(mContext).load(item.getAvatar() + "?x-oss-process=image/resize,h_150").
                error(R.mipmap.default_head).
                placeholder(R.mipmap.default_head).
                into((ImageView) helper.getView(R.id.image_view));
    }

}
