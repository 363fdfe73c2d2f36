package com.zenbefen.android.jinhua.utils;

import android.app.Activity;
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
}
