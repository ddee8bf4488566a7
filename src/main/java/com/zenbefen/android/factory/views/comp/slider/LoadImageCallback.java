package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the picture of one slider page; index is the page's position in the slider's items.
 */
public interface LoadImageCallback {
    void loadImage(int index, SliderImageViewItem sliderImageViewItem);
}
