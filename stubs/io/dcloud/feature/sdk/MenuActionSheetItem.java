package io.dcloud.feature.sdk;

/**
 * Stand-in for the uni-MP SDK's MenuActionSheetItem: one entry (title and id) of the mini
 * program's capsule menu.
 */
public class MenuActionSheetItem {
    public final String title;
    public final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
