package com.zenbefen.android.factory.bean;

/**
 * A column (tag) of the spot home sort reply.
 */
public class TagBean {
    private String id;
    private String name;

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
}
