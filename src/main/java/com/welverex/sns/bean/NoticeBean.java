package com.welverex.sns.bean;

import java.util.List;

/**
 * Holds a list of ItemBean notices, each with only a content string, plus a can_off string flag.
 */
public class NoticeBean {
    private List<ItemBean> list;
    private String can_off;

    public List<ItemBean> getList() {
        return list;
    }

    public String getCan_off() {
        return can_off;
    }

    public static class ItemBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
