/*
 * Part of the stand-in for the news platform's content API (see ContentServer): the spot list
 * (its sorts and items) and the information tabs' module list.
 */
package com.zenbefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Seeds: spot_sort.json [{id, name}], spots.json [{id, sid, title, start_time (epoch s), ...}]
 * and app_head.json [{module_id, name, outlink}]. Replies are top-level arrays.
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
            return "app_head".equals(req.seg(1)) ? heads : null;
        }
        if ("sort".equals(req.seg(1))) {
            return sorts;
        }
        if ("list".equals(req.seg(1))) {
            return list(req);
        }
        return null;
    }

    /** Newest start_time first; sid = sort id, k searches the title; offset/count paging (10). */
    private Object list(Request req) {
        String sid = req.get("sid");
        String k = req.get("k");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : spots) {
            JSONObject s = (JSONObject) o;
            if (sid != null && !sid.equals(s.getString("sid"))) {
                continue;
            }
            if (k != null && !ContentServer.matches(s.getString("title"), k)) {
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
