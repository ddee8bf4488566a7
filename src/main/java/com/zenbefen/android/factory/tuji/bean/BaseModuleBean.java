/*
 * Plain serializable holder of the fields shared by editable content items. Each field is a String
 * with a getter and a setter, nothing is converted or checked, and every field starts null.
 */
package com.zenbefen.android.factory.tuji.bean;

import java.io.Serializable;

/**
 * Fields every editable content item shares: ids, title, summary and review status.
 */
public class BaseModuleBean implements Serializable {
    /**
     * Being Serializable lets beans pass through Java serialization, for example as an Intent
     * extra. Fields that subclasses add must be serializable as well.
     */
    private String id;
    private String rid;
    private String title;
    private String comment;
    /**
     * The review status is kept as the raw string received; callers interpret its values.
     */
    private String workcall_status;
    private String main_column_id;
    private String struct_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getWorkcall_status() {
        return workcall_status;
    }

    public void setWorkcall_status(String workcall_status) {
        this.workcall_status = workcall_status;
    }

    public String getMain_column_id() {
        return main_column_id;
    }

    public void setMain_column_id(String main_column_id) {
        this.main_column_id = main_column_id;
    }

    public String getStruct_id() {
        return struct_id;
    }

    public void setStruct_id(String struct_id) {
        this.struct_id = struct_id;
    }
}
