package com.welverex.sns.bean;

/**
 * One stock phrase with content and id; selected is the only field with a setter, so it serves as
 * local pick state.
 */
public class OftenLanguageBean {
    private boolean selected;
    private String content;
    private String id;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
