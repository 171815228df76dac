/*
 * Wraps a list of ListBean entries, each with a title, coin and id. Each entry also has a checked
 * flag, the one field with a setter, so a list can track which entry is picked.
 */
package com.welverex.sns.bean;

import java.util.List;

public class GuardBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private boolean checked;
        private String coin;
        private String id;

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getCoin() {
            return coin;
        }

        public String getId() {
            return id;
        }
    }
}
