/*
 * Collects one activity's id, title, brief, status values, flags, counts, url, process text, prize
 * and index picture as Strings set by callers. The class exposes only setters, and each one stores
 * its argument as given, with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * One sign-up activity of a sign-up list.
 */
public class SignUpBean {
    private String id;
    private String title;
    private String brief;
    private String status;
    /**
     * is_login, is_verifycode and is_credit are Strings rather than booleans, so each flag is text
     * and is null when unset.
     */
    private String is_login;
    /**
     * count and apply_nums hold numbers as text; any arithmetic on them needs parsing first.
     */
    private String count;
    private String is_verifycode;
    private String is_credit;
    private String url;
    private String process;
    private String process_status;
    private String apply_status;
    private String active_status;
    private String prize;
    private String apply_nums;
    /**
     * The index picture is a single String here, not an ImageData object.
     */
    private String indexpic;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIs_verifycode(String is_verifycode) {
        this.is_verifycode = is_verifycode;
    }

    public void setIs_credit(String is_credit) {
        this.is_credit = is_credit;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setApply_nums(String apply_nums) {
        this.apply_nums = apply_nums;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
