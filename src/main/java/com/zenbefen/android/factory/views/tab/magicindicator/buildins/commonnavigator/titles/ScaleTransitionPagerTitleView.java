/*
 * A TextView title that the navigator switches between the selected colour at full size and the
 * normal colour at three-quarter size. Scale only changes drawing, so the row's layout does not
 * move when the selection changes.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title that shows full size in the selected colour, and smaller in the normal colour otherwise.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private static final float MIN_SCALE = 0.75f;
    /**
     * Both colours are 0, which is transparent, until set.
     */
    private int mNormalColor;
    private int mSelectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
