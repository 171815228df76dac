/*
 * Wraps one string field, can_cancel, kept as text, so callers compare it with equals rather than
 * as a boolean.
 */
package com.welverex.sns.bean;

/**
 * 是否可以取消匹配
 */
public class ApplyMatchResultBean {
    private String can_cancel;

    public String getCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(String can_cancel) {
        this.can_cancel = can_cancel;
    }
}
