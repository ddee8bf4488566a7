/*
 * Stand-in for the PhotoEdit library's OperateView (cn.jarlen.photoedit.operate), which no
 * registry serves. Only the called members: a picture with text and picture objects over it. A
 * finger moves the selected object, its bottom-right handle scales and turns it; a tap on a text
 * object or, with the change box off, anywhere is reported to the listeners. A security text is
 * repeated slantwise over the whole picture.
 */
package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class OperateView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TURN = 2;

    final Bitmap bgBmp;
    private final List<ImageObject> items = new ArrayList<>();
    private ImageObject selected;
    private boolean multiAdd;
    private boolean enableChangeBox = true;
    private String securityText;
    private OnTextWatermarkListener textWatermarkListener;
    private OnSecurityWatermarkListener securityWatermarkListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;
    private int mode;
    private boolean moved;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public OperateView(Context context, Bitmap bitmap) {
        super(context);
        bgBmp = bitmap;
        handleRadius = 8 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** With false, an added object replaces the ones shown. */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addItem(ImageObject item) {
        if (!multiAdd) {
            items.clear();
        }
        items.add(item);
        selected = item;
        invalidate();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Drops the selection, so the picture is drawn without the change box. */
    public void save() {
        selected = null;
        invalidate();
    }

    public void setEnableChangeBox(boolean enable) {
        enableChangeBox = enable;
        invalidate();
    }

    public void setSecurityText(String text) {
        securityText = text;
        invalidate();
    }

    public void setOnTextWatermarkListener(OnTextWatermarkListener listener) {
        textWatermarkListener = listener;
    }

    public void setOnSecurityWatermarkListener(OnSecurityWatermarkListener listener) {
        securityWatermarkListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bgBmp, 0, 0, null);
        for (ImageObject item : items) {
            item.draw(canvas);
        }
        if (!TextUtils.isEmpty(securityText)) {
            drawSecurityText(canvas);
        }
        if (enableChangeBox && selected != null) {
            float[] c = selected.corners();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    private void drawSecurityText(Canvas canvas) {
        int w = bgBmp.getWidth();
        int h = bgBmp.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80FFFFFF);
        paint.setTextSize(Math.max(w, h) / 16f);
        float step = paint.measureText(securityText) + paint.getTextSize() * 2;
        float diagonal = (float) Math.hypot(w, h);
        canvas.save();
        canvas.rotate(-30, w / 2f, h / 2f);
        for (float y = (h - diagonal) / 2; y < (h + diagonal) / 2; y += paint.getTextSize() * 4) {
            for (float x = (w - diagonal) / 2; x < (w + diagonal) / 2; x += step) {
                canvas.drawText(securityText, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                mode = NONE;
                if (!enableChangeBox) {
                    break;
                }
                if (selected != null && Math.hypot(x - selected.corners()[4], y - selected.corners()[5]) <= handleRadius * 2) {
                    mode = TURN;
                    startDistance = (float) Math.hypot(x - selected.centerX, y - selected.centerY);
                    startAngle = angle(x, y);
                    startScale = selected.scale;
                    startRotation = selected.rotation;
                    break;
                }
                selected = null;
                for (int i = items.size() - 1; i >= 0 && selected == null; i--) {
                    if (items.get(i).contains(x, y)) {
                        selected = items.get(i);
                        mode = MOVE;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == MOVE) {
                    selected.centerX += x - lastX;
                    selected.centerY += y - lastY;
                } else if (mode == TURN && startDistance > 0) {
                    selected.scale = Math.max(0.1f, startScale
                            * (float) Math.hypot(x - selected.centerX, y - selected.centerY) / startDistance);
                    selected.rotation = startRotation + angle(x, y) - startAngle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    break;
                }
                if (!enableChangeBox) {
                    if (securityWatermarkListener != null) {
                        securityWatermarkListener.onClick();
                    }
                } else if (selected instanceof TextObject && mode == MOVE && textWatermarkListener != null) {
                    textWatermarkListener.onClick();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Direction from the selected object's centre to (x, y), in degrees. */
    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - selected.centerY, x - selected.centerX));
    }

    public interface OnTextWatermarkListener {
        void onClick();
    }

    public interface OnSecurityWatermarkListener {
        void onClick();
    }
}
