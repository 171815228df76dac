/*
 * Shows coin income and spending records in the shared account-detail row, prefixing a plus sign
 * and red text for gains and gray text otherwise.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

/**
 * 金币收支明细：说明、时间、金币变动（收入红色，支出灰色）
 */
public class AccountDetailAdapter extends BaseQuickAdapter<AccounDetailVo, BaseViewHolder> {

    public AccountDetailAdapter() {
        super(R.layout.account_detail_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccounDetailVo item) {
        helper.setGone(R.id.iv_icon_tv, false);
        helper.setText(R.id.cost_way_tv, item.getNote());
        helper.setText(R.id.cost_time_tv, item.getCreate_at());
        // A missing coin value is displayed and classified as "0".
        String coin = item.getCoin() == null ? "0" : item.getCoin();
        // Income means any text not starting with a minus sign and not exactly "0"; for example
        // "25" becomes "+25" in red, "-10" stays gray, "0" shows unsigned and gray.
        boolean income = !coin.startsWith("-") && !"0".equals(coin);
        helper.setText(R.id.gold_num, mContext.getString(R.string.withdraw_coin_sum, income ? "+" + coin : coin));
        ((TextView) helper.getView(R.id.gold_num)).setTextColor(Color.parseColor(income ? "#FF4636" : "#3C3C3C"));
    }
}
