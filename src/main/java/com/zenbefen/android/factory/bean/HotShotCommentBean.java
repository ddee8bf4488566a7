/*
 * Plain data holder for a single comment: author id and name, avatar image, text, creation time
 * and the name of the user replied to, each kept exactly as set, with no checks or conversion.
 */
package com.zenbefen.android.factory.bean;

/**
 * One comment on a hotshot post.
 */
public class HotShotCommentBean {
    private String id;
    private String user_id;
    private String username;
    /**
     * The avatar is a nested ImageData object, not a String; the getter returns that same
     * instance, so changes made through it alter this comment.
     */
    private ImageData avatar;
    private String content;
    private String create_time;
    /**
     * Stays null unless a caller sets it, since nothing here gives it a default.
     */
    private String reply_uname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }
}
