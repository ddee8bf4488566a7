package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.tuji.bean.ImageItemBean;

/**
 * One picture of a set in the list reply (childs_data).
 */
public class TujiEditImageData extends ImageItemBean {
    private String id;
    private String normalUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }
}
