/*
 * Stand-in for the PhotoEdit library's OperateUtils (cn.jarlen.photoedit.operate), which no
 * registry serves: the called members, fitting a picture file to a view and making the text and
 * picture objects an OperateView shows.
 */
package cn.jarlen.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class OperateUtils {

    public OperateUtils(Activity activity) {
    }

    /** The picture file at path scaled to fit inside view, keeping its shape; null when unreadable. */
    public Bitmap compressionFiller(String path, View view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = view.getWidth();
        int height = view.getHeight();
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Text placed as {@link #getImageObject} places a picture. */
    public TextObject getTextObject(String text, OperateView view, int quadrant, int x, int y) {
        TextObject object = new TextObject(view.getContext(), text);
        place(object, view, quadrant, x, y);
        return object;
    }

    /**
     * bitmap shrunk to at most half the view's picture each way, centred for quadrant 5, else
     * with its top-left corner at (x, y).
     */
    public ImageObject getImageObject(Bitmap bitmap, OperateView view, int quadrant, int x, int y) {
        ImageObject object = new ImageObject(bitmap);
        place(object, view, quadrant, x, y);
        return object;
    }

    private void place(ImageObject object, OperateView view, int quadrant, int x, int y) {
        Bitmap picture = view.bgBmp;
        object.scale = Math.min(1f, Math.min(picture.getWidth() / 2f / object.srcBm.getWidth(),
                picture.getHeight() / 2f / object.srcBm.getHeight()));
        if (quadrant == 5) {
            object.centerX = picture.getWidth() / 2f;
            object.centerY = picture.getHeight() / 2f;
        } else {
            object.centerX = x + object.srcBm.getWidth() * object.scale / 2;
            object.centerY = y + object.srcBm.getHeight() * object.scale / 2;
        }
    }
}
