package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Looks attributes of a module, or of the app, up in the configuration.
 */
public class ModuleData {

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
    }

    /** Height of the app's bottom menu in dp: menuActualHeight, else menuHeight, else 0. */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }
}
