package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;

import com.zenbefen.android.factory.util.ViewBackGroundUtil;

public class ShapeUtil {

    /** A rounded rectangle of the given corner radius (px) and colour. */
    public static Drawable getDrawable(int radius, int color) {
        return ViewBackGroundUtil.myCustomShape(radius, color, 0, 0);
    }
}
