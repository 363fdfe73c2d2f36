package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A list that loads its rows page by page through a {@link DataLoadListener}: its adapter, its headers
 * (slider, new-message tip, card, marquee) and its loading states.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void setAdapter(DataListAdapter adapter);

    void setListLoadCall(DataLoadListener listener);

    /** Shows the refresh indicator at the given height in px while a first page loads. */
    void showRefreshProgress(int height);

    void setRefreshTime(long time);

    void updateRefreshTime();

    /** Leaves the loading state and shows the rows (or the empty view); {@code true} once the network answered. */
    void showData(boolean isNet);

    void showFailure();

    void setPullLoadEnable(boolean enable);

    void firstLoad();

    View getView();

    XListView getListView();

    void setColumnCount(int count);

    void setModule_data(Map<String, String> module_data);

    void setLocal(boolean isLocal);

    void setTabData(TabData tabData);

    void setEmptyImage(int resId);

    void setHeaderView(View view);

    View getHeaderView();

    void setSecondHeaderView(View view);

    View getSecondHeaderView();

    void removeSecondHeaderView();

    boolean getNewMsg();

    void setCardHeaderView(View view, boolean show);

    View getCardView();

    View getMarqueeView();

    void setColumnHeaderView(View view, HogeActionBar actionBar, String moduleName, int tagCount, String firstTabTitle);

    void setSubTagDates(List<TabData> tags, int topMargin, int bottomMargin);
}
