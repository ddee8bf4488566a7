package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;

/**
 * Helpers of the shake screens.
 */
public class ShakeRadiovisorUtils {

    /** Loads the picture (host + dir + filepath + filename) at w x h; placeholder while loading. */
    public static void loadImage(Context context, ImageData data, ImageView imageView, int w, int h, int placeholder) {
        SpotUtil.loadImage(context, data, imageView, w, h, placeholder);
    }
}
