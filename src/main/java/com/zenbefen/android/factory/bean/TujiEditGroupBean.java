package com.zenbefen.android.factory.bean;

/**
 * The group header a list item carries as its view tag.
 */
public class TujiEditGroupBean {
    private String tag;
    private String title;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
