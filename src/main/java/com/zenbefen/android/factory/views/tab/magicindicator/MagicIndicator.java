package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip above a pager: it shows a navigator and passes the pager's events on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;
    private LayoutParams mMagicLayoutParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    /**
     * The layout params the navigator gets when it is set.
     */
    public void setMagicLayoutParams(LayoutParams params) {
        mMagicLayoutParams = params;
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        if (mMagicLayoutParams != null) {
            addView(navigator, mMagicLayoutParams);
        } else {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
