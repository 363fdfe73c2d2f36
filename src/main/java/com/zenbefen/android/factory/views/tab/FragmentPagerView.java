/*
 * Inflates the given layout into itself, sizes the bar's place from the module data and fills it
 * with a column bar whose class is picked by name at run time. A tap on the bar moves the
 * ViewPager. The ViewPager's page change, whether from a swipe or from that tap, goes to the
 * listener set with setPageSelectListener. No page shows until setViews supplies fragments and a
 * FragmentManager.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.List;
import java.util.Map;

/**
 * Pages of fragments under a column bar. The layout given (default_tag_pager_layout) holds the ViewPager
 * tag_pager and, over it, the bar's place tag_bar, as high as the module's
 * "attrs/CompColumnBar/columnHeight" (dp, 35 by default). The bar is the style
 * comp.CompColumnBarStyle&lt;n&gt; that "attrs/CompColumnBar/style" names (6 by default). A tab tapped turns
 * the pages; a page turned tells the page select listener.
 */
public class FragmentPagerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private final View tabBar;
    private final CompColumnBarBase mCompColumnBarBase;
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        viewPager = (ViewPager) findViewById(R.id.tag_pager);
        tabBar = findViewById(R.id.tag_bar);
        // Set on the inflated params before the first layout, so no requestLayout is needed; the
        // number is passed through Util.toDip.
        tabBar.getLayoutParams().height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        // The style is text appended to the class name, so "6" names CompColumnBarStyle6.
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/style", "6");
        try {
            // Calls the style class's static getInstance(Context) by reflection, with null as the
            // receiver. A missing class or method, or one that throws, becomes an
            // IllegalArgumentException that names the style, so a bad configuration fails when the
            // view is built.
            mCompColumnBarBase = (CompColumnBarBase) Class.forName("com.zenbefen.android.factory.comp.CompColumnBarStyle" + style)
                    .getMethod("getInstance", Context.class).invoke(null, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no column bar style " + style, e);
        }
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        ((ViewGroup) tabBar).addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void enableTabBar(boolean enable) {
        tabBar.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Whether the pages turn by a swipe. */
    public void setEnablePager(boolean enable) {
        // A listener that returns true consumes every touch before the ViewPager sees it, so
        // swiping stops. setCurrentItem from a tab still turns pages, and null brings swiping
        // back.
        viewPager.setOnTouchListener(enable ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public void setViews(final List<Fragment> views, FragmentManager fm) {
        // The adapter reads the list at each call instead of copying it; FragmentPagerAdapter adds
        // the fragments to the FragmentManager given.
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // With no listener set, page changes go nowhere.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
