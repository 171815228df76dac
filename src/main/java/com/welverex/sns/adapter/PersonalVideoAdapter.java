package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.g;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVideoItemBean;

/**
 * Describe: 个人主页动态界面适配器
 */
public class PersonalVideoAdapter extends b_2<MyVideoItemBean, c_2> {


    public PersonalVideoAdapter() {
        super(R.layout.rv_personal_photo_album_item);
    }

    @Override
    protected void a(c_2 helper, MyVideoItemBean item) {
        if ("1".equals(item.getVideoStatus())) {
            helper.b(R.id.play_img).setVisibility(View.VISIBLE);
            helper.b(R.id.lock_img).setVisibility(View.GONE);
            g_2.b(b).a(item.getImageUrl()).a(R.mipmap.default_pic).b(R.mipmap.default_head).
                    a((ImageView) helper.b(R.id.iv));
        } else {//未公开：显示锁并模糊图片
            helper.b(R.id.lock_img).setVisibility(View.VISIBLE);
            helper.b(R.id.play_img).setVisibility(View.GONE);
            g_2.b(b).a(item.getImageUrl()).a(new g[]{new jp.wasabeef.a.a.a_2(b, 25)}).
                    a(R.mipmap.default_pic).b(R.mipmap.default_head).a((ImageView) helper.b(R.id.iv));
        }
        }
}
