/*
 * Part of the stand-in for the news platform's content API (see ContentServer): hot-shot posts
 * (comment delete, media upload), shake prize records and the privacy texts.
 */
package com.zenbefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Seeds: hotshot.json [{id, title, ..., comments[{id, ...}], materials[]}], prize.json [{id, ...}]
 * and privacy.json {agreement[{title, about, content}], pages{aboutplant, aboutprivacy}}.
 */
final class MiscApi implements ContentServer.Module {

    private final ContentServer srv;
    private final JSONArray posts;
    private final JSONArray prizes;
    private final JSONObject privacy;

    MiscApi(ContentServer srv) {
        this.srv = srv;
        posts = srv.seedList("hotshot.json");
        prizes = srv.seedList("prize.json");
        privacy = (JSONObject) srv.seed("privacy.json");
    }

    @Override
    public Object handle(Request req) {
        String first = req.seg(0);
        String action = req.seg(1);
        if ("hotshot".equals(first)) {
            if ("comment".equals(action) && "delete".equals(req.seg(2))) {
                return deleteComment(req);
            }
            return "upload".equals(action) ? upload(req) : null;
        }
        if ("shake".equals(first)) {
            return "prize_detail".equals(action) || "record_detail".equals(action) ? prize(req.get("id")) : null;
        }
        if ("privacy".equals(first)) {
            if ("agreement".equals(action)) {
                return privacy.getJSONArray("agreement");
            }
            JSONObject page = action == null ? null : privacy.getJSONObject("pages").getJSONObject(action);
            if (page == null) {
                return null;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body>"
                    + page.getString("content") + "</body></html>";
            return new ContentServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private JSONObject post(String id) {
        for (Object o : posts) {
            if (id != null && id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** ?post_id=&id= → {"error":"0","message":..} when the comment was there. */
    private Object deleteComment(Request req) {
        JSONObject post = post(req.get("post_id"));
        JSONObject out = new JSONObject(true);
        if (post != null) {
            for (Iterator<Object> it = post.getJSONArray("comments").iterator(); it.hasNext(); ) {
                if (((JSONObject) it.next()).getString("id").equals(req.get("id"))) {
                    it.remove();
                    post.put("comment_num", String.valueOf(post.getJSONArray("comments").size()));
                    out.put("error", "0");
                    out.put("message", "删除成功");
                    return out;
                }
            }
        }
        out.put("error", "1");
        out.put("message", "评论不存在");
        return out;
    }

    /**
     * Multipart post_id, videofiles[], videoimages[], photos[i] → files kept under
     * /img/hotshot/ and listed in the post's materials; {"status":"0"} = waits for review.
     */
    private Object upload(Request req) {
        JSONObject post = post(req.get("post_id"));
        JSONObject out = new JSONObject(true);
        if (post == null) {
            out.put("ErrorText", "帖子不存在");
            return out;
        }
        if (req.files.isEmpty()) {
            out.put("ErrorText", "没有上传文件");
            return out;
        }
        JSONArray added = new JSONArray();
        for (Request.Part p : req.files) {
            String name = p.filename.substring(p.filename.lastIndexOf('/') + 1).replaceAll("[^0-9A-Za-z._-]", "_");
            JSONObject m = new JSONObject(true);
            m.put("field", p.name);
            m.put("url", srv.putImage("hotshot/" + srv.newId() + "_" + name, p.data));
            added.add(m);
        }
        post.getJSONArray("materials").addAll(added);
        out.put("status", "0");
        out.put("data", added);
        return out;
    }

    /** The record with that id (top-level object). */
    private Object prize(String id) {
        for (Object o : prizes) {
            if (id != null && id.equals(((JSONObject) o).getString("id"))) {
                return o;
            }
        }
        return ContentServer.error("1", "记录不存在");
    }
}
