package com.zenbefen.android.factory.utils;

/**
 * Texts handed to the share module.
 */
public class ShareUtils {

    /** The share text of a brief: its plain text without markup, "" when there is none. */
    public static String getShareContent(String brief) {
        return brief == null ? "" : brief.replaceAll("<[^>]*>", "").trim();
    }
}
