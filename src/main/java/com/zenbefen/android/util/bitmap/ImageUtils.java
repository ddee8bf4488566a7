package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading from files.
 */
public class ImageUtils {

    /**
     * Decodes the file at path at full size; null when it cannot be decoded.
     */
    public static Bitmap getBitMapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
