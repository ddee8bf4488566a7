/*
 * Stand-in for the PhotoEdit library's FileUtils (cn.jarlen.photoedit.utils), which no registry
 * serves: the called members, writing a picture file and naming a file's type.
 */
package cn.jarlen.photoedit.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Writes bitmap to path as JPEG at quality (0-100), replacing the file. */
    public static void writeImage(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The extension of path with its dot (".png"), or "" when it has none. */
    public static String getFileType(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }
}
