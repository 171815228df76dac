package com.welverex.sns.bean;

import java.util.List;

/**
 * Holds a nested list of notice entries, each carrying nickname, desc and type strings.
 */
public class ChargeNoticeBean {
    /**
     * Two levels: the outer list holds groups, and each inner list holds the ListBean entries of
     * one group.
     */
    private List<List<ListBean>> list;

    public List<List<ListBean>> getList() {
        return list;
    }

    /**
     * This nested ListBean is a separate type from the other ListBean classes in the package.
     */
    public static class ListBean {
        private String nickname;
        private String desc;
        private String type;

        public String getNickname() {
            return nickname;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }
    }
}
