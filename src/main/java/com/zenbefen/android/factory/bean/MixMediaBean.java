/*
 * Holds a channel row's id, name, logo, current programme with its time and the next programme's
 * time, plus the audio_only and outlink values, all as Strings stored exactly as set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live or FM channel row with its current and next programme.
 */
public class MixMediaBean {
    private String id;
    private String name;
    private String program;
    /**
     * Both times are raw text; nothing here parses them or checks that nexttime comes after time.
     */
    private String time;
    private String nexttime;
    private String logo;
    /**
     * audio_only is a String, not a boolean, so callers compare text and must treat null as its
     * own case.
     */
    private String audio_only;
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
