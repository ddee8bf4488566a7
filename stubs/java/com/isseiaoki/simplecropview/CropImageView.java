/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview), which no registry
 * serves in the form the app calls (with the 2:3 and 3:2 ratios and a no-argument
 * SaveCallback.onError). Only the called members: a crop frame over the shown picture, shaped
 * by the crop mode, moved by touch and resized at its corners; cropping the picture to a file;
 * loading a picture file.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageView extends ImageView {

    /** Frame shapes: FREE takes any size, the others keep width:height. */
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_2_3(2, 3), RATIO_3_2(3, 2), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_16_9(16, 9), RATIO_9_16(9, 16);

        final int w;
        final int h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    /** Guides and handles are drawn only when set to SHOW_ALWAYS. */
    public enum ShowMode {
        SHOW_ALWAYS
    }

    private final float density;
    private CropMode cropMode = CropMode.FREE;
    private boolean cropEnabled = true;
    /** In picture pixels; null until worked out for the current picture and mode. */
    private RectF frame;
    private float frameStroke;
    private float guideStroke;
    private float handleSize;
    private float touchPadding;
    private float minFrameSize;
    private ShowMode handleShowMode;
    private ShowMode guideShowMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Corner being dragged (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right) or -1. */
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        frameStroke = guideStroke = density;
        handleSize = 8 * density;
        minFrameSize = 50 * density;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        frame = null;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        frame = null;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int dp) {
        frameStroke = dp * density;
    }

    public void setGuideStrokeWeightInDp(int dp) {
        guideStroke = dp * density;
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * density;
    }

    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * density;
    }

    public void setMinFrameSizeInDp(int dp) {
        minFrameSize = dp * density;
    }

    /** Shows the picture file at source. */
    public void startLoad(Uri source, LoadCallback callback) {
        // Decodes the file on the calling thread from the Uri's path and calls back before
        // returning. SimpleCropView instead loads on a background thread and reads the Uri through
        // the content resolver.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Cuts the frame (the whole picture while cropping is off) out of the shown picture and
     * writes it as JPEG to the file at saveUri.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        // Crops the bitmap that is shown and writes the file on the calling thread, so both
        // callbacks have run when this returns. SimpleCropView does this work on a background
        // thread.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            if (cropCallback != null) {
                cropCallback.onError();
            }
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropEnabled) {
            getFrame().round(rect);
            rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (cropCallback != null) {
            cropCallback.onSuccess(cropped);
        }
        try (FileOutputStream out = new FileOutputStream(saveUri.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            if (saveCallback != null) {
                saveCallback.onError();
            }
            return;
        }
        if (saveCallback != null) {
            saveCallback.onSuccess(saveUri);
        }
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The largest centred frame of the mode's ratio; the whole picture for FREE. */
    private RectF getFrame() {
        Bitmap bitmap = getBitmap();
        if (frame == null && bitmap != null) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            float w = bw;
            float h = bh;
            if (cropMode.w > 0) {
                h = bw * cropMode.h / cropMode.w;
                if (h > bh) {
                    h = bh;
                    w = bh * cropMode.w / cropMode.h;
                }
            }
            frame = new RectF((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        }
        return frame;
    }

    /** Picture pixels to view pixels. */
    private Matrix toView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = getFrame();
        if (!cropEnabled || f == null) {
            return;
        }
        Matrix matrix = toView();
        RectF r = new RectF();
        matrix.mapRect(r, f);
        RectF picture = new RectF(0, 0, getBitmap().getWidth(), getBitmap().getHeight());
        matrix.mapRect(picture);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(picture, Path.Direction.CW);
        shade.addRect(r, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawPath(shade, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameStroke);
        canvas.drawRect(r, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStrokeWidth(guideStroke);
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3;
                float y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(r.left, r.top, handleSize, paint);
            canvas.drawCircle(r.right, r.top, handleSize, paint);
            canvas.drawCircle(r.left, r.bottom, handleSize, paint);
            canvas.drawCircle(r.right, r.bottom, handleSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF f = getFrame();
        if (!cropEnabled || f == null) {
            return super.onTouchEvent(event);
        }
        Matrix matrix = toView();
        float scale = matrix.mapRadius(1);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = (handleSize + touchPadding) / scale;
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    float cx = i % 2 == 0 ? f.left : f.right;
                    float cy = i < 2 ? f.top : f.bottom;
                    if (Math.abs(p[0] - cx) <= reach && Math.abs(p[1] - cy) <= reach) {
                        dragCorner = i;
                    }
                }
                dragging = dragCorner >= 0 || f.contains(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resize(f, p[0], p[1], minFrameSize / scale);
                } else if (dragging) {
                    Bitmap bitmap = getBitmap();
                    float dx = Math.max(-f.left, Math.min(p[0] - lastX, bitmap.getWidth() - f.right));
                    float dy = Math.max(-f.top, Math.min(p[1] - lastY, bitmap.getHeight() - f.bottom));
                    f.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                dragCorner = -1;
                dragging = false;
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return dragging;
    }

    /** Moves corner dragCorner to (x, y), keeping the opposite corner, the ratio and the minimum size. */
    private void resize(RectF f, float x, float y, float min) {
        Bitmap bitmap = getBitmap();
        float ox = dragCorner % 2 == 0 ? f.right : f.left;
        float oy = dragCorner < 2 ? f.bottom : f.top;
        float w = dragCorner % 2 == 0 ? ox - x : x - ox;
        float h = dragCorner < 2 ? oy - y : y - oy;
        if (cropMode.w > 0) {
            h = w * cropMode.h / cropMode.w;
        }
        float left = dragCorner % 2 == 0 ? ox - w : ox;
        float top = dragCorner < 2 ? oy - h : oy;
        if (w < min || h < min || left < 0 || top < 0
                || left + w > bitmap.getWidth() || top + h > bitmap.getHeight()) {
            return;
        }
        f.set(left, top, left + w, top + h);
    }
}
