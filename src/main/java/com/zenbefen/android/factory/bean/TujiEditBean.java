/*
 * Adds picture-set fields to BaseModuleBean: source id, brief, image count, three timestamps,
 * column values, cssid, index picture, status, the image list and the tag list. Because the class
 * is Serializable, Java serialization writes these fields, so any lists assigned and their
 * elements must themselves be serializable for writing to succeed. Values are stored exactly as
 * set, with no checks.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;

import java.io.Serializable;
import java.util.List;

/**
 * A picture set (tuji) of the list and detail replies.
 */
public class TujiEditBean extends BaseModuleBean implements Serializable {
    private String content_fromid;
    private String brief;
    /**
     * img_count is text; nothing keeps it equal to the size of childs_data, so the two can
     * disagree.
     */
    private String img_count;
    private String create_time;
    private String update_time;
    private String publish_time;
    /**
     * column_id and column_ids are separate Strings; neither is derived from the other here.
     */
    private String column_id;
    private String column_ids;
    private String column_name;
    private String cssid;
    /**
     * The index picture is a plain String in this class, not an ImageData object.
     */
    private String index_pic;
    private String status;
    /**
     * Both lists start null rather than empty, and the getters return the stored references, so a
     * caller must null-check them and any change made through them alters this bean.
     */
    private List<TujiEditImageData> childs_data;
    private List<TujiTagBean> tag_info;

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImg_count() {
        return img_count;
    }

    public void setImg_count(String img_count) {
        this.img_count = img_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_ids() {
        return column_ids;
    }

    public void setColumn_ids(String column_ids) {
        this.column_ids = column_ids;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TujiEditImageData> getChilds_data() {
        return childs_data;
    }

    /**
     * Stores the caller's list itself, so later edits to that list also change this set's images.
     */
    public void setChilds_data(List<TujiEditImageData> childs_data) {
        this.childs_data = childs_data;
    }

    public List<TujiTagBean> getTag_info() {
        return tag_info;
    }

    public void setTag_info(List<TujiTagBean> tag_info) {
        this.tag_info = tag_info;
    }
}
