package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.bean.TagBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers over org.json and fastjson.
 */
public class JsonUtil {

    /** The value of key as text; "" when the key is missing or null. */
    public static String parseJsonBykey(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /** Maps json onto a bean; null when it can't be read. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Maps a JSON array onto beans; null when it can't be read. */
    public static <T> List<T> getJsonList(String jsonArray, Class<T> clazz) {
        try {
            return JSON.parseArray(jsonArray, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** The tags of a sort reply ([{id, name}]); null when it can't be read. */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        List<TagBean> list = getJsonList(json, TagBean.class);
        return list == null ? null : new ArrayList<>(list);
    }

    /** The columns of an app_head reply ([{module_id, name, outlink}]); null when it can't be read. */
    public static List<ModuleBean> parseModule(String json) {
        return getJsonList(json, ModuleBean.class);
    }

    /** The agreement reply [{title, about, content}]; null when it can't be read. */
    public static List<PrivacyBean> getPrivacyList(String json) {
        return getJsonList(json, PrivacyBean.class);
    }
}
