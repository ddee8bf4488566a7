/*
 * Holds one picture of a picture set as plain fields with getters and setters, and implements
 * Serializable so the whole object can travel between components. The server-side description of
 * the picture sits on the same object as the device-side one. The server side is the ids, text,
 * sort order, isfm, image info and the host, dir, filepath and filename parts; the device side is
 * the local flag and localPath. DraftUtil stores and reloads lists of it through FinalDb to keep
 * the pictures of a draft.
 */
package com.zenbefen.android.factory.ui;

import com.zenbefen.android.factory.tuji.bean.ImageItemBean;

import java.io.Serializable;

/**
 * One picture of a picture set, from the pic_list reply or picked locally (also stored with the draft).
 */
public class TujiEditPicItem implements Serializable {
    private String id;
    private String pic_id;
    private String des;
    private String sort;
    private String isfm;
    private ImageItemBean img_info;
    private String uri;
    /**
     * Changed only through setLocal; the path constructor does not set it, so it stays false
     * there.
     */
    private boolean local;
    private String localPath;
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * width, height and size below have setters but no getters in this class, so they are written
     * here but not read back through it.
     */
    private String width;
    private String height;
    private String size;

    /**
     * Leaves every field null and local false; the fields are filled in afterwards through the
     * setters.
     */
    public TujiEditPicItem() {
    }

    /** A picture picked on this device. */
    public TujiEditPicItem(String localPath) {
        this.localPath = localPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIsfm() {
        return isfm;
    }

    public void setIsfm(String isfm) {
        this.isfm = isfm;
    }

    public ImageItemBean getImg_info() {
        return img_info;
    }

    public void setImg_info(ImageItemBean img_info) {
        this.img_info = img_info;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
