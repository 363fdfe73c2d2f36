package com.zenbefen.android.util;

/**
 * Reads numbers from the strings that settings and replies carry.
 */
public class ConvertUtils {

    /** The number in the string, or def when it holds none. */
    public static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
