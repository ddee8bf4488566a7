/*
 * Holds one grid item's id, title, brief, image String, column name, source id, module id and
 * outlink; every field is a String that starts null and is stored exactly as given.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content item of the two-up grid.
 */
public class NewsBean {
    private String id;
    private String title;
    private String brief;
    /**
     * The image is one String here rather than an ImageData object, so there is no width or height
     * to size a cell from.
     */
    private String imgUrl;
    private String column_name;
    /**
     * content_fromid and module_id are kept apart from id; nothing in this class derives one from
     * another.
     */
    private String content_fromid;
    private String module_id;
    private String outlink;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
