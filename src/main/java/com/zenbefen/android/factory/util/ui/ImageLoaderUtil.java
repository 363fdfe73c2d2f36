package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from their address into views, showing a placeholder until (and unless) they come.
 */
public class ImageLoaderUtil {

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholderRes, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).override(width, height).into(imageView);
    }
}
