package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the slide at pos (0..count-1) with its image and click.
 */
public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem slideItem);
}
