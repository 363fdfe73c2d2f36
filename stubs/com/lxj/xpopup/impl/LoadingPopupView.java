package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the XPopup library's LoadingPopupView: a plain Dialog with a spinner and the
 * title, closed by back or an outside touch as the builder says.
 */
public class LoadingPopupView {
    private final Dialog dialog;

    public LoadingPopupView(Context context, CharSequence title, boolean dismissOnBackPressed,
                            boolean dismissOnTouchOutside) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);

        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
