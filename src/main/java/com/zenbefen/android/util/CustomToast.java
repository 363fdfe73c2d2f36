/*
 * Shows a toast at once through Toast.makeText, from either a string resource or a message.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class CustomToast {

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * The short form always uses LENGTH_SHORT.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }
}
