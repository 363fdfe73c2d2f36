/*
 * Makes slider page-indicator dots as oval GradientDrawables filled with one colour; each call
 * returns a new drawable.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class SliderIndicatorDrawable {

    /** A filled round dot of the given colour. */
    public static Drawable getDotDrawable(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        return dot;
    }
}
