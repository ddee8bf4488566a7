package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the picture of one slider page; documentID is the page's index in the slider's items.
 */
public interface LoadImageCallback {
    void loadImage(int documentID, SliderImageViewItem sliderImageViewItem);
}
