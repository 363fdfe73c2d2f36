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
    /** ms after which a screen reselects its tab, once its pages are laid out. */
    public static int DYNAMIC_TAB_DELAY = 300;
    /** The signed-in member (LoginUtil); an empty token is signed out. */
    public static String SETTING_USER_TOKEN;
    public static String SETTING_USER_ID;
    public static String SETTING_USER_NAME;
    public static String SETTING_USER_AVATAR;
    /** The member's group, and the live topics' tag whose reports the member may write. */
    public static String GID;
    public static String TUWENOL_SORT_ID;
    /** An app key that a module's custom_appid puts in place of the app's own. */
    public static String MODULE_API_KEY;
}
