/*
 * Static helpers that check and parse server JSON for Tuji edit items. isValidateData decides from
 * the error_code whether a raw response is usable, and shows a toast when it is not. parseListData
 * and parseDetailData map a whole body onto a bean class through JsonUtil.getJsonBean.
 * getTujiListData walks the nested data.data array by hand, building one TujiEditBean per element
 * and filling its childs_data through getImageData. No state is shared; each method works only on
 * its arguments.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.bean.TujiEditImageData;
import com.zenbefen.android.factory.bean.TujiEditListBean;
import com.zenbefen.android.factory.bean.TujiEditResponseBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditJsonUtil {

    /**
     * Returns true when the body lacks error_code, or lacks both message keys, because then it is
     * not checked at all. A body carrying those keys passes only when error_code is "0" or "200".
     * An empty or null result fails without a toast.
     */
    public static boolean isValidateData(Context context, String result, String msg) {

        if (TextUtils.isEmpty(result)) {
            return false;
        }
        // This is a plain substring test on the raw text, so these words appearing anywhere, even
        // inside a value, send the body through JSON parsing.
        if (result.contains("error_code") && (result.contains("error_message") || result.contains("message"))) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                if (TextUtils.equals("0", JsonUtil.parseJsonBykey(jsonObject, "error_code")) || TextUtils.equals("200", JsonUtil.parseJsonBykey(jsonObject, "error_code"))) {
                    return true;
                } else {
                    // The toast text is chosen in this order: error_message, then message, then
                    // the caller's msg.
                    String str = JsonUtil.parseJsonBykey(jsonObject, "error_message");
                    if (TextUtils.isEmpty(str)) {
                        str = JsonUtil.parseJsonBykey(jsonObject, "message");
                    }
                    if (!Util.isEmpty(str)) {
                        CustomToast.showToast(context, str);
                    } else {
                        CustomToast.showToast(context, msg);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; it falls through to return false without any
                // toast.
                e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    public static TujiEditListBean parseListData(String result) {
        return JsonUtil.getJsonBean(result, TujiEditListBean.class);
    }


    public static TujiEditResponseBean parseDetailData(String result) {
        return JsonUtil.getJsonBean(result, TujiEditResponseBean.class);
    }




    /**
     * The result is never null; with a null object every field keeps its default. normalUrl is
     * plain concatenation, e.g. host "h/", dir "d/", filepath "p/", filename "f.jpg" gives
     * "h/d/p/f.jpg".
     */
    public static TujiEditImageData getImageData(JSONObject jsonObj) {
        TujiEditImageData imageData = new TujiEditImageData();
        if (jsonObj != null) {
            try {
                imageData.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                String host = JsonUtil.parseJsonBykey(jsonObj, "host");
                String dir = JsonUtil.parseJsonBykey(jsonObj, "dir");
                String filepath = JsonUtil.parseJsonBykey(jsonObj, "filepath");
                String filename = JsonUtil.parseJsonBykey(jsonObj, "filename");
                String imgwidth = JsonUtil.parseJsonBykey(jsonObj, "imgwidth");
                String imgheight = JsonUtil.parseJsonBykey(jsonObj, "imgheight");

                String normalUrl = host + dir + filepath + filename;
                imageData.setNormalUrl(normalUrl);
                imageData.setHost(host);
                imageData.setDir(dir);
                imageData.setFilepath(filepath);
                imageData.setFilename(filename);
                imageData.setImgwidth(imgwidth);
                imageData.setImgheight(imgheight);
            } catch (Exception e) {
                // A failure part-way keeps the setters that already ran, and the partly filled
                // bean is still returned.
                LogUtil.e("error Json getImageData()");
            }
        }
        return imageData;
    }


    /**
     * Expects the list under data.data, as in {"data":{"data":[...]}}. The result is never null: a
     * parse error is only printed and the items built so far are returned, so a bad third element
     * yields a list of two.
     */
    public static List<TujiEditBean> getTujiListData(String result) {
        List<TujiEditBean> list = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            jsonObj = jsonObj.getJSONObject("data");
            JSONArray jsonArray = jsonObj.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                TujiEditBean data = new TujiEditBean();
                jsonObj = jsonArray.getJSONObject(i);
                data.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                data.setContent_fromid(JsonUtil.parseJsonBykey(jsonObj, "content_fromid"));
                data.setWorkcall_status(JsonUtil.parseJsonBykey(jsonObj, "workcall_status"));
                data.setTitle(JsonUtil.parseJsonBykey(jsonObj, "title"));
                data.setBrief(JsonUtil.parseJsonBykey(jsonObj, "brief"));
                data.setImg_count(JsonUtil.parseJsonBykey(jsonObj, "img_count"));
                data.setCreate_time(JsonUtil.parseJsonBykey(jsonObj, "create_time"));
                data.setUpdate_time(JsonUtil.parseJsonBykey(jsonObj, "update_time"));
                data.setColumn_id(JsonUtil.parseJsonBykey(jsonObj, "column_id"));
                data.setColumn_ids(JsonUtil.parseJsonBykey(jsonObj, "column_ids"));
                data.setColumn_name(JsonUtil.parseJsonBykey(jsonObj, "column_name"));
                data.setCssid(JsonUtil.parseJsonBykey(jsonObj, "cssid"));
                data.setIndex_pic(JsonUtil.parseJsonBykey(jsonObj, "index_pic"));
                data.setPublish_time(JsonUtil.parseJsonBykey(jsonObj, "publish_time"));
                data.setStatus(JsonUtil.parseJsonBykey(jsonObj, "status"));

                // childs_data is optional. If any child fails, the whole child list is dropped,
                // but the parent item is still added.
                if (jsonObj.has("childs_data")) {
                    try {
                        List<TujiEditImageData> childList = new ArrayList<>();
                        JSONArray arr = jsonObj.getJSONArray("childs_data");
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject childObj = arr.getJSONObject(j);
                            TujiEditImageData imageData = getImageData(childObj);
                            childList.add(imageData);
                        }
                        data.setChilds_data(childList);
                    } catch (Exception e) {

                    }
                }
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }
}
