/*
 * Shows a pager of list pages, one per tab, each a ListViewLayout backed by a VodTypeFiveAdapter,
 * under an optional column tab bar placed below the action bar. The owner calls setTabs and
 * setDataLoadListener before show. show builds or reuses one page per tab and hands the pages to
 * the pager and the tabs to the column bar. Selecting a page triggers that page's first load after
 * a short delay. When columns are hidden, show swaps in a single placeholder tab so that one page
 * still appears.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.VodTypeFiveAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class VodTypeFiveDataList extends SimplePagerView implements
        BaseDataList {
    /**
     * Passed to each page that show creates, so it must be set before show for new pages to
     * receive it.
     */
    private DataLoadListener dataLoadListener;
    /**
     * Set by setTabs; when columns are hidden, show replaces it with a one-entry placeholder list.
     */
    private ArrayList<TabData> tabs;

    public VodTypeFiveDataList(Context mContext, Map<String, String> module_data, HogeActionBar actionBar, boolean isShowColumn) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.isShowColumn = isShowColumn;
        // With columns shown, lists start 45 dip plus the action bar height from the top, which
        // leaves room for the tab strip.
        if (isShowColumn) {
            listTopMargin = Util.toDip(45) + actionBar.getActionBarHeight();
        }
        // The tab layout is always pushed down by the action bar height, whether or not columns
        // are shown.
        RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lpTab.topMargin = actionBar.getActionBarHeight();
        tabLayout.setLayoutParams(lpTab);
    }

    public VodTypeFiveDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void setMapping(ViewDataMapping vdm, FinalDb fdb) {

    }

    public void setHeaderPagerSize(int size) {

    }

    @Override
    public void show(boolean isLocal) {
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        // Pages at indices already present in views are reused, and only missing indices get a new
        // ListViewLayout. Old pages beyond tabs.size() are left out of the new list.
        List<View> newViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView = null;
            if (i >= views.size()) {
                // The bottom margin starts at 20. Under the tabbed main UI it adds the menu height
                // in dip, read from attrs/menuActualHeight with attrs/menuHeight (or 0) as the
                // default; a height of 50 gives 20 + toDip(50).
                int bottom = 20;
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    int height = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
                    bottom += Util.toDip(height);
                }
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottom);
                listView.setListLoadCall(dataLoadListener);
                listView.setAdapter(new VodTypeFiveAdapter(getContext(), module_data));
                listView.setEmptyImage(R.drawable.favor_nodata_2x);
                // Pull-to-load-more is turned off for every newly created page.
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }

            // Index, local flag and tab are reset on every show, for reused pages as well as new
            // ones.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);
        getCompColumnBarBase().setTagsList(tabs);
        tabLayout.setVisibility(isShowColumn ? View.VISIBLE : View.GONE);

        // The column bar's page selection is routed back into onPageSelected, so tapping a tab
        // loads its page.
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagsList(tabs).showColumnBar();
            mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    VodTypeFiveDataList.this.onPageSelected(position);
                }
            });
        }
    }


    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setShowHeader(boolean show) {

    }

    @Override
    public void onPageSelected(int position) {
        // After the base class handles the selection, the page at that position runs firstLoad 300
        // ms later on the handler; position must index into views.
        super.onPageSelected(position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewLayout listView = (ListViewLayout) views.get(position);
                listView.firstLoad();
            }
        }, 300);
    }

    @Override
    public boolean isNonLeftView() {
        // True only when the column bar sits on its first tab.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }
}
