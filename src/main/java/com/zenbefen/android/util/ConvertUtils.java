package com.zenbefen.android.util;

/**
 * Conversions of setting values.
 */
public class ConvertUtils {

    /**
     * "1" and "true" (any case) are true; anything else, null included, is false.
     */
    public static boolean toBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
