package com.zenbefen.android.factory.bean;

/**
 * A VOD column of the column reply.
 */
public class VodBean {
    private String is_audio;

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }
}
