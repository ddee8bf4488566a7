/*
 * Part of the stand-in for the news platform's content API (see ContentServer): one parsed
 * request.
 */
package com.zenbefen.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Method, path segments, and the parameters of the query and of the body (form or multipart) in
 * one map; multipart files apart. The app puts text into its queries raw or
 * percent-encoded, never form-encoded, so the query is only percent-decoded ("+" stays "+").
 */
final class Request {

    /** One uploaded file of a multipart body. */
    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    final String method;
    final String path;
    final String[] parts;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        List<String> segs = new ArrayList<>();
        for (String s : path.split("/")) {
            if (s.length() > 0) {
                segs.add(decode(s, false));
            }
        }
        parts = segs.toArray(new String[0]);
        parseForm(ex.getRequestURI().getRawQuery(), false);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (body.length == 0) {
            return;
        }
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), true);
        }
    }

    /** Path segment i, or null. */
    String seg(int i) {
        return i < parts.length ? parts[i] : null;
    }

    /** A parameter, or null when absent, empty or the text "null" (what the app sends for unset fields). */
    String get(String name) {
        String v = params.get(name);
        return v == null || v.length() == 0 || "null".equals(v) ? null : v;
    }

    String get(String name, String def) {
        String v = get(name);
        return v == null ? def : v;
    }

    int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The file part of that field name, else the first file part, else null. */
    Part file(String name) {
        for (Part p : files) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return files.isEmpty() ? null : files.get(0);
    }

    private void parseForm(String text, boolean plusIsSpace) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k, plusIsSpace), decode(v, plusIsSpace));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] dash = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0);
        int end = pos < 0 ? -1 : pos + dash.length;
        while (end >= 0) {
            if (end + 1 < body.length && body[end] == '-' && body[end + 1] == '-') {
                break;
            }
            int start = end + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, Math.min(headEnd + 4, next), next);
            String name = null;
            String filename = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    String v = line.substring("content-disposition:".length());
                    Matcher n = NAME.matcher(v);
                    name = n.find() ? n.group(1) : null;
                    Matcher f = FILENAME.matcher(v);
                    filename = f.find() ? f.group(1) : null;
                }
            }
            if (filename != null) {
                files.add(new Part(name, filename, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            end = next + delim.length;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Percent-decoding as UTF-8; a "%" not followed by two hex digits stays as it is. */
    static String decode(String s, boolean plusIsSpace) {
        if (s.indexOf('%') < 0 && !(plusIsSpace && s.indexOf('+') >= 0)) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 3;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
                i++;
            } else {
                int end = i + 1;
                while (end < s.length() && s.charAt(end) != '%' && !(plusIsSpace && s.charAt(end) == '+')) {
                    end++;
                }
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
