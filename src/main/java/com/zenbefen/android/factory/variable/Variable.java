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
    /** The member's group, and the live topics' tag whose reports the member may write. */
    public static String GID;
    public static String TUWENOL_SORT_ID;
    /** An app key that a module's custom_appid puts in place of the app's own. */
    public static String MODULE_API_KEY;
    /** Rows asked for per page of a list. */
    public static int DEFAULT_COUNT = 20;
    /** When set, shared links lead to pages under this address. */
    public static String SHARE_Default_Link;
    /** The shared link of content that has none. */
    public static String SHARE_URL_DEFAULT;
    /** The member signed in to the app (LoginUtil); an empty token means nobody is. */
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_TOKEN = "";
    /** The member signed in to the live service (XXApiUtil.loginM2o); an empty id is a visitor. */
    public static String MOD_XX_USER_ID = "";
    public static String MOD_XX_USER_NAME = "";
    public static String MOD_XX_USER_AVATAR = "";
    public static int MOD_XX_USER_SEX;
    public static String MOD_XX_IM_TOKEN = "";
    /** The app's key at the content service, sent with shared links. */
    public static String API_KEY = "";
}
