/*
 * Declares what a module screen can ask of its list pager: wiring in the load listener, the view
 * mapping with its FinalDb store and the tabs, showing data, header display, reset and teardown,
 * and which page and list are current.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * A module's pager of list pages, one page per column tab.
 */
public interface BaseDataList {
    void setDataLoadListener(DataLoadListener dataLoadListener);

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setTabs(ArrayList<TabData> tabs);

    void show(boolean isLocal);

    View getView();

    void setShowHeader(boolean isShowHeader);

    void reinit();

    void destory();

    boolean isNonLeftView();

    View getCurrentListViewLayout();

    int getPosition();

    void setListAdapterType(int type);
}
