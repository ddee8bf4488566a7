package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings of the hot-shot module.
 */
public class HotShotConstants {
    /** "1": users may delete their own comments. */
    public static String CAN_DELETE_MY_COMMENT = "1";

    /** Sign of the community the module's user pages belong to: the module itself. */
    public static String getCommunitySign(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
    }
}
