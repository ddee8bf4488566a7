/*
 * Turns a JSON array response into a list of SignUpBean, one for each element, copying its text
 * fields by key. Each item's picture address is joined from host, dir, filepath and filename,
 * taken from a nested indexpic object when one is present and from the element itself otherwise. A
 * failure outside the picture step discards everything, so the result is either complete or empty.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpJsonUtil {


    /**
     * Returns "" when the object is null, the key is missing or getString throws; otherwise it
     * returns the value as text.
     */
    public static String parseJsonBykey(JSONObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }

    public static List<SignUpBean> getRegisterData(String responseString) {
        List<SignUpBean> list = new ArrayList<SignUpBean>();
        try {
            JSONArray arr = new JSONArray(responseString);
            int size = arr.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = arr.getJSONObject(i);
                SignUpBean bean = new SignUpBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                bean.setIs_login(JsonUtil.parseJsonBykey(obj, "is_login"));
                // The server's processed_count field is stored as the bean's count.
                bean.setCount(JsonUtil.parseJsonBykey(obj, "processed_count"));
                bean.setIs_verifycode(JsonUtil.parseJsonBykey(obj, "is_verifycode"));
                bean.setIs_credit(JsonUtil.parseJsonBykey(obj, "is_credit"));
                bean.setUrl(JsonUtil.parseJsonBykey(obj, "url"));
                bean.setProcess(JsonUtil.parseJsonBykey(obj, "process"));
                bean.setProcess_status(JsonUtil.parseJsonBykey(obj, "process_status"));
                bean.setApply_status(JsonUtil.parseJsonBykey(obj, "apply_status"));
                bean.setActive_status(JsonUtil.parseJsonBykey(obj, "active_status"));
                bean.setPrize(JsonUtil.parseJsonBykey(obj, "prize"));
                bean.setApply_nums(JsonUtil.parseJsonBykey(obj, "apply_nums"));

                // a malformed picture entry keeps the item, only without a picture
                try {
                    // The check uses indexpic's text form; if indexpic is not an object,
                    // getJSONObject throws and the item keeps no picture.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                        JSONObject indexpic = obj.getJSONObject("indexpic");
                        StringBuilder strIndexpic = new StringBuilder();
                        // For example, host "h/", dir "d/", filepath "2/" and filename "a.jpg"
                        // join to "h/d/2/a.jpg", with no separators added.
                        strIndexpic.append(JsonUtil.parseJsonBykey(indexpic, "host"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "dir"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "filepath"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "filename"));
                        bean.setIndexpic(strIndexpic.toString());
                    } else {
                        StringBuilder cp_indexpic = new StringBuilder();
                        // Missing keys read as "", so an element with none of the four keys gets
                        // an empty picture address.
                        cp_indexpic.append(JsonUtil.parseJsonBykey(obj, "host"))
                                .append(JsonUtil.parseJsonBykey(obj, "dir"))
                                .append(JsonUtil.parseJsonBykey(obj, "filepath"))
                                .append(JsonUtil.parseJsonBykey(obj, "filename"));
                        bean.setIndexpic(cp_indexpic.toString());
                    }
                } catch (Exception e) {
                }

                list.add(bean);
            }
        } catch (Exception e) {
            // Bad JSON or a non-object element anywhere clears items already parsed, so callers
            // get an empty list rather than a partial one.
            list.clear();
        }
        return list;
    }


}
