/*
 * Keeps a read-only copy of the opened picture. Each colour button redraws that copy into the
 * shown bitmap and strokes a rectangle along its edge, and the base class writes that bitmap back
 * on confirm.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a frame of one colour around the inside edge of the picture, a twentieth of its
 * shorter side wide.
 */
public class BorderActivity extends BaseToolActivity {
    private Bitmap source;

    @Override
    protected void initTool() {
        // This copy stays untouched, so each tap starts from the opened picture and a second frame
        // replaces the first instead of stacking on it.
        source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        addBorder("白框", Color.WHITE);
        addBorder("黑框", Color.BLACK);
        addBorder("红框", 0xFFDC4F65);
    }

    private void addBorder(String name, final int color) {
        addButton(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(source, 0, 0, null);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                // The stroke is centred on the picture's edge, so half of it falls outside and is
                // clipped. A 1000 by 800 picture gets an 80 px stroke and a 40 px visible band, a
                // twentieth of 800.
                paint.setStrokeWidth(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                imageView.invalidate();
            }
        });
    }
}
