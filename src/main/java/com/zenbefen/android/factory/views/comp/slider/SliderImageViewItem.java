package com.zenbefen.android.factory.views.comp.slider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One slide's views: its image, and the date-and-title card that styles with a suspended card
 * float over it (none here).
 */
public class SliderImageViewItem {
    private final ImageView imageView;
    private View slider_suspend_view;
    private TextView suspend_date;
    private TextView suspend_title;

    public SliderImageViewItem(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }
}
