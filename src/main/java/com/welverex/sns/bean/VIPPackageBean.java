/*
 * Carries a vip purchase page: the status fields isVip, is_svip and vipExpireDate, a list of
 * ListBean packages, a list of VipPrivilegesBean icon-and-text rows, a note and wxpayReferer. Only
 * ListBean.selected can be changed, through its setter, so selection is the sole mutable state.
 */
package com.welverex.sns.bean;

import java.util.List;

public class VIPPackageBean {
    private String wxpayReferer;
    /**
     * isVip is camelCase while is_svip is snake_case, so the two flags map from keys written in
     * different styles.
     */
    private String isVip;
    private String is_svip;
    private String vipExpireDate;
    private List<ListBean> list;
    private List<VipPrivilegesBean> vipPrivileges;
    private String note;

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<VipPrivilegesBean> getVipPrivileges() {
        return vipPrivileges;
    }

    public String getNote() {
        return note;
    }

    public static class ListBean {
        /**
         * selected starts false for every package until code calls setSelected.
         */
        private boolean selected;
        private String id;
        /**
         * money, original_price and everyday_price are strings; parse them before comparing, since
         * text order ranks "100" below "99".
         */
        private String money;
        private String title;
        private String original_price;
        private String type;
        private String desc;
        private String everyday_price;
        private String tag;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getEveryday_price() {
            return everyday_price;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class VipPrivilegesBean {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
