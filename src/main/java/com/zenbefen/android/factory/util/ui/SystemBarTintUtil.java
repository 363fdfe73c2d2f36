/*
 * Toggles the window's full-screen flag and the status bar tint together, for entering and leaving
 * full-screen video.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Shows or hides the status bar and its tint, for full-screen video.
 */
public class SystemBarTintUtil {

    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View layout, boolean enabled) {
        // enabled true clears FLAG_FULLSCREEN so the status bar shows again; false adds the flag
        // and hides it.
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A null tint manager only changes the window flag.
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
        }
    }
}
