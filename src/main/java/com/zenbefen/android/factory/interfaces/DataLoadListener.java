package com.zenbefen.android.factory.interfaces;

/**
 * Asked by a list for a page of data: the first page on a refresh, the next one when the user
 * loads more.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
