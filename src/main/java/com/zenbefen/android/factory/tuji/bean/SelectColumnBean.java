/*
 * Plain holder of one node of the column picker tree. Every field is a String as received, so
 * is_last and depath must be interpreted by whoever reads them.
 */
package com.zenbefen.android.factory.tuji.bean;

/**
 * A column (tag) of the column picker tree.
 */
public class SelectColumnBean {
    /**
     * id and name have both getters and setters; fid, childs, site_id and order_id can only be set
     * through this class.
     */
    private String id;
    private String name;
    private String fid;
    private String fname;
    private String childs;
    private String depath;
    private String is_last;
    private String site_id;
    private String order_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    public String getDepath() {
        return depath;
    }

    public void setDepath(String depath) {
        this.depath = depath;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
