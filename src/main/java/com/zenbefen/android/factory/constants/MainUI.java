package com.zenbefen.android.factory.constants;

/**
 * How the main screen lays out its modules; tabbed puts a menu bar under the module pages.
 */
public enum MainUI {
    tabbed
}
