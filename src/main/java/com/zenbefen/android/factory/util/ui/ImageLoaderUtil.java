/*
 * Every public overload passes into load, where 0 means no placeholder or no known size. load
 * shows the placeholder, records the address for the view and hands the work to a pooled thread.
 * That thread gets the bytes from decode, which either downloads them or reads a file, with a
 * sample size chosen from a bounds-only pass. The resulting bitmap is posted back through the
 * main-thread handler and is applied only if the view still wants that same address.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads pictures into ImageViews off the main thread: http(s) addresses through OkHttp, anything
 * else as a local file path ("file://" allowed). The placeholder, when given, shows until the
 * picture arrives and stays when loading fails. Each ImageView remembers the last address asked
 * for it, so a recycled row never shows a picture requested for its earlier content.
 */
public class ImageLoaderUtil {

    /** Drawable id of the default loading picture, a plain grey placeholder. */
    public static int loading_400 = R.drawable.loading_400;

    /**
     * A single client is shared by every download.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Views may only be changed on the main thread, so decoded bitmaps are posted through this
     * handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Last address asked for each view. Touched on the main thread only. */
    private static final Map<ImageView, String> requests = new WeakHashMap<>();

    public static void loadingImg(Context context, String url, ImageView imageView) {
        load(url, imageView, 0, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        load(url, imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        load(url, imageView, 0, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        load(url, imageView, placeholder, width, height);
    }

    /**
     * A null file is handled like an empty address: the view is cleared and nothing is loaded.
     */
    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        load(file == null ? null : file.getPath(), imageView, placeholder, 0, 0);
    }

    /**
     * Like loadingImg with a size and no placeholder.
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        load(url, imageView, 0, width, height);
    }

    /**
     * width and height (px, 0 when unknown) let a large picture be decoded downsampled, never
     * below that size.
     */
    private static void load(final String url, final ImageView imageView, int placeholder, final int width, final int height) {
        // With no view there is nothing to show, so the call does nothing.
        if (imageView == null) {
            return;
        }
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        } else {
            // Without a placeholder, the view is cleared so that a reused view does not keep its
            // old picture while the new one loads.
            imageView.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url)) {
            // Removing the entry makes the check inside the posted task drop any result still on
            // its way for the view's previous address.
            requests.remove(imageView);
            return;
        }
        // The entry is recorded before the thread starts, so a later call for the same view
        // replaces it and the older result is dropped.
        requests.put(imageView, url);
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so network and decoding never block the UI.
                final Bitmap bitmap = decode(url, width, height);
                if (bitmap == null) {
                    // On failure the placeholder, or the empty view, stays as it is.
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a view asked for A and then B; if A finishes last, the map
                        // holds B, so A's bitmap is discarded.
                        if (url.equals(requests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url, int width, int height) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                byte[] data = download(url);
                if (data == null) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels; the downloaded
                // bytes are kept so the second pass decodes the same data.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = sampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] download(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        // execute blocks until the reply arrives, which is acceptable because only the pool thread
        // calls this.
        Response response = client.newCall(request).execute();
        try {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as a failed load.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.bytes();
        } finally {
            // Closing in finally releases the connection whether or not the bytes were read.
            response.close();
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // An unknown target size decodes the picture at full size.
        if (width <= 0 || height <= 0) {
            return sample;
        }
        // The sample size doubles while halving once more still covers the target. A 4000x3000
        // picture with a 500x500 target gives 2, then 4, then stops because 3000/8 = 375 < 500, so
        // it decodes at 1000x750. Failed bounds leave outWidth at -1, so the sample size stays 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
