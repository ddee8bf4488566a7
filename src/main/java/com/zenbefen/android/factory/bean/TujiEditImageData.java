package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One picture of a set in the list reply (childs_data).
 */
public class TujiEditImageData implements Serializable {
    private String id;
    private String normalUrl;
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private String imgwidth;
    private String imgheight;

    public void setId(String id) {
        this.id = id;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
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

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }
}
