package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the Phoenix picker's image loader hook (the picker hands on to the system's). */
public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String path, int type);
}
