package com.zenbefen.android.util;

import com.zenbefen.android.jinhua.MyApplication;

/**
 * Resource look-ups through the running application.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return MyApplication.getApplication().getString(resId);
    }
}
