/*
 * Holds a draft's integer id with its title, brief and column ids text, each stored exactly as
 * set.
 */
package com.zenbefen.android.factory.bean;

/**
 * The locally saved draft of a new picture set (FinalDb entity).
 */
public class TujiDraftBean {
    /**
     * id is a primitive int that reads 0 until set, and the class offers setId but no getter for
     * it.
     */
    private int id;
    private String title;
    private String brief;
    private String column_ids;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getColumn_ids() {
        return column_ids;
    }

    public void setColumn_ids(String column_ids) {
        this.column_ids = column_ids;
    }
}
