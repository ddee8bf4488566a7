package com.zenbefen.android.factory.bean;

/**
 * One tab of a tab bar: its title and the tag it stands for.
 */
public class TabData {
    private String title;
    private Object tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
