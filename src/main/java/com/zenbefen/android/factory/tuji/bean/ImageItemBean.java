/*
 * Plain serializable holder of one picture's location parts (host, dir, filepath, filename) and
 * its size. Every value is a String with a getter and a setter.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.Serializable;

/**
 * The img_info of a picture in the pic_list reply.
 */
public class ImageItemBean implements Serializable {
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * Width and height stay Strings as received, so callers must parse them and handle null or
     * non-numeric values.
     */
    private String imgwidth;
    private String imgheight;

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

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }
}
