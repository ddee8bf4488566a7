/*
 * Stand-in for the PhotoEdit library's ImageObject (cn.jarlen.photoedit.operate), which no
 * registry serves: a picture laid over an OperateView, placed by its centre, scaled and turned.
 */
package cn.jarlen.photoedit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ImageObject {
    protected Bitmap srcBm;
    float centerX;
    float centerY;
    float scale = 1;
    /** Degrees, clockwise. */
    float rotation;

    ImageObject(Bitmap bitmap) {
        srcBm = bitmap;
    }

    /** Picture pixels to view pixels. */
    Matrix matrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-srcBm.getWidth() / 2f, -srcBm.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(srcBm, matrix(), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= srcBm.getWidth() && p[1] <= srcBm.getHeight();
    }

    /** The four corners in view pixels: top-left, top-right, bottom-right, bottom-left. */
    float[] corners() {
        float w = srcBm.getWidth();
        float h = srcBm.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix().mapPoints(p);
        return p;
    }
}
