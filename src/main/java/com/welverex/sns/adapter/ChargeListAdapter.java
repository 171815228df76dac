package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ChargePackageBean;

public class ChargeListAdapter extends BaseQuickAdapter<ChargePackageBean.ListBean,BaseViewHolder> {

    public ChargeListAdapter() {
        super(R.layout.charge_list_item);
    }

    @Override
    protected void a(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        try {
            helper.a(R.id.gold_num_tv, item.getCoin());
            helper.a(R.id.sum_tv, b.getString(R.string.gold_money, item
                    .getMoney()));
            if (!TextUtils.isEmpty(item.getDesc())) {
                helper.b(R.id.send_gold_num_tv).setVisibility(View.VISIBLE);
                helper.a(R.id.send_gold_num_tv, item.getDesc());
            } else {
                helper.b(R.id.send_gold_num_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getVip_desc())) {
                helper.b(R.id.vip_send_gold_num_tv).setVisibility(View.VISIBLE);
                helper.a(R.id.vip_send_gold_num_tv, item.getVip_desc());
            } else {
                helper.b(R.id.vip_send_gold_num_tv).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(item.getDesc()) && TextUtils.isEmpty(item.getVip_desc())) {
                helper.b(R.id.vip_send_gold_num_tv).setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.getIcon_url())) {
                helper.b(R.id.recommend_flag_iv).setVisibility(View.VISIBLE);
                Glide.with(b).load(item.getIcon_url())
                        .into((ImageView) helper.b(R.id.recommend_flag_iv));
            } else {
                helper.b(R.id.recommend_flag_iv).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
