/*
 * Carries a module's id, display name and outlink as three independent Strings, each null until
 * set and stored without checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A module entry of the information header (app_head reply).
 */
public class ModuleBean {
    /**
     * The id is text, not a number, so comparing modules means comparing Strings.
     */
    private String module_id;
    private String name;
    private String outlink;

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
