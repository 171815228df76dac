/*
 * Binds recharge-package entries to list rows. Each row shows the coin amount, a price formatted
 * through a string resource, optional bonus and VIP-bonus lines, and an optional recommend icon
 * loaded with Glide. The whole bind sits inside a catch-all. An exception from any item is
 * therefore logged, and that row stays partly bound instead of the list crashing.
 */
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
    protected void convert(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        try {
            helper.setText(R.id.gold_num_tv, item.getCoin());
            // Passes the item's money as the format argument of the gold_money string resource.
            helper.setText(R.id.sum_tv, mContext.getString(R.string.gold_money, item
                    .getMoney()));
            if (!TextUtils.isEmpty(item.getDesc())) {
                helper.getView(R.id.send_gold_num_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.send_gold_num_tv, item.getDesc());
            } else {
                helper.getView(R.id.send_gold_num_tv).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getVip_desc())) {
                helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.vip_send_gold_num_tv, item.getVip_desc());
            } else {
                helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.GONE);
            }
            // When both descriptions are empty, this overrides the GONE set just above with
            // INVISIBLE. The VIP line then still takes its layout space while showing nothing. A
            // row with only a regular bonus skips this and keeps the VIP line GONE.
            if (TextUtils.isEmpty(item.getDesc()) && TextUtils.isEmpty(item.getVip_desc())) {
                helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.INVISIBLE);
            }

            // Shows the recommend flag only when the item has an icon URL. It is hidden otherwise,
            // so a recycled row does not show another package's flag.
            if (!TextUtils.isEmpty(item.getIcon_url())) {
                helper.getView(R.id.recommend_flag_iv).setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getIcon_url())
                        .into((ImageView) helper.getView(R.id.recommend_flag_iv));
            } else {
                helper.getView(R.id.recommend_flag_iv).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
