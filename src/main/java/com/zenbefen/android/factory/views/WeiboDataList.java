/*
 * A paged view that builds one WeiboListView page per tab and loads each page's list from the
 * local database. setTabs and setMapping must run before show, which reads the stored tabs and
 * database handle to build the pages. show also loads the first page and connects the column bar's
 * selection to onPageSelected. When a page is selected, its index goes into a static field on
 * ModWeiboStyle1Fragment, and that page loads from the database after a delay.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.ModWeiboStyle1Fragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class WeiboDataList extends SimplePagerView implements BaseDataList {
    public List<WeiboListView> weiboViews = new ArrayList<WeiboListView>();
    private FinalDb fdb;
    private ArrayList<TabData> tabs;

    public WeiboDataList(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
        this.actionBar = actionBar;
        // The tab bar sits 45dip down, below the action bar. When columns are shown, the lists
        // start a further 35dip lower (80dip in all), so they clear both bars.
        listTopMargin = Util.toDip(45);
        RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lpTab.topMargin = listTopMargin;
        tabLayout.setLayoutParams(lpTab);
        if (isShowColumn) {
            listTopMargin += Util.toDip(35);
        }
    }

    public WeiboDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
        this.fdb = fdb;
    }

    @Override
    public void show(boolean isLocal) {
        if (isShowColumn) {
            // The tab bar shows unless there are no tabs or there is exactly one tab titled "NO".
            // tabs.get(0) is only reached when the list is non-empty, because the isEmpty check
            // comes first.
            if (!(tabs.isEmpty() || (tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO"))))
                tabLayout.setVisibility(View.VISIBLE);
            else
                tabLayout.setVisibility(View.GONE);
        } else {
            // With columns off, one placeholder tab titled "NO" is made, so the loop below still
            // builds exactly one list page.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        weiboViews.clear();
        List<View> newViews = new ArrayList<>();
        for (int i = 0, l = tabs.size(); i < l; i++) {
            TabData bean = tabs.get(i);
            // Each tab's tag must be a TagBean. Its id is passed to the list page, which uses it
            // to choose the data for that page.
            String id = ((TagBean) bean.getTag()).getId();
            WeiboListView weiboListView = new WeiboListView(module_data, mContext, fdb, ModWeiboStyle1Fragment.listener, id, listTopMargin);
            weiboViews.add(weiboListView);
            newViews.add(weiboListView.getView());
        }
        WeiboListView weiboListView;
        // With no tabs, a page with id "1" is built and shown, but it is not added to weiboViews.
        if (weiboViews == null || weiboViews.size() == 0) {
            weiboListView = new WeiboListView(module_data, mContext, fdb, ModWeiboStyle1Fragment.listener, "1", listTopMargin);
            newViews.add(weiboListView.getView());
        } else {
            weiboListView = weiboViews.get(0);
        }
        // Only the first page loads now. The other pages load when they are selected.
        weiboListView.loadDataFromDB();
        if (newViews != null && newViews.size() > 0) {
            this.setViews(newViews);
        }
        // The column bar gets the same tabs, and its page selections go to onPageSelected, which
        // keeps the bar and the pager in step.
        mCompColumnBarBase.setTagsList(tabs).showColumnBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The runnable reads this static field after 300ms, not the position captured here. So
        // when pages are switched quickly, it loads the page selected last.
        ModWeiboStyle1Fragment.position = position;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                WeiboListView weiboListView = weiboViews.get(ModWeiboStyle1Fragment.position);
                weiboListView.loadDataFromDB();
            }
        }, 300);
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isNonLeftView() {
        // True only when the column bar is on its first page.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setListAdapterType(int adapterType) {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {

    }
}
