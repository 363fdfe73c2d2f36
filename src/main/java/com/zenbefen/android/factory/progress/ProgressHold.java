/*
 * Keeps at most one static ProgressDialog. showLoading first hides any earlier dialog, then shows
 * an indeterminate one that cannot be cancelled.
 */
package com.zenbefen.android.factory.progress;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog at a time, with its message.
 */
public class ProgressHold {
    private static ProgressDialog dialog;

    public static void showLoading(Activity activity, String message) {
        hideLoading();
        dialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a repeated hide does nothing.
        dialog = null;
    }
}
