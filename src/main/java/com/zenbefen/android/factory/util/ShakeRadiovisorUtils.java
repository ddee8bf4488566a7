package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Helpers of the shake screens.
 */
public class ShakeRadiovisorUtils {

    /** Loads the picture (host + dir + filepath + filename) at w x h; placeholder while loading. */
    public static void loadImage(Context context, ImageData data, ImageView imageView, int w, int h, int placeholder) {
        String url = data == null ? null : data.getHost() + data.getDir() + data.getFilepath() + data.getFilename();
        ImageLoaderUtil.loadingImg(context, url, imageView, placeholder, w, h);
    }
}
