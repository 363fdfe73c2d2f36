package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the XXPermissions library: request answers from the real grant state
 * (Context.checkSelfPermission) without showing a dialog; startPermissionActivity opens the
 * app's system settings screen (the all-files access screen for MANAGE_EXTERNAL_STORAGE).
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            // The never flag is always false here, whereas XXPermissions sets it to true when a
            // permission has been denied for good.
            callback.onDenied(denied, false);
        }
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
            action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        }
        Intent intent = new Intent(action, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
