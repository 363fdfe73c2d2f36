package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.jinhua.MyApplication;

import net.tsz.afinal.db.FinalDb;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the factory screens (not com.zenbefen.android.jinhua.utils.Util).
 */
public class Util {
    /** dp to px. */
    public static int toDip(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px, as toDip. */
    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /** px to sp. */
    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A size given for a 320 px wide screen, on this screen. */
    public static int parseSize320(int size) {
        return size * Variable.WIDTH / 320;
    }

    public static String getString(int resId) {
        return MyApplication.getApplication().getString(resId);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The list cut into lists (ArrayLists) of size items, the last one shorter. */
    public static List<List> splitList(List list, int size) {
        List<List> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<Object>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return parts;
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /** The url of the image at the given size; the image hosts here serve one size, so url itself. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /** A handler of the main thread. */
    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    /** The cached entity (such as a DBDetailBean) saved under key, usually a request url; null when none. */
    public static Object find(FinalDb fdb, Class<?> clazz, String key) {
        return fdb == null || key == null ? null : fdb.findById(key, clazz);
    }

    /** Caches data under key, replacing what was saved under it before. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String key) {
        if (fdb == null || key == null) {
            return;
        }
        try {
            Object entity = clazz.newInstance();
            set(entity, "id", key);
            set(entity, "data", data);
            fdb.save(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    private static void set(Object entity, String name, Object value) throws ReflectiveOperationException {
        Field field = entity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(entity, value);
    }
}
