/*
 * Stand-in for SimpleCropView's CropCallback (com.isseiaoki.simplecropview.callback): receives
 * the cropped bitmap before it is written.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
