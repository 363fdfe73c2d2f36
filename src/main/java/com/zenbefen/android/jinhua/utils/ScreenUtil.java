package com.zenbefen.android.jinhua.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * Sets the window's alpha: below 1.0 dims the screen behind a popup, 1.0 restores it.
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The height of the system status bar in px, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
