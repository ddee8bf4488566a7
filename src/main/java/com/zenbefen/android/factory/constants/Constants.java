/*
 * Gathers plain string values under one class so that whoever writes a bundle, event or preference
 * and whoever reads it use the same text; nothing here is computed.
 */
package com.zenbefen.android.factory.constants;

/**
 * Bundle keys, event actions and preference keys shared by the modules.
 */
public class Constants {
    /**
     * Bundle keys all begin with "constants_", which keeps them apart from the action names below.
     */
    public static final String DATA = "constants_data";
    public static final String FILE = "constants_file";
    public static final String Type = "constants_type";
    public static final String Title = "constants_title";
    public static final String ACTION = "constants_action";
    public static final String EDIT = "constants_edit";
    public static final String MaxCount = "constants_max_count";
    public static final String MENU_HEIGHT = "constants_menu_height";
    public static final String selectColumnIds = "constants_select_column_ids";
    public static final String selectColumnNames = "constants_select_column_names";

    /**
     * Each action's value repeats its own constant's name.
     */
    public static final String action_choose_column = "action_choose_column";
    public static final String action_choose_column_close = "action_choose_column_close";
    public static final String ACTION_EDIT_PRO = "action_edit_pro";

    public static final String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy";
}
