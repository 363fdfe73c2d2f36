package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Applies the app's images and outlines to views.
 */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** A 1px outline of the given colour with round corners. */
    public static void setStrokeBg(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    public static void setBackground(Context context, View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }
}
