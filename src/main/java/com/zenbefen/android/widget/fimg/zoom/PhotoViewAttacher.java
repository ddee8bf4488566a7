package com.zenbefen.android.widget.fimg.zoom;

import android.view.View;

/**
 * Holds the tap callback of PhotoView (the PhotoView 1.x naming).
 */
public class PhotoViewAttacher {

    /**
     * A tap on the displayed picture. x and y are the tap position as fractions (0 to 1) of the
     * picture's displayed width and height, from its top-left corner.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
