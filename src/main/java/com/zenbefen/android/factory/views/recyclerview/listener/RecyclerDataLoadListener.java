package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a list's data: from the start on a refresh, else the next page.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
