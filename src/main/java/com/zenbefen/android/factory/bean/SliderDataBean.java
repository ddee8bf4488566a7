package com.zenbefen.android.factory.bean;

/**
 * One page of the slider: its title and brief.
 */
public class SliderDataBean {
    private String title;
    private String brief;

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
}
