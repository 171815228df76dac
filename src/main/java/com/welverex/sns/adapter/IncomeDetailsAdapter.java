/*
 * Lists daily invite earnings, filling one row per record with the date, paying user count,
 * recharged coins, VIP recharge and resulting commission. Each value goes straight from the record
 * into its text view.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ShareIncomeBean;

import java.util.List;

/**
 * 邀请收益明细：日期、充值人数、充值金币、充值会员、获得收益
 */
public class IncomeDetailsAdapter extends BaseQuickAdapter<ShareIncomeBean.IncomeBean, BaseViewHolder> {

    public IncomeDetailsAdapter() {
        super(R.layout.income_details_item, null);
    }

    /**
     * Replaces the whole list rather than appending, so paging callers must pass the full combined
     * data.
     */
    public void setData(List<ShareIncomeBean.IncomeBean> list) {
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareIncomeBean.IncomeBean item) {
        helper.setText(R.id.income_date_tv, item.getDate());
        helper.setText(R.id.income_num_tv, item.getNum());
        helper.setText(R.id.income_coin_tv, item.getRecharge_coin());
        helper.setText(R.id.income_vip_tv, item.getRechaege_vip());
        // All five values are passed as returned by the record, with no formatting or null
        // handling here.
        helper.setText(R.id.income_commission_tv, item.getCommission());
    }
}
