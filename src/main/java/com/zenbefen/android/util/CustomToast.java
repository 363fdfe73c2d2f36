package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The int after the text is the caller's duration or type code; every toast is short.
 */
public class CustomToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text, int type) {
        showToast(context, text);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, context.getString(resId));
    }
}
