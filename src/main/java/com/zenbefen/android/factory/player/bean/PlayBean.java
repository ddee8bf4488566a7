/*
 * Holds one schedule entry as plain Strings, each with a getter and a setter. No parsing or
 * checking happens here, so values keep whatever form the caller supplies, and each is null until
 * set.
 */
package com.zenbefen.android.factory.player.bean;

/**
 * One programme of a live channel's schedule.
 */
public class PlayBean {
    private String stime;
    private String title;
    private String dates;
    private String start_time;
    private String display;

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
