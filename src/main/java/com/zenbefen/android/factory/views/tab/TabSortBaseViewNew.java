package com.zenbefen.android.factory.views.tab;

import android.content.Context;

/**
 * The sort panel of the column container.
 */
public class TabSortBaseViewNew extends TabSortBaseView {
    public interface ITabSort extends TabSortBaseView.ITabSort {
    }

    public TabSortBaseViewNew(Context context) {
        super(context);
    }
}
