/*
 * Each button replaces the shown bitmap with a turned or mirrored one built from the current
 * bitmap, so turns add up. Confirm saves whichever bitmap is last, through the base class's
 * default getResult.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.view.View;

import cn.jarlen.photoedit.utils.PhotoUtils;

/**
 * Turns the picture by quarter turns or mirrors it.
 */
public class RotateActivity extends BaseToolActivity {

    @Override
    protected void initTool() {
        addButton("左转", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(PhotoUtils.rotateImage(bitmap, -90));
            }
        });
        addButton("右转", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(PhotoUtils.rotateImage(bitmap, 90));
            }
        });
        addButton("翻转", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 and 1 are the scales passed for the two axes.
                show(PhotoUtils.reverseImage(bitmap, -1, 1));
            }
        });
    }

    /**
     * Reassigning the field is what carries the turn into the saved file, since the base class
     * saves this field.
     */
    private void show(Bitmap turned) {
        bitmap = turned;
        imageView.setImageBitmap(bitmap);
    }
}
