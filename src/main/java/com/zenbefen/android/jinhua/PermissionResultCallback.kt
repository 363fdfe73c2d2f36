/*
 * Answers a Flutter method call with the outcome of a permission request: true on grant and false
 * on denial, ignoring the permission lists and flags.
 */
package com.zenbefen.android.jinhua

import com.hjq.permissions.OnPermissionCallback

import io.flutter.plugin.common.MethodChannel

/**
 * 申请权限的结果回调
 */
class PermissionResultCallback(private val result: MethodChannel.Result) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        result.success(true)
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        result.success(false)
    }

}
