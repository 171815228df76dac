/*
 * Shows each earnings record as a row with its note, creation time and commission, always in red,
 * reusing the shared account-detail row layout.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

/**
 * 收益明细：说明、时间、获得的收益
 */
public class AccountCommissionAdapter extends BaseQuickAdapter<AccounDetailVo, BaseViewHolder> {

    public AccountCommissionAdapter() {
        super(R.layout.account_detail_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccounDetailVo item) {
        // The icon slot in the shared layout is hidden for every row.
        helper.setGone(R.id.iv_icon_tv, false);
        helper.setText(R.id.cost_way_tv, item.getNote());
        helper.setText(R.id.cost_time_tv, item.getCreate_at());
        // The commission value is inserted into a string resource format, so its wording and
        // currency text come from resources.
        helper.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum_earn, item.getCommission()));
        ((TextView) helper.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FF4636"));
    }
}
