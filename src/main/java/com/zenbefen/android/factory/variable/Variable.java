package com.zenbefen.android.factory.variable;

/**
 * Values shared by the factory screens at run time; the base activity and fragment set the screen
 * metrics.
 */
public class Variable {
    /** Screen width in px. */
    public static int WIDTH;
    /** Screen density (px per dp). */
    public static float DESITY;
    /** Rows asked for per page of a list. */
    public static int DEFAULT_COUNT = 20;
    /** When set, shared links lead to pages under this address. */
    public static String SHARE_Default_Link;
    /** The shared link of content that has none. */
    public static String SHARE_URL_DEFAULT;
}
