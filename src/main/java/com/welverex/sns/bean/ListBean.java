package com.welverex.sns.bean;

import java.util.List;

/**
 * Generic wrapper whose only content is a read-only list of T.
 */
public class ListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
