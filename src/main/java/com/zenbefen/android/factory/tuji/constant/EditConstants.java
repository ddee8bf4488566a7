/*
 * Collects shared constants for the edit screens: string keys, two access-token query fragments
 * and integer review-status codes. The token strings are assembled once, when the class
 * initializes, so they keep the Variable values of that moment.
 */
package com.zenbefen.android.factory.tuji.constant;

import com.zenbefen.android.factory.variable.Variable;

public class EditConstants {

    /**
     * Starts with an ampersand so it can follow existing query parameters; token_02 below omits it
     * for use as the first parameter.
     */
    public static final String token = "&access_token=" + Variable.SETTING_USER_TOKEN + "&device_token=" + Variable.DEVICE_TOKEN;
    public static final String token_02 = "access_token=" + Variable.SETTING_USER_TOKEN + "&device_token=" + Variable.DEVICE_TOKEN;

    public static final String Shenghe_url = "";

    public static final String Set_Max_Auditor = "Set_Max_Auditor";

    public static final String DRAFT_SELECT_AUDITOR = "DRAFT_SELECT_AUDITOR";

    public static final String Selected_GroupIds = "Selected_GroupIds";
    public static final String Selected_Groups = "Selected_Groups";
    public static final String Add_Auditor = "Add_Auditor";
    public static final String Remove_Auditor = "Remove_Auditor";


    public static final String ACTION_SETTING_TUJI = "ACTION_SETTING_TUJI";
    public static final String ACTION_SETTING_VIDEOS = "ACTION_SETTING_VIDEOS";
    public static final String ACTION_SETTING_DRAFT = "ACTION_SETTING_DRAFT";

    public static final String SETTING_COLUMN_IDS = "SETTING_COLUMN_IDS";
    public static final String SETTING_COLUMN_NAMES = "SETTING_COLUMN_NAMES";
    public static final String SETTING_ABSTRACT = "SETTING_ABSTRACT";

    //审核流程状态
    public static final int STATUS_UN_EXANMINE = -1;//待提交审核
    /**
     * The codes are not in workflow order: 1 means published and sits between 0 and 2.
     */
    public static final int STATUS_EXANMINED = 0;//已审核
    public static final int STATUS_UN_PUBLISH = 2;//未发布
    public static final int STATUS_UN_PUBLISH3 = 3;//审核不通过
    public static final int STATUS_PUBLISH = 1;//已发布
}
