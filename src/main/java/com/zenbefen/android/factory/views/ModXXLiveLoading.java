/*
 * Toggles one loading view between VISIBLE and GONE, so the hidden view takes no layout space; the
 * constructor keeps only the view and ignores the context.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

/**
 * Shows and hides the live's loading view.
 */
public class ModXXLiveLoading {
    private final View mView;

    public ModXXLiveLoading(Context context, View view) {
        mView = view;
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mView.setVisibility(View.GONE);
    }
}
