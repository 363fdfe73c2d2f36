package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class CustomToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
