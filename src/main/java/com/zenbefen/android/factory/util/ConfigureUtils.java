package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.file.FileHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app configuration (assets/android/main.json): app-level settings, the API base and the
 * modules, each with its uniqueid (sign), native_ui, api map and attrs.
 */
public class ConfigureUtils {
    public static final String CONFIG_ASSET = "android/main.json";

    /** App-level settings; top-level values as text, nested ones also under "a/b" keys. */
    public static Map<String, String> config_map = new HashMap<>();
    /** Base that relative API paths are resolved against; from baseset/api_base. */
    public static String api_base = "";

    private static Map<String, Map<String, String>> modules = new HashMap<>();

    /** Reads the configuration asset. */
    public static void init(Context context) {
        config_map = toMap(decodeJosn(FileHelper.readAssetFile(context, CONFIG_ASSET)));
        api_base = getMultiValue(config_map, "baseset/api_base", "");
        modules = new HashMap<>();
        JSONArray list = JSON.parseArray(config_map.get("modules"));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> module = toMap(list.getString(i));
                modules.put(module.get("uniqueid"), module);
            }
        }
    }

    /** The configuration asset is stored as plain JSON. */
    public static String decodeJosn(String json) {
        return json;
    }

    /** The module's settings, or null for an unknown sign. */
    public static Map<String, String> getModuleData(String sign) {
        return modules.get(sign);
    }

    /** A module reached from the "more" list rather than from a main tab. */
    public static boolean isMoreModule(String sign) {
        return TextUtils.equals("1", getMultiValue(getModuleData(sign), "is_more", "0"));
    }

    /**
     * Each top-level value as text (objects and arrays as their JSON), plus every nested value
     * under its slash-separated path.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            flatten(map, "", JSON.parseObject(json));
        } catch (Exception e) {
            // not a JSON object: no entries
        }
        return map;
    }

    private static void flatten(Map<String, String> map, String prefix, JSONObject object) {
        if (object == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            String key = prefix + entry.getKey();
            Object value = entry.getValue();
            map.put(key, value == null ? "" : value instanceof String ? (String) value : JSON.toJSONString(value));
            if (value instanceof JSONObject) {
                flatten(map, key + "/", (JSONObject) value);
            }
        }
    }

    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        if (map == null || path == null) {
            return defaultValue;
        }
        String value = map.get(path);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        try {
            return Color.parseColor(getMultiValue(map, path, defaultColor));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    public static int getMultiNum(Map<String, String> map, String path, int defaultValue) {
        try {
            return Integer.parseInt(getMultiValue(map, path, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The API address of key, with its query begun so that callers append "&k=v". */
    public static String getUrl(Map<String, String> api_data, String key) {
        return getUrl(getMultiValue(api_data, key, ""));
    }

    /** A relative path is resolved against the API base; the common parameters are added. */
    public static String getUrl(String api) {
        String url = api == null ? "" : api;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = api_base + (api_base.endsWith("/") && url.startsWith("/") ? url.substring(1) : url);
        }
        return url + (url.contains("?") ? "&" : "?")
                + "access_token=" + Uri.encode(Variable.SETTING_USER_TOKEN)
                + "&device_token=" + Uri.encode(Variable.DEVICE_TOKEN)
                + "&system_version=" + Uri.encode(Build.VERSION.RELEASE)
                + "&phone_models=" + Uri.encode(Build.MODEL);
    }
}
