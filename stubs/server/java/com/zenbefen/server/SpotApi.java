/*
 * Part of the stand-in for the news platform's content API (see ContentServer): the spot list
 * (its sorts, items and item detail), the information tabs' module list and the web search page
 * their search box links to.
 */
package com.zenbefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Seeds: spot_sort.json [{id, name}], spots.json [{id, sid, title, start_time (epoch s), ...}]
 * and app_head.json [{module_id, name, outlink}]. Lists are top-level arrays, a detail the spot.
 */
final class SpotApi implements ContentServer.Module {

    private final JSONArray sorts;
    private final JSONArray spots;
    private final JSONArray heads;

    SpotApi(ContentServer srv) {
        sorts = srv.seedList("spot_sort.json");
        spots = srv.seedList("spots.json");
        heads = srv.seedList("app_head.json");
    }

    @Override
    public Object handle(Request req) {
        if ("info".equals(req.seg(0))) {
            return "app_head".equals(req.seg(1)) ? heads : "search".equals(req.seg(1)) ? searchPage(req) : null;
        }
        if ("sort".equals(req.seg(1))) {
            return sorts;
        }
        if ("list".equals(req.seg(1))) {
            return list(req);
        }
        if ("detail".equals(req.seg(1))) {
            return detail(req.get("id"));
        }
        return null;
    }

    /** The spot with that id, or null (404). */
    private JSONObject detail(String id) {
        for (Object o : spots) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** HTML page: a search form and the titles of the spots that match k. */
    private ContentServer.Reply searchPage(Request req) {
        String k = req.get("k", "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>搜索</title></head><body>"
                + "<form><input name=\"k\"><button>搜索</button></form><ul>");
        for (Object o : spots) {
            String title = ((JSONObject) o).getString("title");
            if (k.length() > 0 && ContentServer.matches(title, k)) {
                html.append("<li>").append(title.replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
            }
        }
        html.append("</ul></body></html>");
        return new ContentServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Newest start_time first; sid = sort id, k searches the title, show_tailer=0 leaves out
     * trailers (spots not started yet); offset/count paging (10).
     */
    private Object list(Request req) {
        String sid = req.get("sid");
        String k = req.get("k");
        boolean tailers = !"0".equals(req.get("show_tailer"));
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : spots) {
            JSONObject s = (JSONObject) o;
            if (sid != null && !sid.equals(s.getString("sid"))) {
                continue;
            }
            if (k != null && !ContentServer.matches(s.getString("title"), k)) {
                continue;
            }
            if (!tailers && s.getLongValue("start_time") > now) {
                continue;
            }
            rows.add(s);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("start_time"), a.getLongValue("start_time"));
            }
        });
        return new JSONArray(new ArrayList<Object>(ContentServer.page(rows, req, 10)));
    }
}
