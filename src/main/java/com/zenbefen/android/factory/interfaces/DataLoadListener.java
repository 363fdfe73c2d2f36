package com.zenbefen.android.factory.interfaces;

/**
 * Loads a page of a list: the first page (and a refresh) with isRefresh true, the next page with
 * isRefresh false.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
