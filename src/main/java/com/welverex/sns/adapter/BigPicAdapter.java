package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.BigPicBean;

public class BigPicAdapter extends b_2<BigPicBean, c_2> {
    public BigPicAdapter() {
        super(R.layout.big_pic_item);
    }

    @Override
    protected void a(c_2 helper, BigPicBean item) {
        Glide.with(b).load(item.getUrl()).into((ImageView)helper.b(R.id.iv));
    }
}
