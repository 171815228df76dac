package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

//提现信息
public class WithdrawInfo {

    @SerializedName("real_name")
    private String realName;                //实名
    private String ap;                      //支付宝
    private String commission;              //当前收益
    private String diamond;                 //钻石数量
    @SerializedName("min_withdraw")
    private String minWithdraw;             //最小提现
    private String invite_num;              //邀请人数
    private String total_withdraw;          //累计提现
    private String invite_commission;       //累计邀请收益
    private String note;                    //提现须知

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getMinWithdraw() {
        return minWithdraw;
    }

    public void setMinWithdraw(String minWithdraw) {
        this.minWithdraw = minWithdraw;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getTotal_withdraw() {
        return total_withdraw;
    }

    public void setTotal_withdraw(String total_withdraw) {
        this.total_withdraw = total_withdraw;
    }

    public String getInvite_commission() {
        return invite_commission;
    }

    public void setInvite_commission(String invite_commission) {
        this.invite_commission = invite_commission;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }
}
