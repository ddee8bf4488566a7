package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the spot replies: a list page is a JSON array of spots, a detail one spot object.
 */
public class SpotJsonUtil {

    /** The spots of a list page; null when the reply is not a JSON array. */
    public static ArrayList<SpotBean> getSpotList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<SpotBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(getSpot(object));
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /** One spot; its picture is the "indexpic" object {host, dir, filepath, filename}. */
    public static SpotBean getSpot(JSONObject object) {
        SpotBean bean = new SpotBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        bean.setLive_type(JsonUtil.parseJsonBykey(object, "live_type"));
        bean.setStart_time(JsonUtil.parseJsonBykey(object, "start_time"));
        JSONObject pic = object.optJSONObject("indexpic");
        if (pic != null) {
            ImageData image = new ImageData();
            image.setHost(JsonUtil.parseJsonBykey(pic, "host"));
            image.setDir(JsonUtil.parseJsonBykey(pic, "dir"));
            image.setFilepath(JsonUtil.parseJsonBykey(pic, "filepath"));
            image.setFilename(JsonUtil.parseJsonBykey(pic, "filename"));
            bean.setIndexPic(image);
        }
        return bean;
    }
}
