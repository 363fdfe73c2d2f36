package com.zenbefen.android.factory.constants;

public class Constants {
    /** Arguments key: the height in dp of the menu bar below a module fragment. */
    public static final String MENU_HEIGHT = "menu_height";
}
