package com.zenbefen.android.factory.util;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Facts about picked media files.
 */
public class MultiMediaUtil {

    /**
     * {width, height} in px of the picture at path, read from its header; -1 each when it cannot
     * be decoded.
     */
    public static int[] getPicInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Size in bytes of the file at path; 0 when it is missing.
     */
    public static long getFileSizes(String path) {
        return new File(path).length();
    }
}
