package com.zenbefen.android.factory.constants;

/**
 * Argument keys shared by the module screens.
 */
public class Constants {
    /** The height of the app's bottom menu, in dp, that a module leaves free. */
    public static final String MENU_HEIGHT = "menu_height";
}
