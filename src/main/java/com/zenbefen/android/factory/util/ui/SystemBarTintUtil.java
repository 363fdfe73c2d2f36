package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Turns the status bar on (tinted, the layout below it) for portrait, or off (full screen) for
 * landscape video.
 */
public class SystemBarTintUtil {

    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View layout, boolean enabled) {
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
        }
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (layout != null) {
            layout.setFitsSystemWindows(enabled);
        }
    }
}
