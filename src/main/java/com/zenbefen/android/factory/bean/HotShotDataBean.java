/*
 * Data holder for a waterfall post: title, poster name and avatar, creation time, counters, a
 * video marker and three images. Every field is a reference that starts null and is stored exactly
 * as given, with no validation or conversion.
 */
package com.zenbefen.android.factory.bean;

/**
 * One hotshot post of the waterfall list.
 */
public class HotShotDataBean {
    private String id;
    private String title;
    private String username;
    private ImageData avatar;
    private String create_time;
    /**
     * Click and comment counts are kept as text, so a caller that wants numbers must parse them
     * and handle null or non-numeric values.
     */
    private String click_num;
    private String comment_num;
    /**
     * The video marker is a String, not a boolean, so any test on it compares text.
     */
    private String hasVideo;
    /**
     * Three separate ImageData images are kept: the avatar, the video image and the index picture;
     * each getter hands back the stored instance itself.
     */
    private ImageData videoImg;
    private ImageData index_pic;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }
}
