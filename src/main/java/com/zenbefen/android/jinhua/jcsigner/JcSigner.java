/*
 * Loads the native comm_lib library when the class is first used and exposes its two native
 * methods.
 */
package com.zenbefen.android.jinhua.jcsigner;

import android.content.Context;

public class JcSigner {
    static {
        System.loadLibrary("comm_lib");
    }

    public static native String sign(Context context, String str, String s);

    public static native String getAppSignature(Context context);
}
