/*
 * One data type covers several kinds of list row, from slides and titles to channels with their
 * programmes and content items with counters and media flags. A given row fills only the fields
 * for its kind, so the rest stay null, or false for the two booleans. Slides nest: slideData holds
 * further rows of this same type. All values are stored exactly as set, with no checks or
 * conversion.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the broadcast home list: slide, section title, channel or content item.
 */
public class MixMedia11Bean {
    private String cssid;
    /**
     * Starts as an empty ArrayList, so getSlideData returns a list rather than null until
     * setSlideData is called; setSlideData(null) removes that guarantee. The elements are rows of
     * this same class, so a slide row carries its slides as nested rows, and nothing here limits
     * how deep that nesting goes.
     */
    private ArrayList<MixMedia11Bean> slideData = new ArrayList<MixMedia11Bean>();
    private String title;
    /**
     * Both layout flags are primitive booleans that read false when never set, unlike the String
     * fields, which read null.
     */
    private boolean hideTopSpace;
    private boolean hideBottomLine;
    /**
     * Several separate identifiers are held (id, module_id, content_id, content_fromid, site_id,
     * column_id, bundle_id); none is derived from another in this class.
     */
    private String id;
    private String module_id;
    private String name;
    private String audio_only;
    private String outlink;
    private String content_url;
    /**
     * Counters are kept as text, so callers must parse click_num, comment_num and tuji_num
     * themselves and allow for null or non-numeric values.
     */
    private String click_num;
    private String program;
    /**
     * Current and next programme times are plain Strings; no parsing is done and no order between
     * time and nexttime is enforced.
     */
    private String time;
    private String curanchor;
    private String nextprogram;
    private String nexttime;
    private String nextanchor;
    private String logo;
    private String site_id;
    private String brief;
    private String publish_time;
    private String content_id;
    private String source;
    private String content_fromid;
    private String author;
    private String create_user;
    private String column_name;
    private String column_id;
    private String bundle_id;
    private String isComment;
    private String keywords;
    private String comment_num;
    /**
     * The three content flags are Strings rather than booleans, so a check on them is a text
     * comparison and an unset flag is null.
     */
    private String is_have_content_tuji;
    private String is_have_content_video;
    private String is_have_content_audio;
    private String tuji_num;
    /**
     * The image is one String field here, not an ImageData object, so it carries no width or
     * height.
     */
    private String imgUrl;
    private String duration;
    private String video;
    /**
     * Unlike slideData this list has no initial value, so it is null until setChild_datas runs;
     * the setter stores the caller's list reference, so later changes to that list show here.
     */
    private List<String> child_datas;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this row's
     * slides.
     */
    public ArrayList<MixMedia11Bean> getSlideData() {
        return slideData;
    }

    /**
     * Replaces the list reference outright; the earlier list, including the default empty one, is
     * dropped.
     */
    public void setSlideData(ArrayList<MixMedia11Bean> slideData) {
        this.slideData = slideData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHideTopSpace() {
        return hideTopSpace;
    }

    public void setHideTopSpace(boolean hideTopSpace) {
        this.hideTopSpace = hideTopSpace;
    }

    public boolean isHideBottomLine() {
        return hideBottomLine;
    }

    public void setHideBottomLine(boolean hideBottomLine) {
        this.hideBottomLine = hideBottomLine;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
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

    public void setCuranchor(String curanchor) {
        this.curanchor = curanchor;
    }

    public void setNextprogram(String nextprogram) {
        this.nextprogram = nextprogram;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public void setNextanchor(String nextanchor) {
        this.nextanchor = nextanchor;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }
}
