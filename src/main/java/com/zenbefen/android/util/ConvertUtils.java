package com.zenbefen.android.util;

/**
 * Lenient conversions of setting strings: a value that does not parse gives the default.
 */
public class ConvertUtils {

    /** "1" and "true" (any case) are true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int def) {
        try {
            return (int) Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
