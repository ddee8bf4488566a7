/*
 * Holds one win record: title, brief and index picture, the redemption details (address, phone,
 * receiver name) and the code, validity and status values. All fields are Strings except the
 * ImageData picture, each null until set and stored exactly as given, with no checks or conversion
 * between them.
 */
package com.zenbefen.android.factory.bean;

/**
 * A prize (win record) of the shake module.
 */
public class ShakeRadiovisorBean {
    private String title;
    private String win_temp_id;
    private String brief;
    /**
     * The picture is a nested ImageData; getIndexpic returns that same instance, so edits made
     * through it change this record.
     */
    private ImageData indexpic;
    private String exchange_address;
    private String phone;
    private String receive_user_name;
    /**
     * type and user_status are free text; nothing here limits them to a fixed set of values, so
     * callers branching on them must handle unknown or null text.
     */
    private String type;
    private String c_code;
    /**
     * The validity period is an uninterpreted String; no date parsing or expiry check happens in
     * this class.
     */
    private String validity_period;
    private String user_status;
    private String coupon_code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWin_temp_id() {
        return win_temp_id;
    }

    public void setWin_temp_id(String win_temp_id) {
        this.win_temp_id = win_temp_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getExchange_address() {
        return exchange_address;
    }

    public void setExchange_address(String exchange_address) {
        this.exchange_address = exchange_address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReceive_user_name() {
        return receive_user_name;
    }

    public void setReceive_user_name(String receive_user_name) {
        this.receive_user_name = receive_user_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }
}
