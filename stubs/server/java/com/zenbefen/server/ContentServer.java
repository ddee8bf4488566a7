/*
 * Stand-in for the news platform's content API, which cannot be reached from here. A small
 * HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. It keeps its content in
 * memory, loaded at start from the JSON seed files in stubs/server/data/, and answers the API
 * paths listed in stubs/server/README.md with the reply shapes the app's parsers read.
 */
package com.zenbefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * The engine: binds the port, loads the seeds, generates the seed images and sends each request
 * to the module that owns the first path segment. Requests run one at a time on the server's
 * dispatcher thread, so the modules need no locking.
 */
public class ContentServer {

    /** A module answers the paths under its first segments. Returning null means "no such path". */
    interface Module {
        Object handle(Request req) throws Exception;
    }

    /** A raw reply (images, HTML). Anything else a module returns is sent as JSON. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final String baseUrl;
    private final File dataDir;
    private final Map<String, Module> modules = new HashMap<>();
    /** Image bytes by their path under /img/, e.g. "seed/c1.png" or "upload/100001_a.jpg". */
    private final Map<String, byte[]> images = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private boolean log;

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        dataDir = new File(System.getProperty("content.data", "stubs/server/data"));
        makeSeedImages();
        TujiApi tuji = new TujiApi(this);
        modules.put("tuji", tuji);
        modules.put("tags", tuji);
        modules.put("upload", tuji);
        SpotApi spot = new SpotApi(this);
        modules.put("spot", spot);
        modules.put("info", spot);
        modules.put("mixmedia", new MixMediaApi(this));
        MiscApi misc = new MiscApi(this);
        modules.put("hotshot", misc);
        modules.put("shake", misc);
        modules.put("privacy", misc);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ContentServer start(int port) {
        try {
            return new ContentServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("content server did not start: " + e, e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("content server at " + s.baseUrl() + " (data " + s.dataDir.getAbsolutePath() + ")");
    }

    // ---- request dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        int code = 200;
        try {
            Request req = new Request(ex);
            if (log) {
                System.out.println(req.method + " " + ex.getRequestURI());
            }
            Module m = req.parts.length > 0 ? modules.get(req.parts[0]) : null;
            if (req.parts.length > 1 && "img".equals(req.parts[0])) {
                result = image(req);
            } else {
                result = m == null ? null : m.handle(req);
            }
            if (result == null) {
                code = 404;
                result = error("404", "no such api: " + req.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            result = error("500", String.valueOf(e));
        }
        Reply reply;
        if (result instanceof Reply) {
            reply = (Reply) result;
        } else {
            byte[] body = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            reply = new Reply(code, "application/json; charset=utf-8", body);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(reply.body);
        os.close();
    }

    /** GET /img/[WxH/]path: a seed image or an uploaded file. The WxH segment is ignored. */
    private Object image(Request req) {
        String key = req.path.substring("/img/".length()).replaceFirst("^\\d+x\\d+/", "");
        byte[] data = images.get(key);
        if (data == null) {
            return null;
        }
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return new Reply(200, type, data);
    }

    // ---- helpers for the modules ----

    /** A fresh numeric id, above every id in the seeds. */
    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Stores bytes under /img/&lt;key&gt; and returns their URL. */
    String putImage(String key, byte[] data) {
        images.put(key, data);
        return baseUrl + "img/" + key;
    }

    /**
     * Reads one seed file of the data directory. "${base}" anywhere in it becomes this server's
     * base URL, so picture addresses in the seeds point here whatever the port.
     */
    Object seed(String name) {
        File f = new File(dataDir, name);
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            return JSON.parse(text.replace("${base}", baseUrl), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("seed file missing: " + f.getAbsolutePath()
                    + " (set -Dcontent.data to the stubs/server/data directory)", e);
        }
    }

    JSONArray seedList(String name) {
        return (JSONArray) seed(name);
    }

    static JSONObject error(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("error_message", message);
        return o;
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", "0");
        o.put("error_message", "");
        o.put("data", data);
        return o;
    }

    /**
     * One page of rows: page/per_num (1-based page) when "page" is sent, else offset/count
     * (0-based offset); perPage is the size when the request names none.
     */
    static <T> List<T> page(List<T> rows, Request req, int perPage) {
        int size;
        int from;
        if (req.get("page") != null) {
            size = req.getInt("per_num", perPage);
            from = (Math.max(1, req.getInt("page", 1)) - 1) * size;
        } else {
            size = req.getInt("count", perPage);
            from = Math.max(0, req.getInt("offset", 0));
        }
        if (from >= rows.size() || size <= 0) {
            return Collections.emptyList();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Case-insensitive "contains"; a null text never matches. */
    static boolean matches(String text, String search) {
        return text != null && text.toLowerCase().contains(search.toLowerCase());
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The pixel size of PNG, GIF or JPEG bytes; {0, 0} when unknown. */
    static int[] imageSize(byte[] d) {
        if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return new int[]{int32(d, 16), int32(d, 20)};
        }
        if (d.length > 10 && d[0] == 'G' && d[1] == 'I') {
            return new int[]{(d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8};
        }
        int i = 2;
        while (d.length > 1 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && i + 9 < d.length) {
            if ((d[i] & 0xff) != 0xff) {
                break;
            }
            int marker = d[i + 1] & 0xff;
            int len = (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                return new int[]{(d[i + 7] & 0xff) << 8 | (d[i + 8] & 0xff), (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff)};
            }
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    private static int int32(byte[] d, int at) {
        return (d[at] & 0xff) << 24 | (d[at + 1] & 0xff) << 16 | (d[at + 2] & 0xff) << 8 | (d[at + 3] & 0xff);
    }

    // ---- seed images ----

    /** images.json: [{name, color "#RRGGBB", width, height}] → solid PNGs under /img/seed/. */
    private void makeSeedImages() throws IOException {
        for (Object o : seedList("images.json")) {
            JSONObject img = (JSONObject) o;
            int rgb = Integer.parseInt(img.getString("color").substring(1), 16);
            images.put("seed/" + img.getString("name"), solidPng(img.getIntValue("width"), img.getIntValue("height"), rgb));
        }
    }

    /** A w×h PNG of one colour (8-bit RGB, no filter). */
    static byte[] solidPng(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels, new Deflater(9));
        for (int y = 0; y < h; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
