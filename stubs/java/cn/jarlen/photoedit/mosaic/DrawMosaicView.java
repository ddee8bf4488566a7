/*
 * Stand-in for the PhotoEdit library's DrawMosaicView (cn.jarlen.photoedit.mosaic), which no
 * registry serves. Only the called members: shows a picture fitted to the view; finger strokes
 * uncover its mosaic version (a line of the brush width, or a dragged box) or, as eraser, cover
 * it again. allPaths holds the strokes in order and updatePathMosaic redraws from them.
 */
package cn.jarlen.photoedit.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawMosaicView extends View {
    public List<MosaicTypePath> allPaths = new ArrayList<>();
    private Bitmap background;
    private Bitmap mosaic;
    /** Opaque where the mosaic shows. */
    private Bitmap touchLayer;
    private Bitmap result;
    private MosaicUtil.MosaicType mosaicType = MosaicUtil.MosaicType.MOSAIC;
    private float brushWidth;
    private OnDrawFinishListener onDrawFinishListener;
    private MosaicTypePath current;
    private float startX;
    private float startY;
    private final Matrix toView = new Matrix();

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture file at path. */
    public void setMosaicBackgroundResource(String path) {
        background = BitmapFactory.decodeFile(path);
        prepare();
    }

    /** The mosaic version of the picture, of the same size. */
    public void setMosaicResource(Bitmap bitmap) {
        mosaic = bitmap;
        prepare();
    }

    /** Brush width in dp. */
    public void setMosaicBrushWidth(int width) {
        brushWidth = width * getResources().getDisplayMetrics().density;
    }

    public void setMosaicType(MosaicUtil.MosaicType type) {
        mosaicType = type;
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        onDrawFinishListener = listener;
    }

    /** The picture with the strokes, at the picture's size. */
    public Bitmap getMosaicBitmap() {
        return result;
    }

    private void prepare() {
        if (background == null || mosaic == null) {
            return;
        }
        touchLayer = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        updatePathMosaic();
    }

    /** Redraws the picture from allPaths. */
    public void updatePathMosaic() {
        if (result == null) {
            return;
        }
        touchLayer.eraseColor(Color.TRANSPARENT);
        Canvas layer = new Canvas(touchLayer);
        for (MosaicTypePath stroke : allPaths) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            if (stroke.type == MosaicUtil.MosaicType.RECTANGLE) {
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke.width);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                if (stroke.type == MosaicUtil.MosaicType.ERASER) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
            }
            layer.drawPath(stroke.path, paint);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        int save = canvas.saveLayer(null, null);
        canvas.drawBitmap(mosaic, 0, 0, null);
        Paint mask = new Paint();
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(touchLayer, 0, 0, mask);
        canvas.restoreToCount(save);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture in the view at the largest scale that shows all of it. */
    private void fit() {
        toView.reset();
        if (result == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / result.getWidth(), (float) getHeight() / result.getHeight());
        toView.postScale(scale, scale);
        toView.postTranslate((getWidth() - result.getWidth() * scale) / 2, (getHeight() - result.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result != null) {
            fit();
            canvas.drawBitmap(result, toView, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null) {
            return false;
        }
        fit();
        Matrix toPicture = new Matrix();
        toView.invert(toPicture);
        float[] p = {event.getX(), event.getY()};
        toPicture.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new MosaicTypePath(mosaicType, toPicture.mapRadius(brushWidth));
                startX = p[0];
                startY = p[1];
                current.path.moveTo(p[0], p[1]);
                current.path.lineTo(p[0], p[1]);
                allPaths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current.type == MosaicUtil.MosaicType.RECTANGLE) {
                    current.path.reset();
                    current.path.addRect(Math.min(startX, p[0]), Math.min(startY, p[1]),
                            Math.max(startX, p[0]), Math.max(startY, p[1]), Path.Direction.CW);
                } else {
                    current.path.lineTo(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onDrawFinishListener != null) {
                    onDrawFinishListener.onDrawFinsh();
                }
                break;
            default:
                break;
        }
        updatePathMosaic();
        return true;
    }

    public interface OnDrawFinishListener {
        void onDrawFinsh();
    }
}
