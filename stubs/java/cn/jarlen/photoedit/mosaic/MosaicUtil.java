/*
 * Stand-in for the PhotoEdit library's MosaicUtil (cn.jarlen.photoedit.mosaic), which no
 * registry serves: the mosaic of a picture and the kinds of DrawMosaicView strokes.
 */
package cn.jarlen.photoedit.mosaic;

import android.graphics.Bitmap;

public class MosaicUtil {

    /** MOSAIC paints mosaic along the finger, RECTANGLE fills a dragged box, ERASER wipes it off. */
    public enum MosaicType {
        MOSAIC, RECTANGLE, ERASER
    }

    /** The picture in square blocks, about 40 across its longer side, at its own size. */
    public static Bitmap getMosaic(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int block = Math.max(4, Math.max(w, h) / 40);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / block), Math.max(1, h / block), true);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }
}
