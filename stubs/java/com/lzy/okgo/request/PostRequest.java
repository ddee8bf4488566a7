/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request): a multipart POST of files and text
 * parameters, sent through okhttp; the callback hears upload progress, then success or error, on
 * the main thread. A cancelled call reports nothing.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest {
    private final String url;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private final Map<String, String> texts = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, File file, String fileName) {
        // Every file part is sent as application/octet-stream here, whereas OkGo guesses the
        // part's type from the file name.
        body.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public PostRequest params(Map<String, String> params) {
        texts.putAll(params);
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final StringCallback callback) {
        for (Map.Entry<String, String> text : texts.entrySet()) {
            body.addFormDataPart(text.getKey(), text.getValue() == null ? "" : text.getValue());
        }
        final RequestBody multipart = body.build();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return multipart.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return multipart.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final Progress now = new Progress();
                        now.currentSize = written;
                        now.totalSize = total;
                        // A progress report goes to the main thread after every write this sink
                        // passes on, with no throttling, unlike OkGo, which limits how often it
                        // reports upload progress.
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadProgress(now);
                            }
                        });
                    }
                });
                multipart.writeTo(counting);
                counting.flush();
            }
        };
        Request request = new Request.Builder().url(url).tag(tag).post(counted).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(callback, new Response<String>(null, e.getMessage()), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    String text = raw.body() != null ? raw.body().string() : "";
                    if (!call.isCanceled()) {
                        deliver(callback, new Response<String>(text, raw.message()), raw.isSuccessful());
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static void deliver(final StringCallback callback, final Response<String> response, final boolean success) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
