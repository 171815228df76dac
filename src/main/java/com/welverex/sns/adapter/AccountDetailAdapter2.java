/*
 * Binds account-history rows in a list, choosing one of three layouts by the type string set
 * through setType before the list binds. Type "1" shows the diamond amount, coloured by its sign.
 * Type "3" shows a status icon picked from withdraw_status and the money amount with a leading
 * minus sign. Any other type shows the commission through str_coin_sum_earn. Every row gets its
 * creation time and note; an exception while binding a row is printed and leaves that row partly
 * filled.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.WithdrawDetailBean;

/**
 * 用于适配 账户明细列表
 */
public class AccountDetailAdapter2 extends BaseQuickAdapter<WithdrawDetailBean, BaseViewHolder> {

    /**
     * Read at bind time by every row, so a change reaches rows already on screen only after they
     * are bound again; null falls through to the commission branch.
     */
    private String type;

    public AccountDetailAdapter2() {
        super(R.layout.account_detail_list_item, null);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawDetailBean item) {
        try {
            helper.setText(R.id.cost_time_tv, item.getCreateAt());
            //1	钻石收支
            if("1".equals(type)){
                helper.setGone(R.id.iv_icon_tv,false);
                helper.setText(R.id.cost_way_tv, item.getNote());
                helper.setText(R.id.cost_time_tv, item.getCreateAt());
               String num =  item.getDiamond();
                helper.setText(R.id.gold_num, num);
                // Float.parseFloat throws on null or non-numeric text, and the catch below then
                // skips the colouring. Example: "12" gets #FF4636, while "-5" or "0" gets #3C3C3C.
                if(Float.parseFloat(num) >0){
                    ((TextView) helper.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FF4636"));
                }else{
                    ((TextView) helper.getView(R.id.gold_num)).setTextColor(Color.parseColor("#3C3C3C"));
                }
            }else if("3".equals(type)){
                // Statuses "0" and "1" show the icon with different backgrounds, and "3" hides it.
                // Any other status leaves the icon visible or hidden as the recycled view last had
                // it.
                if(item.getWithdraw_status().equals("0")){
                    helper.setGone(R.id.iv_icon_tv,true);
                    helper.setBackgroundRes(R.id.iv_icon_tv,R.mipmap.account_icon_n);
                }else if(item.getWithdraw_status().equals("1")){
                    helper.setGone(R.id.iv_icon_tv,true);
                    helper.setBackgroundRes(R.id.iv_icon_tv,R.mipmap.account_icon);
                }else if(item.getWithdraw_status().equals("3")){
                    helper.setGone(R.id.iv_icon_tv,false);
                }
                helper.setText(R.id.cost_time_tv, item.getCreateAt());
                helper.setText(R.id.cost_way_tv, item.getNote());
                helper.setText(R.id.gold_num, mContext.getString(R.string.withdraw_coin_sum, "-" + item.getMoney()));
                ((TextView) helper.getView(R.id.gold_num)).setTextColor(Color.parseColor("#3C3C3C"));
            }else {
                helper.setGone(R.id.iv_icon_tv,false);
                helper.setText(R.id.cost_way_tv, item.getNote());
                helper.setText(R.id.cost_time_tv, item.getCreateAt());
                helper.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum_earn, item.getCommission()));
                ((TextView) helper.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FF4636"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
