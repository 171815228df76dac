package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

//提现明细
public class WithdrawDetailBean {

    private String money;                   //金额数量
    private String commission;
    private String diamond;                 //钻石数量
    private String withdraw_status;         //提现状态
    private String note;                    //备注
    @SerializedName("create_at")
    private String createAt;                //创建时间
    @SerializedName("_request_id")
    private String requestId;               //订单号

    public WithdrawDetailBean(String money, String withdraw_status, String note, String createAt, String requestId) {
        this.money = money;
        this.withdraw_status = withdraw_status;
        this.note = note;
        this.createAt = createAt;
        this.requestId = requestId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "WithdrawDetailBean{" +
                "money='" + money + '\'' +
                ", withdraw_status=" + withdraw_status +
                ", note='" + note + '\'' +
                ", createAt='" + createAt + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WithdrawDetailBean) {
            WithdrawDetailBean bean = (WithdrawDetailBean) obj;
            return eq(withdraw_status, bean.withdraw_status) && eq(createAt, bean.createAt) && eq(money, bean.money) && eq(note, bean.note) && eq(requestId, bean.requestId);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{withdraw_status, createAt, money, note, requestId});
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getWithdraw_status() {
        return withdraw_status;
    }

    public void setWithdraw_status(String withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }
}
