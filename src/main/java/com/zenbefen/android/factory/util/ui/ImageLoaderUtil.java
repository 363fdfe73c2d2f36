package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zenbefen.android.factory.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures into views with Glide, showing a placeholder until they arrive or when they fail.
 */
public class ImageLoaderUtil {
    public static int loading_400 = R.drawable.loading_400;

    public static void loadingImg(Context context, String url, ImageView view, int defRes, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defRes);
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defRes).error(defRes).override(width, height))
                .into(view);
    }

    /** The load of one picture shown at viewWidth x viewHeight; the picture's own size may be 0. */
    public static Map<String, Object> setImageLoadMap(String url, int defRes, int viewWidth, int viewHeight,
                                                      int picWidth, int picHeight) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("defRes", defRes);
        map.put("width", viewWidth);
        map.put("height", viewHeight);
        return map;
    }

    public static void loadingImg(Context context, ImageView view, Map<String, Object> map,
                                  RequestListener<Drawable> listener) {
        String url = (String) map.get("url");
        int defRes = (Integer) map.get("defRes");
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defRes);
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defRes).error(defRes)
                        .override((Integer) map.get("width"), (Integer) map.get("height")))
                .listener(listener)
                .into(view);
    }
}
