/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside a vertical layout and turns two gestures
 * into calls to one loader: a pull down asks for a refresh, and a scroll that shows the adapter's
 * last item asks for the next page. The loading flag is set on each ask and cleared by stopRefresh
 * or showData, so scrolling does not ask again while an answer is due.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A list with an optional header above it, pull-to-refresh, and load-more when the last item comes
 * into view. Both ask the RecyclerDataLoadListener; the loader answers with stopRefresh / showData.
 */
public class RecyclerViewLayout extends LinearLayout implements RecyclerListener {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private RecyclerDataLoadListener loadListener;
    private boolean pullLoadEnable;
    /**
     * A refresh sets this flag too, so no page is asked for while a refresh runs.
     */
    private boolean loading;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // Load-more only works with a LinearLayoutManager or a subclass of it, so a different
        // manager passed to setLayoutManager turns load-more off.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Checked on every scroll step while the last item stays in view, so the loading
                // flag is what keeps this to one ask. Example: with 20 items and last visible
                // position 19, 19 == 20 - 1 asks for the next page. An empty list never asks.
                if (pullLoadEnable && !loading && manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    load(false);
                }
            }
        });
    }

    /**
     * With no loader set, a pull only stops the spinner and the loading flag stays false.
     */
    private void load(boolean isRefresh) {
        if (loadListener != null) {
            loading = true;
            loadListener.onLoadMore(this, isRefresh);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setDivider(RecyclerView.ItemDecoration divider) {
        recyclerView.addItemDecoration(divider);
    }

    public void setHeaderView(View header) {
        // Index 0 places the header above the refresh area, so it neither scrolls with the list
        // nor takes part in the pull; each call adds one more header on top.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /**
     * The loader must call this, or showData, after every answer; until it does, no further page
     * is asked for.
     */
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
        loading = false;
    }

    public void showData(boolean show) {
        stopRefresh();
        recyclerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showSuccess() {
        showData(true);
    }
}
