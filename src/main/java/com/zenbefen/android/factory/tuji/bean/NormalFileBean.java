/*
 * Describes one picture of an upload task, either as a local file (local set, path in localPath)
 * or as a file already on the server (url and server ids). UploadTask.needUpload and
 * getNormalFileData read isLocal and getFile to decide what still has to be uploaded. The other
 * members are plain accessors.
 */
package com.zenbefen.android.factory.tuji.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A picture of an upload task: local file or one already on the server.
 */
public class NormalFileBean implements Serializable {
    private String id;
    private String pic_id;
    private String url;
    /**
     * local is not derived from localPath. UploadTask collects a file only when local is true and
     * getFile is non-null, so both must be set together.
     */
    private boolean local;
    private String localPath;
    private String host;
    private String dir;
    private String filename;
    private String material_id;
    private long update_time;
    private String order_id;
    private String brief;
    private String isfm;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIsfm() {
        return isfm;
    }

    public void setIsfm(String isfm) {
        this.isfm = isfm;
    }

    /** The local file to upload, or null when the bean has no local path. */
    public File getFile() {
        // TextUtils.isEmpty covers both null and "". An empty path therefore yields null, which
        // UploadTask.getNormalFileData skips.
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        // Builds a new File object on each call and does not check whether the file exists.
        return new File(localPath);
    }

    /** The URL the server gave the uploaded file. */
    public String getFileUrl() {
        // Returns the same url field as getUrl.
        return url;
    }
}
