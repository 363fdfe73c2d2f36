package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.view.View;

public class ThemeUtil {

    public static void setBackground(Context context, View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }
}
