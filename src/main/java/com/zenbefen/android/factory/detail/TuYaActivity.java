/*
 * Draws straight segments between successive finger positions, mapped into picture pixels,
 * directly into the shown bitmap, which the base class saves on confirm. The buttons only change
 * the paint's colour.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Doodles on the picture with the finger, in a chosen colour.
 */
public class TuYaActivity extends BaseToolActivity {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    @Override
    protected void initTool() {
        paint.setColor(Color.RED);
        // Round caps hide the joints between the short segments that make up one stroke.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Scales with the picture: a 3000 by 2000 picture gets a 32 px line, a 100 px one a 3 px
        // line.
        paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f + 2);
        addColor("红", Color.RED);
        addColor("黄", Color.YELLOW);
        addColor("白", Color.WHITE);
        addColor("黑", Color.BLACK);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float[] p = toPicture(event);
                // Only moves draw; a down event just sets the start point, so a new stroke never
                // joins the end of the last one.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    new Canvas(bitmap).drawLine(lastX, lastY, p[0], p[1], paint);
                    imageView.invalidate();
                }
                lastX = p[0];
                lastY = p[1];
                // Returning true keeps the gesture's move events coming to this listener.
                return true;
            }
        });
    }

    private void addColor(String name, final int color) {
        addButton(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paint.setColor(color);
            }
        });
    }
}
