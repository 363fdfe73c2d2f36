package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Strings from the resources, with or without a context at hand.
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(int resId) {
        return getString(BaseApplication.getInstance(), resId);
    }
}
