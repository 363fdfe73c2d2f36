/*
 * Ties a permission request to the activity's topPopWinView: a full grant closes the popup and
 * answers true, and a denial answers false.
 */
package com.zenbefen.android.jinhua

import android.widget.Toast

import com.hjq.permissions.OnPermissionCallback

import io.flutter.plugin.common.MethodChannel

class TopPopPermissionCallback(
    private val activity: MainActivity, private val result: MethodChannel.Result
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // A partial grant (all is false) shows a toast and returns early, leaving the popup shown.
        if (!all) {
            Toast.makeText(activity, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT)
                .show()
            return
        }

        activity.topPopWinView.dismiss()
        result.success(true)
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        // When never is true the popup stays shown; otherwise it is closed before answering false.
        if (!never) {
            activity.topPopWinView.dismiss()
        }
        result.success(false)
    }
}
