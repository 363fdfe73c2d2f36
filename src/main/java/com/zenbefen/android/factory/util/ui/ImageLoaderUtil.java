package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures by url into image views: the placeholder shows at once, the picture (fetched with
 * okhttp, scaled to the size asked) when it has come, unless the view was given another url meanwhile.
 */
public class ImageLoaderUtil {
    public static int loading_400 = R.drawable.default_logo_50;
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void loadingImg(Context context, String url, ImageView view) {
        load(url, view, loading_400, 0, 0);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder, int width, int height) {
        load(url, view, placeholder, width, height);
    }

    /** The options of loadingImg(Context, ImageView, Map, …): the url, the placeholder and the size. */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int viewWidth, int viewHeight, int width, int height) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    public static void loadingImg(Context context, ImageView view, Map<String, Object> map, Object listener) {
        load((String) map.get("url"), view, (Integer) map.get("placeholder"), (Integer) map.get("width"), (Integer) map.get("height"));
    }

    private static void load(final String url, final ImageView view, int placeholder, final int width, final int height) {
        view.setImageResource(placeholder);
        view.setTag(R.id.image_url, url);
        if (url == null || !url.startsWith("http")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null && width > 0 && height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    final Bitmap picture = bitmap;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (picture != null && url.equals(view.getTag(R.id.image_url))) {
                                view.setImageBitmap(picture);
                            }
                        }
                    });
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }).start();
    }
}
