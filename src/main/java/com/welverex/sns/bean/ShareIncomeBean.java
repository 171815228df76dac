package com.welverex.sns.bean;

import java.util.List;

//邀请收益
public class ShareIncomeBean {

    /**
     * invite_num :
     * invite_commission :
     * list : [{"date":"","recharge_coin":"","rechaege_vip":"","num":"","commission":"","_request_id":""}]
     */

    private String invite_num;           //邀请人数
    private String invite_commission;     //邀请总收益
    private String today_commission;  //今日收益
    private List<IncomeBean> list;

    public String getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getInvite_commission() {
        return invite_commission;
    }

    public void setInvite_commission(String invite_commission) {
        this.invite_commission = invite_commission;
    }

    public String getToday_commission() {
        return today_commission;
    }

    public void setToday_commission(String today_commission) {
        this.today_commission = today_commission;
    }

    public List<IncomeBean> getList() {
        return list;
    }

    public void setList(List<IncomeBean> list) {
        this.list = list;
    }

    public static class IncomeBean {
        /**
         * date :
         * recharge_coin :
         * rechaege_vip :
         * num :
         * commission :
         * _request_id :
         */

        private String date;                //日期
        private String recharge_coin;       //充值钻石数
        private String rechaege_vip;        //充值VIP
        private String num;                 //充值人数
        private String commission;          //获得钻石数
        private String _request_id;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getRecharge_coin() {
            return recharge_coin;
        }

        public void setRecharge_coin(String recharge_coin) {
            this.recharge_coin = recharge_coin;
        }

        public String getRechaege_vip() {
            return rechaege_vip;
        }

        public void setRechaege_vip(String rechaege_vip) {
            this.rechaege_vip = rechaege_vip;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String get_request_id() {
            return _request_id;
        }

        public void set_request_id(String _request_id) {
            this._request_id = _request_id;
        }
    }
}
