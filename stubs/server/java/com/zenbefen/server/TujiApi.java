/*
 * Part of the stand-in for the news platform's content API (see ContentServer): picture sets
 * ("tuji"), their column tags and the picture upload.
 */
package com.zenbefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seeds: tuji.json (the sets; "id" is the relation id, "content_fromid" the content id, each
 * picture in "childs_data") and tags.json (the column tree, "fid" = parent id, root "0").
 */
final class TujiApi implements ContentServer.Module {

    private final ContentServer srv;
    private final JSONArray sets;
    private final JSONArray tags;
    /** Uploaded pictures by pic_id. */
    private final Map<String, JSONObject> uploads = new HashMap<>();

    TujiApi(ContentServer srv) {
        this.srv = srv;
        sets = srv.seedList("tuji.json");
        tags = srv.seedList("tags.json");
    }

    @Override
    public Object handle(Request req) {
        String first = req.seg(0);
        if ("upload".equals(first)) {
            return upload(req);
        }
        if ("tags".equals(first)) {
            return tags(req);
        }
        String action = req.seg(1);
        if ("list".equals(action)) {
            return list(req);
        } else if ("detail".equals(action)) {
            return detail(req);
        } else if ("pic_list".equals(action)) {
            return picList(req);
        } else if ("create".equals(action)) {
            return create(req);
        } else if ("update".equals(action)) {
            return update(req);
        } else if ("delete".equals(action)) {
            return delete(req);
        }
        return null;
    }

    // ---- list / detail / pictures ----

    /** {"data":{"data":[set...]}}, newest create_time first; workcall_status, type and title filter. */
    private Object list(Request req) {
        String workcall = req.get("workcall_status");
        String type = req.get("type");
        String title = req.get("title");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : sets) {
            JSONObject s = (JSONObject) o;
            if (workcall != null && !workcall.equals(s.getString("workcall_status"))) {
                continue;
            }
            if (type != null && s.containsKey("type") && !type.equals(s.getString("type"))) {
                continue;
            }
            if (title != null && !ContentServer.matches(s.getString("title"), title)) {
                continue;
            }
            rows.add(s);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.getString("create_time").compareTo(a.getString("create_time"));
                return c != 0 ? c : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject s : ContentServer.page(rows, req, 10)) {
            out.add(listView(s));
        }
        JSONObject data = new JSONObject(true);
        data.put("data", out);
        return ContentServer.ok(data);
    }

    /** /tuji/detail/{content id}?rid= → {"data":{"tuji":{...}}}; update_time in epoch seconds. */
    private Object detail(Request req) {
        JSONObject s = find(req.seg(2), req.get("rid"));
        if (s == null) {
            return ContentServer.error("1", "图集不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("tuji", detailView(s));
        return ContentServer.ok(data);
    }

    /** /tuji/pic_list/{content id}?rid=&offset=&count= → {"data":[picture...]}; offset 1 is the first picture. */
    private Object picList(Request req) {
        JSONObject s = find(req.seg(2), req.get("rid"));
        if (s == null) {
            JSONObject reply = ContentServer.error("1", "图集不存在");
            reply.put("data", new JSONArray());
            return reply;
        }
        JSONArray childs = s.getJSONArray("childs_data");
        int from = Math.max(1, req.getInt("offset", 1)) - 1;
        int count = req.getInt("count", 20);
        JSONArray out = new JSONArray();
        for (int i = from; i < childs.size() && i < from + count; i++) {
            JSONObject c = childs.getJSONObject(i);
            JSONObject p = new JSONObject(true);
            p.put("id", c.getString("id"));
            p.put("pic_id", c.getString("pic_id"));
            p.put("des", c.getString("des"));
            p.put("sort", c.getIntValue("sort"));
            p.put("isfm", c.getString("isfm"));
            p.put("img_info", imageInfo(c));
            out.add(p);
        }
        return ContentServer.ok(out);
    }

    // ---- create / update / delete ----

    /** POST; everything in the query: title, imgs (JSON array), comment, tag_id, location. */
    private Object create(Request req) {
        if (req.get("title") == null) {
            return ContentServer.error("1", "标题不能为空");
        }
        JSONObject s = new JSONObject(true);
        s.put("id", srv.newId());
        s.put("content_fromid", srv.newId());
        s.put("type", "tuji");
        s.put("title", req.get("title"));
        s.put("brief", req.get("comment", ""));
        s.put("comment", req.get("comment", ""));
        s.put("workcall_status", req.get("workcall_status", "1"));
        s.put("status", "0");
        s.put("cssid", "");
        String ids = req.get("tag_id", req.get("column_id", ""));
        setColumns(s, ids);
        s.put("create_time", ContentServer.now("yyyy-MM-dd HH:mm"));
        s.put("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        s.put("publish_time", String.valueOf(System.currentTimeMillis()));
        setLocation(s, req);
        s.put("childs_data", pictures(parseArray(req.get("imgs")), s));
        sets.add(s);
        JSONObject view = listView(s);
        view.put("rid", s.getString("id"));
        JSONArray data = new JSONArray();
        data.add(view);
        return ContentServer.ok(data);
    }

    /**
     * PUT /tuji/update/{content id}: title, comment, tag_id or column_id, rid,
     * delete_ids and location in the query or body; imgs (the full picture list) in the body.
     */
    private Object update(Request req) {
        JSONObject s = find(req.seg(2), req.get("rid"));
        if (s == null) {
            return ContentServer.error("1", "图集不存在");
        }
        if (req.get("title") != null) {
            s.put("title", req.get("title"));
        }
        if (req.get("comment") != null) {
            s.put("comment", req.get("comment"));
            s.put("brief", req.get("comment"));
        }
        String ids = req.get("tag_id", req.get("column_id"));
        if (ids != null) {
            setColumns(s, ids);
        }
        if (req.get("workcall_status") != null) {
            s.put("workcall_status", req.get("workcall_status"));
        }
        if (req.get("imgs") != null) {
            s.put("childs_data", pictures(parseArray(req.get("imgs")), s));
        }
        if (req.get("delete_ids") != null) {
            Set<String> gone = new HashSet<>(Arrays.asList(req.get("delete_ids").split(",")));
            for (Iterator<Object> it = s.getJSONArray("childs_data").iterator(); it.hasNext(); ) {
                JSONObject c = (JSONObject) it.next();
                if (gone.contains(c.getString("id")) || gone.contains(c.getString("pic_id"))) {
                    it.remove();
                }
            }
        }
        setLocation(s, req);
        s.put("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        return ContentServer.ok(detailView(s));
    }

    /** DELETE ?content=[{content_fromid, relation_id, ...}]&relation_ids=a,b. */
    private Object delete(Request req) {
        Set<String> ids = new HashSet<>();
        JSONArray content = parseArray(req.get("content"));
        for (int i = 0; i < content.size(); i++) {
            ids.add(content.getJSONObject(i).getString("content_fromid"));
            ids.add(content.getJSONObject(i).getString("relation_id"));
        }
        if (req.get("relation_ids") != null) {
            ids.addAll(Arrays.asList(req.get("relation_ids").split(",")));
        }
        ids.remove(null);
        ids.remove("null");
        ids.remove("");
        JSONArray deleted = new JSONArray();
        for (Iterator<Object> it = sets.iterator(); it.hasNext(); ) {
            JSONObject s = (JSONObject) it.next();
            if (ids.contains(s.getString("id")) || ids.contains(s.getString("content_fromid"))) {
                deleted.add(s.getString("id"));
                it.remove();
            }
        }
        if (deleted.isEmpty()) {
            return ContentServer.error("1", "图集不存在");
        }
        return ContentServer.ok(deleted);
    }

    // ---- tags ----

    /**
     * The children of a tag ({"data":[tag...]}), or with name= every tag whose name holds it.
     * The parent id comes as /tags/{id}.
     */
    private Object tags(Request req) {
        String parent = req.seg(1);
        parent = parent == null ? "0" : parent;
        String type = req.get("type");
        String name = req.get("name");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : tags) {
            JSONObject t = (JSONObject) o;
            if (type != null && t.containsKey("type") && !type.equals(t.getString("type"))) {
                continue;
            }
            if (name != null ? ContentServer.matches(t.getString("tag_name"), name) : parent.equals(t.getString("fid"))) {
                rows.add(t);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.getIntValue("order_id"), b.getIntValue("order_id"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject t : rows) {
            int children = 0;
            for (Object o : tags) {
                if (t.getString("id").equals(((JSONObject) o).getString("fid"))) {
                    children++;
                }
            }
            JSONObject v = new JSONObject(true);
            v.putAll(t);
            v.put("childs", String.valueOf(children));
            v.put("is_last", children == 0 ? "1" : "0");
            out.add(v);
        }
        return ContentServer.ok(out);
    }

    // ---- upload ----

    /** Multipart "file" → stored under /img/upload/; data {pic_id, url, material_id, host, dir, filepath, filename, ...}. */
    private Object upload(Request req) {
        Request.Part file = req.file("file");
        if (file == null) {
            JSONObject reply = ContentServer.error("1", "没有上传文件");
            reply.put("error_code", 1);
            return reply;
        }
        String id = srv.newId();
        String name = file.filename.substring(Math.max(file.filename.lastIndexOf('/'), file.filename.lastIndexOf('\\')) + 1)
                .replaceAll("[^0-9A-Za-z._-]", "_");
        String filename = id + "_" + (name.length() == 0 ? "file" : name);
        String url = srv.putImage("upload/" + filename, file.data);
        int[] size = ContentServer.imageSize(file.data);
        JSONObject pic = new JSONObject(true);
        pic.put("id", id);
        pic.put("pic_id", id);
        pic.put("material_id", id);
        pic.put("url", url);
        pic.put("host", srv.baseUrl());
        pic.put("dir", "img/");
        pic.put("filepath", "upload/");
        pic.put("filename", filename);
        pic.put("imgwidth", size[0]);
        pic.put("imgheight", size[1]);
        uploads.put(id, pic);
        JSONObject reply = ContentServer.ok(pic);
        reply.put("error_code", 0);
        return reply;
    }

    // ---- helpers ----

    /** By content id or relation id (the path id), else by the rid parameter. */
    private JSONObject find(String id, String rid) {
        for (String key : new String[]{id, rid}) {
            for (Object o : sets) {
                JSONObject s = (JSONObject) o;
                if (key != null && (key.equals(s.getString("content_fromid")) || key.equals(s.getString("id")))) {
                    return s;
                }
            }
        }
        return null;
    }

    private JSONObject listView(JSONObject s) {
        JSONObject v = new JSONObject(true);
        v.putAll(s);
        JSONArray childs = s.getJSONArray("childs_data");
        v.put("img_count", String.valueOf(childs.size()));
        v.put("index_pic", childs.isEmpty() ? "" : imageInfo(childs.getJSONObject(0)));
        return v;
    }

    private JSONObject detailView(JSONObject s) {
        JSONObject v = new JSONObject(true);
        v.put("id", s.getString("content_fromid"));
        v.put("rid", s.getString("id"));
        v.put("content_fromid", s.getString("content_fromid"));
        for (String k : new String[]{"title", "brief", "comment", "status", "workcall_status", "create_time",
                "update_time", "publish_time", "column_id", "column_ids", "column_name", "main_column_id"}) {
            v.put(k, s.getString(k));
        }
        v.put("struct_id", "tuji");
        v.put("img_count", String.valueOf(s.getJSONArray("childs_data").size()));
        JSONArray tagInfo = new JSONArray();
        String[] ids = s.getString("column_ids").split(",");
        String[] names = s.getString("column_name").split(",");
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].length() > 0) {
                JSONObject t = new JSONObject(true);
                t.put("tag_id", ids[i]);
                t.put("tag_name", i < names.length ? names[i] : "");
                tagInfo.add(t);
            }
        }
        v.put("tag_info", tagInfo);
        return v;
    }

    private static JSONObject imageInfo(JSONObject c) {
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"host", "dir", "filepath", "filename", "imgwidth", "imgheight"}) {
            info.put(k, c.get(k));
        }
        return info;
    }

    /** Column ids "a,b", each named from the tag store by its id. */
    private void setColumns(JSONObject s, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            for (Object o : tags) {
                if (id.equals(((JSONObject) o).getString("id"))) {
                    names.append(names.length() > 0 ? "," : "").append(((JSONObject) o).getString("tag_name"));
                }
            }
        }
        s.put("column_id", ids);
        s.put("column_ids", ids);
        s.put("column_name", names.toString());
        s.put("main_column_id", ids.split(",")[0]);
    }

    private static void setLocation(JSONObject s, Request req) {
        for (String k : new String[]{"longitude", "dimension", "province"}) {
            if (req.get(k) != null) {
                s.put(k, req.get(k));
            }
        }
    }

    /**
     * The set's pictures from an imgs array [{pic_id, id, photo_url, isfm, sort, des}]: a picture
     * the set already has (by id), an upload (by pic_id), a picture of another set, or a URL of
     * this server. Anything else is dropped.
     */
    private JSONArray pictures(JSONArray imgs, JSONObject set) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < imgs.size(); i++) {
            JSONObject img = imgs.getJSONObject(i);
            String picId = img.getString("pic_id") != null ? img.getString("pic_id") : img.getString("id");
            JSONObject known = picture(set.getJSONArray("childs_data"), img.getString("id"), picId);
            if (known == null) {
                known = uploads.get(picId);
            }
            for (int j = 0; known == null && j < sets.size(); j++) {
                known = picture(sets.getJSONObject(j).getJSONArray("childs_data"), null, picId);
            }
            String url = img.getString("photo_url");
            if (known == null && url != null && url.startsWith(srv.baseUrl() + "img/")) {
                String rest = url.substring(srv.baseUrl().length() + 4);
                known = new JSONObject(true);
                known.put("id", srv.newId());
                known.put("pic_id", known.getString("id"));
                known.put("host", srv.baseUrl());
                known.put("dir", "img/");
                known.put("filepath", rest.substring(0, rest.lastIndexOf('/') + 1));
                known.put("filename", rest.substring(rest.lastIndexOf('/') + 1));
            }
            if (known == null) {
                continue;
            }
            JSONObject c = new JSONObject(true);
            c.put("id", known.getString("id"));
            c.put("pic_id", known.getString("pic_id"));
            for (String k : new String[]{"host", "dir", "filepath", "filename", "imgwidth", "imgheight"}) {
                c.put(k, known.get(k));
            }
            c.put("des", img.getString("des") != null ? img.getString("des") : "");
            c.put("isfm", img.getString("isfm") != null ? img.getString("isfm") : "false");
            c.put("sort", img.getString("sort") != null ? img.getIntValue("sort") : i);
            out.add(c);
        }
        return out;
    }

    private static JSONObject picture(JSONArray childs, String id, String picId) {
        if (childs == null) {
            return null;
        }
        for (int i = 0; i < childs.size(); i++) {
            JSONObject c = childs.getJSONObject(i);
            if ((id != null && id.equals(c.getString("id"))) || (picId != null && picId.equals(c.getString("pic_id")))) {
                return c;
            }
        }
        return null;
    }

    private static JSONArray parseArray(String text) {
        if (text == null || !text.trim().startsWith("[")) {
            return new JSONArray();
        }
        return JSON.parseArray(text);
    }
}
