/*
 * Serializable record of one local image or video: path, URI, name, time, thumbnail and a
 * MultiMediaEnum type. Two entries count as the same file when their paths match ignoring case,
 * and hashCode follows the same rule, so hash-based collections dedupe entries by path.
 */
package com.zenbefen.android.factory.tuji.widget;

import java.io.Serializable;

public class MultiMedia implements Serializable {
    public String path;                 //文件本地的存储路径
    public String uri;
    public String name;
    public long time;
    public String thumb;
    public MultiMediaEnum mType = MultiMediaEnum.IMAGE; //类型

    public MultiMedia(String path, String uri,String name, long time, String thumb, MultiMediaEnum type) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.thumb = thumb;
        this.mType = type;
        this.uri = uri;
    }

    /**
     * Maps the int through MultiMediaEnum.valueOf: 0 gives IMAGE, 1 VIDEO, and any other value a
     * null type, for which isImage and isVideo both return false.
     */
    public MultiMedia(String path, String uri,String name, long time, String thumb, int type) {
        this(path,uri, name, time, thumb, MultiMediaEnum.valueOf(type));
    }

    public boolean isImage() {
        return mType == MultiMediaEnum.IMAGE;
    }

    public boolean isVideo() {
        return mType == MultiMediaEnum.VIDEO;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public MultiMediaEnum getmType() {
        return mType;
    }

    public void setmType(MultiMediaEnum mType) {
        this.mType = mType;
    }

    /**
     * Entries are equal when their paths match, ignoring case. An object of another type, null or
     * a null path falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            MultiMedia multiMedia = (MultiMedia) obj;
            if (path != null && multiMedia != null) {
                return path.equalsIgnoreCase(multiMedia.path);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    /**
     * Agrees with equals: each character is case-folded as equalsIgnoreCase compares it.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // A null path hashes to 0. Example: "Ab" and "aB" both fold to 97 then 98, giving 31 * 97
        // + 98 = 3105.
        for (int i = 0; path != null && i < path.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return hash;
    }

    @Override
    public String toString() {
        return "MultiMedia{" +
                "path='" + path + '\'' +
                ", uri='" + uri + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", thumb='" + thumb + '\'' +
                ", mType=" + mType +
                '}';
    }
}
