/*
 * Binds VIP privilege rows, loading each privilege's icon URL into the row's image with Glide and
 * showing the privilege's text beside it.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

public class VipAuthorityAdapter extends BaseQuickAdapter<VIPPackageBean.VipPrivilegesBean, BaseViewHolder> {

    public VipAuthorityAdapter() {
        super(R.layout.vip_authority_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPPackageBean.VipPrivilegesBean item) {
        ImageView iv = helper.getView(R.id.vip_authority_img);
        Glide.with(mContext).load(item.getIcon()).into(iv);
        helper.setText(R.id.vip_authority_tv, item.getText());

    }

}
