package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

public class VipAuthorityAdapter extends b_2<VIPPackageBean.VipPrivilegesBean, c_2> {

    public VipAuthorityAdapter() {
        super(R.layout.vip_authority_item);
    }

    @Override
    protected void a(c_2 helper, VIPPackageBean.VipPrivilegesBean item) {
        ImageView iv = helper.b(R.id.vip_authority_img);
        Glide.with(b).load(item.getIcon()).into(iv);
        helper.a(R.id.vip_authority_tv, item.getText());

    }

}
