/*
 * Keeps a read-only copy of the picture and gives each button a fixed colour matrix. A tap draws
 * the copy through that matrix into the shown bitmap, so switching filters never stacks them.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.view.View;

/**
 * Colour filters over the picture: original, black and white, sepia, negative.
 */
public class ImageFilterActivity extends BaseToolActivity {
    private Bitmap source;

    @Override
    protected void initTool() {
        source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // An identity matrix: it redraws the copy unchanged and so undoes any filter.
        addFilter("原图", new ColorMatrix());
        ColorMatrix gray = new ColorMatrix();
        gray.setSaturation(0);
        addFilter("黑白", gray);
        // Grey first, then the channels are scaled by 1, 0.9 and 0.7: a grey of 200 becomes red
        // 200, green 180, blue 140.
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.9f, 0.7f, 1f);
        sepia.postConcat(tint);
        addFilter("怀旧", sepia);
        // Each colour channel becomes 255 minus itself, so 30 turns to 225; alpha keeps its value.
        addFilter("反色", new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    private void addFilter(String name, final ColorMatrix matrix) {
        addButton(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorMatrix(source, matrix);
            }
        });
    }
}
