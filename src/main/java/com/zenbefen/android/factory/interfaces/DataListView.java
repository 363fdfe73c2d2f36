package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list that loads its rows page by page through a {@link DataLoadListener}.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    /** Shows the refresh indicator at the given height in px while a first page loads. */
    void showRefreshProgress(int height);

    void setRefreshTime(long time);

    void updateRefreshTime();

    /** Leaves the loading state and shows the rows; {@code true} once the network answered. */
    void showData(boolean isNet);

    void showFailure();

    void setPullLoadEnable(boolean enable);
}
