/*
 * Holds recharge options: a coin string, a wxpayReferer string and a list of packages. Each
 * package exposes id, money, coin, desc, vip_desc, icon_url and tag as read-only strings. Each
 * package also has a checked flag, which is the only field that can be written.
 */
package com.welverex.sns.bean;

import java.util.List;

public class ChargePackageBean {
    private String coin;
    private String wxpayReferer;
    private List<ListBean> list;

    public String getCoin() {
        return coin;
    }

    public String getWxpayReferer() {
        return wxpayReferer;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Local selection state. It starts false and changes only through setChecked, so a caller
         * choosing one package must clear the others itself.
         */
        private boolean checked;
        private String id;
        private String money;
        private String coin;
        private String desc;
        private String vip_desc;
        private String icon_url;
        private String tag;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getCoin() {
            return coin;
        }

        public String getDesc() {
            return desc;
        }

        public String getVip_desc() {
            return vip_desc;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getTag() {
            return tag;
        }
    }
}
