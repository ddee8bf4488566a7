/*
 * Holds a spot's id, title, outlink, live type, start time, brief and index picture; the picture
 * is an ImageData and the rest are Strings, all null until set and stored without checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * One spot (live scene) of the spot list reply.
 */
public class SpotBean {
    private String id;
    private String title;
    private String outlink;
    private String live_type;
    /**
     * start_time is raw text; no parsing or comparison with the current time happens here.
     */
    private String start_time;
    private String brief;
    /**
     * getIndexPic returns the stored ImageData itself, so changes made through it alter this spot.
     */
    private ImageData indexPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }
}
