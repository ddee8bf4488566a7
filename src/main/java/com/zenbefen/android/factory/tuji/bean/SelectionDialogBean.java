package com.zenbefen.android.factory.tuji.bean;

/**
 * One entry of the status filter panel: its title, whether it is checked and the query it adds.
 */
public class SelectionDialogBean {
    private String key;
    private String title;
    private boolean selected;
    private String paramValue;

    public SelectionDialogBean() {
    }

    public SelectionDialogBean(String key, String title, boolean selected, String paramValue) {
        this.key = key;
        this.title = title;
        this.selected = selected;
        this.paramValue = paramValue;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getParamValue() {
        return paramValue;
    }
}
