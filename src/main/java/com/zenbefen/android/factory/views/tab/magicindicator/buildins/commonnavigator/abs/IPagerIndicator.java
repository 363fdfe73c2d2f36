package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A mark drawn under the selected title.
 */
public interface IPagerIndicator {
}
