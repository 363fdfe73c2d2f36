package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Progress and confirmation dialogs.
 */
public class DialogUtil {

    public interface OnDialogClickListener {
        void onClick();
    }

    public static void showProgress(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** A dialog with an ok and a cancel button, each telling its listener (either may be null); theme 0 is the default. */
    public static void showCustomDialog(Context context, String title, String message, String okText, final OnDialogClickListener ok,
                                        boolean cancelable, String cancelText, final OnDialogClickListener cancel, int theme) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ok != null) ok.onClick();
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancel != null) cancel.onClick();
            }
        });
        builder.show();
    }
}
