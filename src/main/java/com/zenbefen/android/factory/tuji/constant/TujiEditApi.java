/*
 * Holds operation names for the tuji edit feature as string constants, each value a lowercase word
 * or snake_case phrase; Examine's value is addrules rather than a form of its name.
 */
package com.zenbefen.android.factory.tuji.constant;

public class TujiEditApi {

    public static final String Update = "update";
    public static final String Create = "create";
    public static final String Delete = "delete";
    public static final String Delete_pic = "delete_pic";

    public static final String List = "list";
    public static final String Detail = "detail";
    public static final String Audit = "audit";
    public static final String Upload = "upload";

    public static final String TAGS = "tags";
    public static final String Examine = "addrules";
    public static final String Pic_list = "pic_list";

}
