/*
 * Checks and requests the CAMERA and RECORD_AUDIO runtime permissions, one at a time. The boolean
 * methods say whether the permission is granted now. The request methods ask the user, and the
 * answer comes to the activity's onRequestPermissionsResult with the given requestCode.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Camera and microphone permissions: whether they are granted, and asking for them.
 */
public class PermissionUtil {

    public static boolean Camera(Context context) {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void CameraPermission(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static boolean Audio(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void AudioPermission(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }
}
