/*
 * Inflates a pager layout, reads the column style from module data, builds the column row in code
 * and sends both sources of selection into one method. The sort logo's click calls openColumnSort,
 * which subclasses override. They drive the panel, row and handler through the protected fields.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.List;
import java.util.Map;

/**
 * Pages of views under a module's column row (tabs and sort logo, in tabLayout), with the column sort
 * panel (tabSortLayout) that the sort logo opens. The layout (simple_pager_layout when layoutId is 0)
 * holds the pager, the row's place and the panel. A tab tapped or a page turned both come to
 * {@link #onPageSelected}; the page shown first comes there once the pages are set.
 */
public class SimplePagerView extends RelativeLayout {
    protected boolean isShowColumn;
    protected ColumnStyleEnum columnStyle;
    protected int SMALLTABHIGHT = Util.toDip(30);
    protected View tabLayout;
    protected View tabSortLayout;
    protected View tab_sort_top_layout;
    protected View tab_right_sort;
    protected TabSortBaseView mTabSortBase;
    protected CompColumnBarBase mCompColumnBarBase;
    protected List<View> views;
    protected HogeActionBar actionBar;
    protected Map<String, String> module_data;
    /**
     * Made on the thread that builds the view, so posted work runs on that thread's looper.
     */
    protected Handler handler = new Handler();
    private final ViewPager viewPager;

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        // valueOf is case-sensitive and throws IllegalArgumentException for text that is not an
        // enum name, so "default" fails where "Default" works.
        columnStyle = ColumnStyleEnum.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnStyle", "Default"));
        LayoutInflater.from(context).inflate(layoutId == 0 ? R.layout.simple_pager_layout : layoutId, this, true);
        viewPager = (ViewPager) findViewById(R.id.simple_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tabSortLayout = findViewById(R.id.tab_sort_layout);
        tab_sort_top_layout = findViewById(R.id.tab_sort_top_layout);
        // The row's tabs and sort logo are taken out of it below, so the rest of the class works
        // on them directly.
        CompColumnBarBaseOfTabLayout columnRow = new CompColumnBarBaseOfTabLayout(context, module_data, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumnSort();
            }
        });
        ((ViewGroup) tabLayout).addView(columnRow);
        mCompColumnBarBase = columnRow.getTabs();
        tab_right_sort = columnRow.getSortLogo();
        // Built empty and added to tab_sort_list, which must be a ViewGroup.
        mTabSortBase = new TabSortBaseView(context);
        ((ViewGroup) findViewById(R.id.tab_sort_list)).addView(mTabSortBase);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
        // After a tab tap, onPageSelected calls setCurrentItem, the pager announces the new page,
        // and onPageSelected runs again. The second setCurrentItem targets the page already shown,
        // which ViewPager does not announce, so the loop stops.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SimplePagerView.this.onPageSelected(position);
            }
        });
    }

    public void setViews(List<View> views) {
        // The adapter reads this field, so it always sees the latest list.
        this.views = views;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SimplePagerView.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each view is both the page and its key; a view can fill only one position, since
                // addView fails for a view that already has a parent.
                View page = SimplePagerView.this.views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager does not announce its starting page when an adapter is set, so this posted
        // call, which runs after setViews returns, marks the first tab.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /** Turns to the page and marks its tab. */
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        // Runs twice for each tab tap (see the pager listener), so the tab is marked twice.
        mCompColumnBarBase.updatePosition(position, true);
    }

    /** Opens or closes the column sort panel; a pager that sorts its columns fills it in. */
    protected void openColumnSort() {
    }
}
