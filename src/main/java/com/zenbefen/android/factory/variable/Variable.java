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
}
