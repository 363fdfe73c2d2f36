/*
 * Holds a centred LinearLayout of title views in a horizontal scroll view, rebuilt on each
 * setAdapter. It remembers the selected position so a rebuilt row is marked again at once. Each
 * selection tells every title whether it is selected and scrolls the selected one toward the
 * middle.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of the adapter's title views, scrolling when it is wider than its place; the title of the
 * selected page is marked selected and scrolled into view.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout titles;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Stretches the row to at least the view's width, so a few titles sit centred instead of
        // packed at the left.
        setFillViewport(true);
        titles = new LinearLayout(context);
        titles.setGravity(Gravity.CENTER);
        addView(titles, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be a View as well as an IPagerTitleView; the indicator is not asked
            // for here.
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(mSelected);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < titles.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, titles.getChildCount());
                final View selected = titles.getChildAt(i);
                // Posted so sizes are known. Example: width 300, title left 400 and width 100
                // gives 400 - 100 = 300, which shows the title at 100 to 200.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                    }
                });
            } else {
                title.onDeselected(i, titles.getChildCount());
            }
        }
    }
}
