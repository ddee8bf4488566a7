/*
 * Holds the agreement's title, about text and content as three Strings, each null until set and
 * stored without any checks or trimming.
 */
package com.zenbefen.android.factory.bean;

/**
 * The user agreement text of the publish/userAgreement reply.
 */
public class PrivacyBean {
    private String title;
    private String about;
    /**
     * The content is stored whole, with no length limit or formatting applied.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
