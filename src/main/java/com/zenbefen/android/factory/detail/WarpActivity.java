/*
 * Covers the picture with a mesh of 20 by 20 cells and moves its inner vertices with each finger
 * drag. The unchanged copy is then redrawn through the bent mesh into the shown bitmap, which the
 * base class saves on confirm. origin holds the even grid and verts the bent one; the reset button
 * copies origin back.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bends the picture: a finger drag pulls the part of the picture under it along, most at the
 * finger and fading out over a quarter of the picture's shorter side. The edges stay put.
 */
public class WarpActivity extends BaseToolActivity {
    /**
     * 20 cells each way means 21 by 21 vertices, stored as 882 floats, x then y for each vertex.
     */
    private static final int MESH = 20;
    private Bitmap source;
    private float[] origin;
    private float[] verts;
    private float lastX;
    private float lastY;

    @Override
    protected void initTool() {
        source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        origin = new float[(MESH + 1) * (MESH + 1) * 2];
        for (int row = 0; row <= MESH; row++) {
            for (int col = 0; col <= MESH; col++) {
                int i = (row * (MESH + 1) + col) * 2;
                // Even spacing: on an 800 px wide picture the columns sit 40 px apart, from 0 to
                // 800.
                origin[i] = bitmap.getWidth() * col / (float) MESH;
                origin[i + 1] = bitmap.getHeight() * row / (float) MESH;
            }
        }
        // A copy, so pulling verts never moves origin.
        verts = origin.clone();
        addButton("还原", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verts = origin.clone();
                draw();
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float[] p = toPicture(event);
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The pull is centred where the finger last was and moves by the step taken
                    // since then.
                    pull(lastX, lastY, p[0] - lastX, p[1] - lastY);
                    draw();
                }
                lastX = p[0];
                lastY = p[1];
                return true;
            }
        });
    }

    private void pull(float x, float y, float dx, float dy) {
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;
        // The loops start at 1 and stop before MESH, so the outer ring of vertices never moves.
        for (int row = 1; row < MESH; row++) {
            for (int col = 1; col < MESH; col++) {
                int i = (row * (MESH + 1) + col) * 2;
                float distance = (float) Math.hypot(verts[i] - x, verts[i + 1] - y);
                if (distance < radius) {
                    // Linear fall-off: on an 800 by 600 picture the radius is 150, so a vertex 75
                    // px away moves half the step and one 150 px or more away does not move.
                    float weight = 1 - distance / radius;
                    verts[i] += dx * weight;
                    verts[i + 1] += dy * weight;
                }
            }
        }
    }

    private void draw() {
        // Always drawn from the untouched copy, so pulls add up only in verts, never in the
        // pixels.
        new Canvas(bitmap).drawBitmapMesh(source, MESH, MESH, verts, 0, null, 0, null);
        imageView.invalidate();
    }
}
