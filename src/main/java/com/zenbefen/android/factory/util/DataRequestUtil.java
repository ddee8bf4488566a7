/*
 * Sends HTTP requests through the singleton's OkHttp client and delivers every outcome on the main
 * thread through a Handler on the main Looper. Each verb method builds a request with builder,
 * which escapes characters okhttp leaves raw and adds the common headers. It optionally attaches a
 * body made by body and passes the request to send. send enqueues the call; the reply text goes to
 * the success listener, while a connection error, a read error or a non-2xx status goes through
 * fail to the error listener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the app's HTTP requests (GET, POST, PUT, DELETE, multipart uploads) and hands each reply
 * to its listener on the main thread. A failed connection or a non-2xx status ends in the error
 * listener.
 */
public class DataRequestUtil {
    /**
     * Created on the first getInstance call and shared afterwards; the context passed to
     * getInstance is not read.
     */
    private static DataRequestUtil instance;
    /**
     * Timeouts: 15 seconds to connect and 30 seconds between reads, for every request made through
     * this class.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main Looper so listener callbacks, progress included, run on the UI thread
     * rather than on OkHttp's worker threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by addCommonConfigers; empty until then, so requests sent earlier carry no token
     * headers.
     */
    private final Map<String, String> commonHeaders = new HashMap<>();

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    /** Sends the user and device tokens as headers with every later request. */
    public void addCommonConfigers() {
        // The token values are read now; if a token changes later, this must be called again to
        // send the new value. A null token is kept in the map but skipped by builder.
        commonHeaders.put("access-token", Variable.SETTING_USER_TOKEN);
        commonHeaders.put("device-token", Variable.DEVICE_TOKEN);
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        send(builder(url).get(), success, error);
    }

    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, Map<String, Object> params) {
        send(builder(url).post(body(params, null)), success, error);
    }

    public void postWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                 HGLNet.ProgressResponseListener progress, HashMap<String, Object> params) {
        send(builder(url).post(body(params, progress)), success, error);
    }

    public void put(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, HashMap<String, Object> params) {
        send(builder(url).put(body(params, null)), success, error);
    }

    public void putWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                HGLNet.ProgressResponseListener progress, HashMap<String, Object> params) {
        send(builder(url).put(body(params, progress)), success, error);
    }

    public void delete(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        send(builder(url).delete(), success, error);
    }

    /** Drops the named query parameters from url. */
    public static String removePrivacyInfo(String url, ArrayList<String> paramNames) {
        if (url == null || paramNames == null || !url.contains("?")) {
            return url;
        }
        int q = url.indexOf('?');
        StringBuilder kept = new StringBuilder();
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (!paramNames.contains(name)) {
                kept.append(kept.length() == 0 ? "" : "&").append(pair);
            }
        }
        return url.substring(0, q + 1) + kept;
    }

    private Request.Builder builder(String url) {
        Request.Builder builder = new Request.Builder().url(encodeUnsafe(url));
        for (Map.Entry<String, String> header : commonHeaders.entrySet()) {
            // Null values, such as a token not yet known, are left out instead of being passed to
            // header.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    /**
     * Percent-encodes what okhttp leaves raw but a URI may not hold ({ } | ^ \ ` and a % that
     * starts no escape), as in the JSON that callers put into queries.
     */
    private static String encodeUnsafe(String url) {
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // A '%' counts as an existing escape only when two hex digits follow it, so "%41"
            // stays as it is while "50%" or "%zz" has its '%' turned into "%25".
            boolean escape = c == '%' && i + 2 < url.length()
                    && Character.digit(url.charAt(i + 1), 16) >= 0 && Character.digit(url.charAt(i + 2), 16) >= 0;
            if ("{}|^\\`".indexOf(c) >= 0 || (c == '%' && !escape)) {
                // Example: '{' becomes "%7B" and '|' becomes "%7C"; every other character,
                // non-ASCII ones included, is copied unchanged.
                out.append('%').append(String.format("%02X", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** A form body, or multipart when a value is a File. */
    private RequestBody body(Map<String, Object> params, final HGLNet.ProgressResponseListener progress) {
        // One File value anywhere in params is enough to switch the whole body to multipart.
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                multipart |= value instanceof File;
            }
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // File parts are sent as application/octet-stream under the file's own name;
                    // other non-null values become plain text parts via String.valueOf.
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Null values are dropped in both body kinds; a null params map yields an
                    // empty form body.
                    if (entry.getValue() != null) {
                        builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            body = builder.build();
        }
        return progress == null ? body : new ProgressBody(body, progress);
    }

    private void send(Request.Builder builder, final HGLNet.SuccessResponseListener success, final HGLNet.ErrorResponseListener error) {
        final Request request = builder.build();
        LogUtil.d(request.method() + " " + request.url());
        // enqueue runs the call on OkHttp's threads; both callbacks below run there and reach the
        // listeners only through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(error, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully here, off the main thread, because it cannot be read
                    // once response.close in finally has run.
                    final String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        // Example: a 404 reply with body "not found" reaches the error listener as
                        // "404 not found"; the finally block still closes the response after this
                        // return.
                        fail(error, response.code() + " " + text);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(text);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(error, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Every failure path ends here; message may be null when the exception carries none.
     */
    private void fail(final HGLNet.ErrorResponseListener error, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    error.errorResponse(message);
                }
            }
        });
    }

    /** Reports the share of the body written, 0 to 100. */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final HGLNet.ProgressResponseListener listener;

        ProgressBody(RequestBody body, HGLNet.ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A length of -1 means unknown; percent then stays 0 for the whole upload.
            final long total = contentLength();
            // A fresh counter is made on each writeTo, so a body written a second time counts
            // again from 0.
            Sink counting = new ForwardingSink(sink) {
                long written;
                int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: total 2000 bytes with 500 written so far gives 25; written * 100 is
                    // computed as a long, so large files do not overflow it.
                    final int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    // Posting only when the percent changes caps the callbacks at 101 per upload,
                    // however many chunks are written.
                    if (percent != last) {
                        last = percent;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.progressResponse(percent);
                            }
                        });
                    }
                }
            };
            // Buffering over the counter and then flushing pushes the last bytes through it before
            // writeTo returns, so the final 100 is reported.
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
