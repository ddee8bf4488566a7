package com.zenbefen.android.factory.bean;

/**
 * One entry of the tuji status filter panel: its title, whether it is checked and the query it adds.
 */
public class TujiSelectionDialogBean {
    private String key;
    private String title;
    private boolean selected;
    private String paramValue;

    public TujiSelectionDialogBean() {
    }

    public TujiSelectionDialogBean(String key, String title, boolean selected, String paramValue) {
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
