package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

/**
 * A slider (carousel) shown as a list header: given its size and module settings, then its titles,
 * items and slide count, then shown.
 */
public abstract class SliderImageViewBase extends FrameLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public SliderImageViewBase(Context context) {
        super(context);
    }

    public abstract void setAttr(Context context, Map<String, String> module_data, int width, int height);

    public abstract void setPageIndicator(int indicatorStyle);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setTitles(List<String> titles);

    public abstract void setHeadItems(List headItems);

    public abstract void setImages(int count, LoadImageCallback callback);

    public abstract void show(Context context);

    /** The shown slide, 0..count-1. */
    public abstract int getCurrentPos();
}
