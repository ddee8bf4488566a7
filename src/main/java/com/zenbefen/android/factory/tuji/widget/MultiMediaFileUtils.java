package com.zenbefen.android.factory.tuji.widget;

import android.content.Context;

import java.io.File;

/**
 * Files of the gallery picker.
 */
public class MultiMediaFileUtils {

    /** A new empty file for a camera shot, in the app's external pictures folder when there is one. */
    public static File createTmpFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
