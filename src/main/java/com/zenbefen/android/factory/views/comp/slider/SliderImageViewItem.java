/*
 * Each slider page is one of these, and the slider's LoadImageCallback puts the picture into the
 * ImageView it gets from getImageView.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One page of the slider: a picture filling the page.
 */
public class SliderImageViewItem extends FrameLayout {
    private final ImageView imageView;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page, cropping what overflows instead of leaving bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
