/*
 * Wraps Glide loads for image views. Each short overload ends in one of the full loaders, which
 * show the placeholder at once when the address is empty. Otherwise they let Glide show the
 * placeholder while loading and on error, at the requested size. setImageLoadMap packs a load's
 * address, placeholder and view size into a map, which the map-taking loader unpacks before adding
 * a request listener.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenbefen.android.factory.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from their address into views with Glide, showing a placeholder until (and unless) they
 * come.
 */
public class ImageLoaderUtil {
    /**
     * Default placeholder for the overloads that take none; it is a mutable static, so changing it
     * changes them all.
     */
    public static int loading_400 = R.drawable.loading_400;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholderRes, int width, int height) {
        // Empty or null addresses never reach Glide; the view just shows the placeholder.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // override fixes the decoded size; the shorter overloads pass Target.SIZE_ORIGINAL to keep
        // the image's own size.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).override(width, height).into(imageView);
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, loading_400);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeholderRes, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // dontAnimate drops Glide's cross-fade, so the image replaces the placeholder at once.
        Glide.with(context).load(url).dontAnimate().placeholder(placeholderRes).error(placeholderRes).override(width, height).into(imageView);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholderRes) {
        loadingImg(context, url, imageView, placeholderRes, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, loading_400, width, height);
    }

    /** The load of one picture shown at viewWidth x viewHeight; the picture's own size may be 0. */
    public static Map<String, Object> setImageLoadMap(String url, int placeholderRes, int viewWidth, int viewHeight,
                                                      int picWidth, int picHeight) {
        // The keys url, placeholder, width and height are exactly the ones the map-taking
        // loadingImg reads back; the ints are stored boxed as Integer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("placeholder", placeholderRes);
        map.put("width", viewWidth);
        map.put("height", viewHeight);
        return map;
    }

    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map,
                                  RequestListener<String, GlideDrawable> listener) {
        String url = (String) map.get("url");
        // Unboxing needs the placeholder key to be set, as setImageLoadMap does; a map without it
        // throws NullPointerException here.
        int placeholderRes = (Integer) map.get("placeholder");
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .override((Integer) map.get("width"), (Integer) map.get("height")).listener(listener).into(imageView);
    }
}
