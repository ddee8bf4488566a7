package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * ModuleData with the title bar background the information module hands to its columns.
 */
public class InfomationModuleData extends ModuleData {

    public static int getNavBarBackground(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
    }
}
