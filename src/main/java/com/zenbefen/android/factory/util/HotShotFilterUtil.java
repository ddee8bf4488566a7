package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Picture loading for the hot-shot filter step.
 */
public class HotShotFilterUtil {

    /**
     * The picture at path scaled to width px (aspect kept) and turned by degree (0 = as stored);
     * null when it cannot be decoded.
     */
    public static Bitmap getBitmapByWidth(String path, int width, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || width <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scale = (float) width / bitmap.getWidth();
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
