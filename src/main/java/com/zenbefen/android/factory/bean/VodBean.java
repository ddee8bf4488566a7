/*
 * Holds one programme's fields as plain strings; both VOD detail fragments read its title, brief,
 * picture and media address through the getters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A VOD column of the column reply: its programme's title, brief, picture and media address.
 */
public class VodBean {
    /**
     * Kept as a string rather than a boolean, so it holds whatever text the reply carries.
     */
    private String is_audio;
    private String title;
    private String brief;
    private String imgUrl;
    /**
     * The media address both the audio fragment's player and the video fragment's VideoView are
     * given as their source.
     */
    private String video;

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
