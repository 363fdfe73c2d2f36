package com.zenbefen.android.factory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/**
 * The column container's pager: the column row (tabs and sort logo) over one page per column, each a
 * ModMixListStyle1Fragment listing that column, and the sort panel that the sort logo opens and closes.
 * Closing it saves the order under the module's sign and hands it to the tab listener.
 */
public class ModListContainerStyle1PagerView extends FrameLayout {
    private final Map<String, String> module_data;
    private final FragmentManager fm;
    private final FinalDb fdb;
    private final ViewPager viewPager;
    private final View tabBar;
    private final View sortLayout;
    private final View sortTop;
    private final CompColumnBarBaseOfTabLayout columnBar;
    private final TabSortBaseViewNew sortView;
    private ArrayList<TagBean> tagList = new ArrayList<>();
    private ArrayList<TagBean> netList = new ArrayList<>();
    private TabSortBaseViewNew.ITabSort listener;
    private int index;

    public ModListContainerStyle1PagerView(Context context, Map<String, String> module_data, HogeActionBar actionBar, FragmentManager fm, FinalDb fdb) {
        super(context);
        this.module_data = module_data;
        this.fm = fm;
        this.fdb = fdb;
        LayoutInflater.from(context).inflate(R.layout.list_container_pager, this, true);
        viewPager = (ViewPager) findViewById(R.id.container_pager);
        tabBar = findViewById(R.id.container_tab_bar);
        sortLayout = findViewById(R.id.tab_sort_layout);
        sortTop = findViewById(R.id.tab_sort_top_layout);
        columnBar = new CompColumnBarBaseOfTabLayout(context, module_data, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumnSort();
            }
        });
        ((ViewGroup) tabBar).addView(columnBar);
        sortView = new TabSortBaseViewNew(context);
        ((ViewGroup) findViewById(R.id.tab_sort_list)).addView(sortView);
        columnBar.getTabs().setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                columnBar.getTabs().updatePosition(position, true);
            }
        });
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    /** The tab to show once the tabs are shown. */
    public void setDynamicChangeTabIndex(int index) {
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return columnBar;
    }

    /** The columns in the server's order. */
    public void setNetList(ArrayList<TagBean> netList) {
        this.netList = netList;
    }

    public void setTabList(ArrayList<TagBean> tagList) {
        this.tagList = tagList;
    }

    public void enableTabBar(boolean enable) {
        tabBar.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Shows one page per column, at the index set. A page is kept by its column's id, so a column
     * keeps its loaded page when the tabs are reordered.
     */
    public void show(boolean isChangedTab, boolean justAddData) {
        final ArrayList<TagBean> tags = new ArrayList<>(tagList);
        ArrayList<TabData> titles = new ArrayList<>();
        for (TagBean tag : tags) {
            titles.add(new TabData(tag.getName(), tag));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return new ModMixListStyle1Fragment(module_data, tags.get(position));
            }

            @Override
            public long getItemId(int position) {
                return String.valueOf(tags.get(position).getId()).hashCode();
            }

            @Override
            public int getCount() {
                return tags.size();
            }
        });
        columnBar.getTabs().setTagsList(titles).showColumnBar();
        columnBar.getTabs().setCurrentIndex(Math.min(index, Math.max(tags.size() - 1, 0)));
    }

    public void setCurrentIndex(int index) {
        columnBar.getTabs().setCurrentIndex(index);
    }

    /** The pages are fragments, paused with their parent; the pager itself holds nothing to pause. */
    public void onPause() {
    }

    private void openColumnSort() {
        if (sortLayout.getVisibility() == VISIBLE) {
            sortView.setTabSortVisibility(false, index, listener, sortTop, sortLayout, columnBar.getSortLogo());
        } else {
            sortView.setTagList(tagList, netList, fdb, module_data.get("sign"));
            sortView.setTabSortVisibility(true, index, listener, sortTop, sortLayout, columnBar.getSortLogo());
        }
    }
}
