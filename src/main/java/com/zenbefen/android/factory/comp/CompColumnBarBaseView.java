package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

/**
 * Base of the column bar styles (CompColumnBarStyle&lt;n&gt;, each made by its static getInstance(Context)):
 * the look that a style's items and cursor use.
 */
public abstract class CompColumnBarBaseView extends CompColumnBarBase {
    protected int cursorBackground = Color.TRANSPARENT;
    protected int cursorLineColor = 0xFF1E88E5;
    /** px */
    protected int cursorLineHeight = Util.toDip(2);
    /** sp */
    protected float columnFontSize = 15;
    protected int tagPading = Util.toDip(12);
    /** px, or WRAP_CONTENT */
    protected int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    /** Whether the tabs share the width evenly, at most maxCount of them on the screen. */
    protected boolean columnAverage;
    protected int maxCount = 5;
    /** px of the width that the tabs do not share */
    protected int extraWidthPixels;

    public CompColumnBarBaseView(Context context) {
        super(context);
    }

    /** The selected tab's text in the cursor's colour, the others dark grey. */
    protected ColorStateList getColumnTextColor() {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{cursorLineColor, 0xFF333333});
    }
}
