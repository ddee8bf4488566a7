package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column (tag) a picture set is filed under, from the detail reply's tag_info.
 */
public class TujiTagBean implements Serializable {
    private String tag_id;
    private String tag_name;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
