/*
 * Turns JSON text into flat lists of MixMedia11Bean rows for a mixed list, where each section is a
 * header bean followed by its item beans and the cssid string tells row types apart. parseDataTop
 * reads the slide, live and fm sections, and parseDataVideo reads the video section. Both build
 * article-like items through getNewsBean, while live and radio channels go through getLiveData.
 * Each section sits in its own try block, so a broken section is dropped while the others still
 * load. Every call builds and returns new objects, and no state is shared between calls.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合列表style11Json解析器
 */

public class MixMediaStyle11JsonUtil {

    /**
     * Returns null for null or empty input, and an empty list when the text is not a JSON object.
     * Sections are appended in the fixed order slide, live, fm, so a response with all three
     * yields the slide bean first, then the live header and its rows, then the fm header and its
     * rows.
     */
    public static ArrayList<MixMedia11Bean> parseDataTop(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ArrayList<MixMedia11Bean> list = new ArrayList<>();
        try {
            JSONObject dataJson = new JSONObject(json);
            // The slide bean is one cssid "1" row that carries all slide items inside it rather
            // than as separate rows. It is added even when the data array is empty, only without
            // slide data. If any entry is not an object, getJSONObject throws before the add and
            // the whole slide row is lost.
            if (dataJson.has("slide")) {
                try {
                    JSONObject slide = dataJson.getJSONObject("slide");
                    MixMedia11Bean mySlideBean = new MixMedia11Bean();
                    mySlideBean.setCssid("1");
                    JSONArray slideArray = slide.getJSONArray("data");
                    ArrayList<MixMedia11Bean> slideItems = new ArrayList<MixMedia11Bean>();
                    for (int i = 0; i < slideArray.length(); i++) {
                        MixMedia11Bean slideItem = getNewsBean(slideArray.getJSONObject(i));
                        if (slideItem != null) {
                            slideItems.add(slideItem);
                        }
                    }
                    if (slideItems.size() > 0) {
                        mySlideBean.setSlideData(slideItems);
                    }
                    list.add(mySlideBean);
                } catch (Exception e1) {
                }
            }

            // Records whether the live section produced rows, so the fm header can tell whether a
            // live group sits above it.
            boolean noLiveRows = true;
            if (dataJson.has("live")) {
                try {
                    JSONObject liveJsonObject = dataJson.getJSONObject("live");
                    MixMedia11Bean liveBean = new MixMedia11Bean();
                    liveBean.setCssid("2");
                    liveBean.setTitle(liveJsonObject.optString("title"));
                    JSONArray liveArray = liveJsonObject.getJSONArray("data");
                    // Live entries become cssid "3" rows, while their header is cssid "2".
                    ArrayList<MixMedia11Bean> liveList = getLiveData(liveArray, 3);
                    // Header and rows are added only when there is at least one row, so an empty
                    // live array leaves no header without rows. The last row hides its bottom line
                    // to close the group.
                    if (liveList != null && liveList.size() > 0) {
                        liveBean.setHideTopSpace(true);
                        liveList.get(liveList.size() - 1).setHideBottomLine(true);
                        list.add(liveBean);
                        list.addAll(liveList);
                        noLiveRows = false;
                    }
                } catch (Exception e2) {
                }
            }
            if (dataJson.has("fm")) {
                try {
                    JSONObject fmJsonObject = dataJson.getJSONObject("fm");
                    MixMedia11Bean fmBean = new MixMedia11Bean();
                    fmBean.setCssid("2");
                    fmBean.setTitle(fmJsonObject.optString("title"));
                    JSONArray fmArray = fmJsonObject.getJSONArray("data");
                    ArrayList<MixMedia11Bean> fmList = getLiveData(fmArray, 3);
                    if (fmList != null && fmList.size() > 0) {
                        // The fm header's top space is set explicitly only when no live rows were
                        // added; after a live group it keeps the bean's own default.
                        if (noLiveRows) {
                            fmBean.setHideTopSpace(false);
                        }
                        list.add(fmBean);
                        fmList.get(fmList.size() - 1).setHideBottomLine(true);
                        list.addAll(fmList);
                    }
                } catch (Exception e3) {
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null for empty input, otherwise a list that is either empty or holds a cssid "2"
     * header with the video title followed by one cssid "4" row per entry.
     */
    public static ArrayList<MixMedia11Bean> parseDataVideo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ArrayList<MixMedia11Bean> list = new ArrayList<>();
        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.has("video")) {
                try {
                    JSONObject videoJsonObject = dataJson.getJSONObject("video");
                    MixMedia11Bean videoBean = new MixMedia11Bean();
                    videoBean.setCssid("2");
                    videoBean.setTitle(videoJsonObject.optString("title"));
                    JSONArray videoArray = videoJsonObject.getJSONArray("data");
                    ArrayList<MixMedia11Bean> videos = new ArrayList<MixMedia11Bean>();
                    // An entry that is not an object throws, and the catch then drops the whole
                    // video section, since nothing is added to list until the loop ends.
                    for (int i = 0; i < videoArray.length(); i++) {
                        MixMedia11Bean videoItem = getNewsBean(videoArray.getJSONObject(i));
                        if (videoItem != null) {
                            //强制改cssid
                            videoItem.setCssid("4");
                            videos.add(videoItem);
                        }
                    }
                    // The header is added only with at least one video, so there is never a header
                    // without rows.
                    if (videos.size() > 0) {
                        list.add(videoBean);
                        list.addAll(videos);
                    }
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Builds one row per object in array for live or radio channels and stamps each with cssid
     * turned into a string, so 3 becomes "3". Entries that are not JSON objects are skipped. An
     * exception that escapes the per-field blocks, including one from a null array, clears the
     * list, so callers get either every row or none.
     */
    public static ArrayList<MixMedia11Bean> getLiveData(JSONArray array, int cssid) {
        ArrayList<MixMedia11Bean> list = new ArrayList<>();

        try {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                MixMedia11Bean bean = new MixMedia11Bean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(object, "audio_only"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
                bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));

                // Current and next program details are each guarded separately, so a missing or
                // malformed block leaves only those fields unset and the row is still kept.
                try {
                    JSONObject curObject = object.optJSONObject("cur_program");
                    bean.setProgram(JsonUtil.parseJsonBykey(curObject, "program"));
                    bean.setTime(JsonUtil.parseJsonBykey(curObject, "start_time"));
                    bean.setCuranchor(JsonUtil.parseJsonBykey(curObject, "anchor"));
                } catch (Exception e) {
                }
                try {
                    JSONObject nextObject = object.optJSONObject("next_program");
                    bean.setNextprogram((JsonUtil.parseJsonBykey(nextObject, "program")));
                    bean.setNexttime(JsonUtil.parseJsonBykey(nextObject, "start_time"));
                    bean.setNextanchor(JsonUtil.parseJsonBykey(nextObject, "anchor"));
                } catch (Exception e) {
                }
                // The image URL joins the host, dir, filepath and filename values with no
                // separator. For example, "h/", "d/", "p/" and "f.jpg" give "h/d/p/f.jpg". The
                // values come from snap when it is present, otherwise from logo.rectangle.
                try {
                    JSONObject snapObj = object.optJSONObject("snap");
                    JSONObject logo = object.optJSONObject("logo");
                    JSONObject logoObj = logo != null ? logo.optJSONObject("rectangle") : null;
                    StringBuilder buidler = new StringBuilder();
                    if (snapObj != null) {
                        buidler.append(JsonUtil.parseJsonBykey(snapObj, "host"));
                        buidler.append(JsonUtil.parseJsonBykey(snapObj, "dir"));
                        buidler.append(JsonUtil.parseJsonBykey(snapObj, "filepath"));
                        buidler.append(JsonUtil.parseJsonBykey(snapObj, "filename"));
                    } else {
                        buidler.append(JsonUtil.parseJsonBykey(logoObj, "host"));
                        buidler.append(JsonUtil.parseJsonBykey(logoObj, "dir"));
                        buidler.append(JsonUtil.parseJsonBykey(logoObj, "filepath"));
                        buidler.append(JsonUtil.parseJsonBykey(logoObj, "filename"));
                    }
                    bean.setLogo(buidler.toString());
                } catch (Exception e) {
                }
                bean.setCssid(cssid + "");
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Copies the article fields of one JSON object into a new bean and never returns null. The
     * title falls back to name when title is empty. The cssid is taken from the object itself, and
     * parseDataVideo later replaces it.
     */
    public static MixMedia11Bean getNewsBean(JSONObject object) {
        MixMedia11Bean bean = new MixMedia11Bean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        String title = JsonUtil.parseJsonBykey(object, "title");
        bean.setTitle(TextUtils.isEmpty(title) ? JsonUtil.parseJsonBykey(object, "name") : title);
        bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
        bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
        bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
        bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));

        bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
        bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));
        bean.setCreate_user(JsonUtil.parseJsonBykey(object, "create_user"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));

        bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
        bean.setIsComment(JsonUtil.parseJsonBykey(object,"iscomment"));
        bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));
        bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
        bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(object, "is_have_content_tuji"));
        bean.setIs_have_content_video(JsonUtil.parseJsonBykey(object, "is_have_content_video"));
        bean.setIs_have_content_audio(JsonUtil.parseJsonBykey(object, "is_have_content_audio"));
        bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
        bean.setTuji_num(JsonUtil.parseJsonBykey(object, "child_num"));
        try {
            // indexpic is read as a string and parsed again as an object; if it is absent or not
            // an object the constructor throws and the image URL stays unset.
            JSONObject picObj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
            StringBuilder imgbuilder = new StringBuilder();
            imgbuilder.append(JsonUtil.parseJsonBykey(picObj, "host"));
            imgbuilder.append(JsonUtil.parseJsonBykey(picObj, "dir"));
            imgbuilder.append(JsonUtil.parseJsonBykey(picObj, "filepath"));
            imgbuilder.append(JsonUtil.parseJsonBykey(picObj, "filename"));
            bean.setImgUrl(imgbuilder.toString());
        } catch (Exception e) {
        }
        try {
            // Runs only when video has a value. Unlike the image URLs, a slash is inserted between
            // dir and filepath, so host "h/", dir "d", filepath "p/" and filename "v.mp4" give
            // "h/d/p/v.mp4".
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "video"))) {
                JSONObject videoObj = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
                bean.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
                StringBuilder videobuilder = new StringBuilder();
                videobuilder.append(JsonUtil.parseJsonBykey(videoObj, "host"));
                videobuilder.append(JsonUtil.parseJsonBykey(videoObj, "dir"));
                videobuilder.append("/");
                videobuilder.append(JsonUtil.parseJsonBykey(videoObj, "filepath"));
                videobuilder.append(JsonUtil.parseJsonBykey(videoObj, "filename"));
                bean.setVideo(videobuilder.toString());
            }
        } catch (Exception e) {
        }
        //图集数据
        List<String> datas = new ArrayList<>();
        // childs_data is parsed again as an array, and entries with an empty host are skipped. If
        // an element is not an object the loop stops there, but the URLs gathered before it are
        // kept.
        try {
            JSONArray imgList = new JSONArray(JsonUtil.parseJsonBykey(object, "childs_data"));
            int length = imgList.length();
            for (int i = 0; i < length; i++) {
                JSONObject imgObj = imgList.getJSONObject(i);
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(imgObj, "host"))) {
                    StringBuilder imgbuilder = new StringBuilder();
                    imgbuilder.append(JsonUtil.parseJsonBykey(imgObj, "host"));
                    imgbuilder.append(JsonUtil.parseJsonBykey(imgObj, "dir"));
                    imgbuilder.append(JsonUtil.parseJsonBykey(imgObj, "filepath"));
                    imgbuilder.append(JsonUtil.parseJsonBykey(imgObj, "filename"));
                    datas.add(imgbuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // child_datas is always set, to an empty list when childs_data is missing or unreadable.
        bean.setChild_datas(datas);
        return bean;
    }

}
