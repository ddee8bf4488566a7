/*
 * Stand-in for the PhotoEdit library's PhotoUtils (cn.jarlen.photoedit.utils), which no registry
 * serves: the called members, turning and mirroring a bitmap.
 */
package cn.jarlen.photoedit.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PhotoUtils {

    /** A copy of bitmap turned by degrees, clockwise for positive values. */
    public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A copy of bitmap scaled by (sx, sy): -1 mirrors along that axis, 1 keeps it. */
    public static Bitmap reverseImage(Bitmap bitmap, int sx, int sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
