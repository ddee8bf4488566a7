/*
 * Turns a JSON array reply into VodBean objects, one per element. Each bean gets title, brief and
 * is_audio as text, plus picture and video URLs built by joining the parts of nested objects.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parser of the mixed-media column replies.
 */
public class MixMediaJsonParse {

    /**
     * The VOD items of a column reply (a JSON array). Picture = indexpic host+dir+filepath+filename;
     * media = video host+dir+"/"+filepath+filename. Throws when the reply is not an array.
     */
    public static ArrayList<VodBean> getVodList(String json) throws Exception {
        ArrayList<VodBean> list = new ArrayList<>();
        // The constructor throws when the reply is not a JSON array, so the caller gets an
        // exception and no partial list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, which aborts the whole parse.
            JSONObject object = array.getJSONObject(i);
            VodBean bean = new VodBean();
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(object, "is_audio"));
            // optJSONObject returns null when indexpic is missing or not an object, and the image
            // URL then stays unset.
            JSONObject pic = object.optJSONObject("indexpic");
            if (pic != null) {
                bean.setImgUrl(JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                        + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
            }
            JSONObject video = object.optJSONObject("video");
            if (video != null) {
                // Example: host "h/", dir "d", filepath "p/" and filename "f.mp4" give
                // "h/d/p/f.mp4". The picture URL joins its parts with no added "/".
                bean.setVideo(JsonUtil.parseJsonBykey(video, "host") + JsonUtil.parseJsonBykey(video, "dir") + "/"
                        + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename"));
            }
            list.add(bean);
        }
        return list;
    }
}
