package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Helpers of the spot screens.
 */
public class SpotUtil {

    /** Loads the spot picture (host + dir + filepath + filename) at width x height px. */
    public static void loadImage(Context context, ImageData image, ImageView imageView, int width, int height, int placeholder) {
        String url = image == null ? null
                : image.getHost() + image.getDir() + image.getFilepath() + image.getFilename();
        ImageLoaderUtil.loadingImg(context, url, imageView, placeholder, width, height);
    }
}
