/*
 * Submits a new image-set manuscript from an UploadTask and then opens its edit screen. The task's
 * files become a JSON array of id, sort and description, sent both as the "imgs" form field and in
 * the query string, together with the task's own params. On success the first item of the
 * response's data array is parsed into a TujiEditBean and passed to the "TujiEditDetail" detail
 * screen with IsEdit set. Request errors and malformed responses produce no user-visible result.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.utils.LogUtils;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class  组图创建文稿
 */
public class TujiEditHelper {

    /**
     * 创建组图文稿
     * */
    public void create(Map<String, String> module_data, Context mContext, UploadTask uploadTask){
        // With no module data, api_data stays null and no uniqueid is passed when opening the
        // detail screen.
        Map<String, String> api_data = null;
        if (module_data != null) {
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }
        DataRequestUtil dataRequestUtil = DataRequestUtil.getInstance(mContext);
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> params = uploadTask.getParams();
        List<NormalFileBean> normalFiles = uploadTask.getNormalFiles();
        JSONArray jImgs = new JSONArray();

        for (int i = 0; i < normalFiles.size(); i++) {
            NormalFileBean normalFileBean = normalFiles.get(i);
            Map<String, Object> mapImg = new HashMap<>();
            // The file's pic_id is sent under both "pic_id" and "id", and its order_id is sent as
            // "sort".
            mapImg.put("pic_id", normalFileBean.getPic_id());
            mapImg.put("id", normalFileBean.getPic_id());
            mapImg.put("sort", normalFileBean.getOrder_id());
            // A null or empty brief is sent as "" so every image entry carries a des key.
            mapImg.put("des", TextUtils.isEmpty(normalFileBean.getBrief()) ? "" : normalFileBean.getBrief());

            JSONObject jImg = new JSONObject(mapImg);
            jImgs.put(jImg);
        }
        requestParams.put("imgs", jImgs.toString());
        // The task's params are added after "imgs", so a task param with that key replaces the
        // image array.
        requestParams.putAll(params);

        // The request is the "create" API, with the image array's JSON text, title, source and
        // optional fields appended to the query.
        String url = ConfigureUtils.getUrl(api_data, "create") + "&imgs=" + Uri.encode(jImgs.toString()) + "&title=" + Uri.encode(uploadTask.getTitle()) + "&comment=" + Uri.encode(uploadTask.getSource());
        // Drafts add a fixed workcall_status value to the query; non-drafts send no status.
        if (uploadTask.isDraft()) {
            url += "&workcall_status=6";
        }
        // column_id is only appended when set, URL-encoded like the other query values.
        if (!TextUtils.isEmpty(uploadTask.getColumn_id())) {
            url += "&column_id=" + Uri.encode(uploadTask.getColumn_id());
        }

        LogUtils.e("create : "+ JSON.toJSON(uploadTask).toString());
        dataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray data = obj.optJSONArray("data");
                    // Only the first returned item is used; a missing or empty data array means no
                    // screen is opened.
                    if (data != null && data.length() > 0) {
                        TujiEditBean tujiEditBean = JsonUtil.getJsonBean(data.get(0).toString(),TujiEditBean.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra", tujiEditBean);
                        bundle.putBoolean("IsEdit", true);
                        Go2Util.startDetailActivity(mContext, module_data != null ? module_data.get("uniqueid") : null,"TujiEditDetail", null, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {

            }
        }, requestParams);

    }
}
