package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given space, in pixels, around every item of a list or grid.
 */
public class RecyclerViewItemSpaces extends RecyclerView.ItemDecoration {
    private final int space;

    public RecyclerViewItemSpaces(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
