/*
 * Describes one image as host, directory, file path and file name Strings plus an integer width
 * and height; no method here joins the parts into a URL, so callers assemble it themselves.
 */
package com.zenbefen.android.factory.bean;

/**
 * An image of a reply: its URL parts and pixel size.
 */
public class ImageData {
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * Width and height are primitives, so an unset size reads as 0 rather than null; a caller that
     * computes an aspect ratio must guard against dividing by 0.
     */
    private int width;
    private int height;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
