package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A list page: its adapter, its headers (slider, new-message tip, card, marquee) and its loading
 * states.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void setAdapter(DataListAdapter adapter);

    void setListLoadCall(DataLoadListener listener);

    /** Ends a load: the list, or the empty view when the adapter holds nothing. */
    void showData(boolean isNetData);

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
