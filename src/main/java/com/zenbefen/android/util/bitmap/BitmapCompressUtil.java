package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downsampling and JPEG compression of picture files.
 */
public class BitmapCompressUtil {

    /** Size that getSmallBitmap decodes down to, at least. */
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /**
     * Decodes path downsampled by a power of two so that it still covers 480 x 800 px. Returns
     * null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, SMALL_WIDTH, SMALL_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a downsampled copy of srcPath to dstPath as JPEG at quality (0-100) and returns
     * dstPath. When the source cannot be decoded or the file cannot be written, srcPath is
     * returned.
     */
    public static String compressImage(String srcPath, String dstPath, int quality) {
        Bitmap bitmap = getSmallBitmap(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        String path = getTargetImagePath(bitmap, dstPath, quality);
        bitmap.recycle();
        return path == null ? srcPath : path;
    }

    /**
     * Writes bitmap to path as JPEG at quality (0-100), creating the parent folder, and returns
     * path; null when bitmap is null or the file cannot be written.
     */
    public static String getTargetImagePath(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
