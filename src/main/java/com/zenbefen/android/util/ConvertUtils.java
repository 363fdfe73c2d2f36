package com.zenbefen.android.util;

/**
 * Conversions of setting values, and of the numbers that replies carry as strings.
 */
public class ConvertUtils {

    /**
     * "1" and "true" (any case) are true; anything else, null included, is false.
     */
    public static boolean toBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** As toBoolean(String), with def for an empty or missing value. */
    public static boolean toBoolean(String value, boolean def) {
        return value == null || value.trim().isEmpty() ? def : toBoolean(value.trim());
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    /** The number in the string, or def when it holds none. */
    public static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The number in the string, or 0 when it holds none. */
    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
