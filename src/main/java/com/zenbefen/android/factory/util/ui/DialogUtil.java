/*
 * Builds a two-button alert whose clicks run optional callbacks, and a plain progress dialog. Each
 * call builds and shows a new dialog and keeps no reference to it.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user with an OK and a cancel button, or shows a progress.
 */
public class DialogUtil {

    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * A null listener only closes the dialog; icon 0 shows none.
     */
    public static void showCustomDialog(Context context, String title, String message, String okText, final OnDialogClickListener ok,
                                        boolean cancelable, String cancelText, final OnDialogClickListener cancel, int icon) {
        // AlertDialog buttons dismiss the dialog after their listener runs, so a callback need not
        // close it. With cancelable false, the back key does not close the dialog, and a button
        // must be used.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon).setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is captured as final, so the one passed in at the call is
                        // the one run on click.
                        if (ok != null) ok.onClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) cancel.onClick();
                    }
                }).show();
    }

    public static void showProgress(Context context, String message, boolean cancelable) {
        // Each call shows a new dialog; nothing here keeps or returns it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
