/*
 * Part of the stand-in for the news platform's content API (see ContentServer): the broadcast
 * home (slides, live and FM channels, videos) and the column / VOD detail.
 */
package com.zenbefen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Seed: mixmedia.json {titles{live, fm, video}, channels[{kind live|fm, programs[{program,
 * start_time "HH:mm", anchor}], ...}], news[{kind slide|video, ...}]}. A channel's
 * cur_program / next_program are picked from its schedule by the clock.
 */
final class MixMediaApi implements ContentServer.Module {

    private final JSONObject titles;
    private final JSONArray channels;
    private final JSONArray news;

    MixMediaApi(ContentServer srv) {
        JSONObject seed = (JSONObject) srv.seed("mixmedia.json");
        titles = seed.getJSONObject("titles");
        channels = seed.getJSONArray("channels");
        news = seed.getJSONArray("news");
    }

    @Override
    public Object handle(Request req) {
        if ("broadcast".equals(req.seg(1))) {
            return broadcast();
        }
        if ("column".equals(req.seg(1))) {
            return column(req.get("id"));
        }
        return null;
    }

    /** {slide:{data}, live:{title, data}, fm:{title, data}, video:{title, data}}. */
    private Object broadcast() {
        String now = ContentServer.now("HH:mm");
        JSONObject out = new JSONObject(true);
        out.put("slide", section(null, news, "slide", now));
        out.put("live", section(titles.getString("live"), channels, "live", now));
        out.put("fm", section(titles.getString("fm"), channels, "fm", now));
        out.put("video", section(titles.getString("video"), news, "video", now));
        return out;
    }

    private static JSONObject section(String title, JSONArray from, String kind, String now) {
        JSONArray data = new JSONArray();
        for (Object o : from) {
            JSONObject item = (JSONObject) o;
            if (!kind.equals(item.getString("kind"))) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.putAll(item);
            JSONArray programs = item.getJSONArray("programs");
            if (programs != null) {
                v.remove("programs");
                // The last programme that has begun is current; before the first, the day's last one.
                int cur = programs.size() - 1;
                for (int i = 0; i < programs.size(); i++) {
                    if (programs.getJSONObject(i).getString("start_time").compareTo(now) <= 0) {
                        cur = i;
                    }
                }
                v.put("cur_program", programs.getJSONObject(cur));
                v.put("next_program", programs.getJSONObject((cur + 1) % programs.size()));
            }
            data.add(v);
        }
        JSONObject s = new JSONObject(true);
        if (title != null) {
            s.put("title", title);
        }
        s.put("data", data);
        return s;
    }

    /** [the VOD item with that id], or [] when there is none. */
    private Object column(String id) {
        JSONArray out = new JSONArray();
        for (Object o : news) {
            if (id != null && id.equals(((JSONObject) o).getString("id"))) {
                out.add(o);
            }
        }
        return out;
    }
}
