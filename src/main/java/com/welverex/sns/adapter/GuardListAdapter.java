package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.GuardListBean;

public class GuardListAdapter extends b_2<GuardListBean,c_2> {

    public GuardListAdapter() {
        super(R.layout.cuard_list_item);
    }

    @Override
    protected void a(c_2 helper, GuardListBean item) {
        ImageView head_img =(ImageView) helper.b(R.id.head_img);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(b)
                    .load(item.getAvatar())
                    .into((ImageView) helper.b(R.id.head_img));
        }
    }
}
