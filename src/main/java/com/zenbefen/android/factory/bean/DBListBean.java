package com.zenbefen.android.factory.bean;

/**
 * A cached list reply: the raw reply text under the URL it was fetched from.
 */
public class DBListBean {
    private int id;
    private String url;
    private String data;
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
