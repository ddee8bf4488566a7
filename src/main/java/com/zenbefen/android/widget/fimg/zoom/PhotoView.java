package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that reports single taps on its picture. A tap inside the area where the drawable
 * is displayed goes to the OnPhotoTapListener with its position as fractions of that area; taps
 * beside the picture are ignored. It does not zoom.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;

    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return handleTap(e.getX(), e.getY());
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photoTapListener == null) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private boolean handleTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener == null || rect == null || !rect.contains(x, y)) {
            return false;
        }
        float xResult = (x - rect.left) / rect.width();
        float yResult = (y - rect.top) / rect.height();
        photoTapListener.onPhotoTap(this, xResult, yResult);
        return true;
    }

    /**
     * Where the drawable is shown, in view coordinates; null without a drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // ImageView draws the drawable within its bounds, through the image matrix, inside the
        // padding.
        RectF rect = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        return rect;
    }
}
