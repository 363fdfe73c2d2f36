package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /** "#rrggbb" or "#aarrggbb" as a colour int. */
    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}
