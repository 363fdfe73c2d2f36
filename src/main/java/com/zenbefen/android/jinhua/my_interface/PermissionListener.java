/*
 * Callback interface with one method for a granted outcome and one for a denied outcome.
 */
package com.zenbefen.android.jinhua.my_interface;

public interface PermissionListener {
    void onGranted();

    void onDenied();
}
