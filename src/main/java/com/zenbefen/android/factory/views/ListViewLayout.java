/*
 * Stacks an XListView, a centred empty view and two full-size state cards (loading and failure) in
 * one FrameLayout, with later children drawing over the list. All loading goes through the
 * DataLoadListener with a flag: true asks for the first page (firstLoad, pull-to-refresh, a
 * failure tap, a sub-column tap) and false for the next page. The listener answers through
 * showData or showFailure, which hide the loading card and pick the empty or failure view from the
 * adapter and the first header. Every header view is wrapped in its own FrameLayout, so
 * removeHeader finds the list header through the view's parent.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A paged list with its loading, empty and failure states. Its {@link DataLoadListener} fills the
 * adapter and calls {@link #showData} or {@link #showFailure}. Pulling the list down asks the listener
 * for the first page again, loading more for the next page; a tap on the failure state asks for the
 * first page again. The empty and failure states cover the list only while it shows nothing. Headers
 * (slider, new-message tip, card, marquee) are kept in wrappers, so that a hidden one takes no room.
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    /**
     * Protected so subclasses can reach the list directly.
     */
    protected final XListView mListView;
    private final TextView mRequestLayout;
    private final TextView mFailureLayout;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private DataListAdapter mAdapter;
    private DataLoadListener mLoadListener;
    private View headerView, secondHeaderView, cardView, marqueeView;
    private TabData tabData;
    private boolean loaded;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * The margins apply only to the list; the state cards added later still fill the whole layout.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        mListView = new XListView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        addView(mListView, lp);
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(context);
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setText(R.string.list_empty);
        emptyLayout.addView(emptyText);
        // The empty view starts hidden, and only showData shows it.
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the list and the empty view, so each card draws on top of them; the loading
        // card starts visible until showData or showFailure hides it.
        mRequestLayout = addState(R.string.list_loading);
        mFailureLayout = addState(R.string.list_failure);
        mFailureLayout.setVisibility(View.GONE);
        // Reaching the end of the list asks for the next page (false).
        mListView.setLoadMoreCall(new Runnable() {
            @Override
            public void run() {
                if (mLoadListener != null) {
                    mLoadListener.onLoadMore(ListViewLayout.this, false);
                }
            }
        });
        // Pulling down asks for the first page again (true).
        mListView.setRefreshCall(new Runnable() {
            @Override
            public void run() {
                if (mLoadListener != null) {
                    mLoadListener.onLoadMore(ListViewLayout.this, true);
                }
            }
        });
        mFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure card is swapped for the loading card before the retry, so progress
                // shows until the listener answers.
                mFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                if (mLoadListener != null) {
                    mLoadListener.onLoadMore(ListViewLayout.this, true);
                }
            }
        });
    }

    private TextView addState(int textId) {
        TextView state = new TextView(getContext());
        state.setText(textId);
        state.setGravity(Gravity.CENTER);
        // The white background hides the list beneath the card.
        state.setBackgroundColor(Color.WHITE);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return state;
    }

    @Override
    public void setListLoadCall(DataLoadListener listener) {
        mLoadListener = listener;
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        mAdapter = adapter;
        // The adapter gets a back reference to this layout before the list starts using it.
        adapter.setListView(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public XListView getListView() {
        return mListView;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public View getmFailureLayout() {
        return mFailureLayout;
    }

    /** Loads the first page, once, in the loading state. */
    @Override
    public void firstLoad() {
        // loaded guards against repeat calls, such as when a page is shown again; if no listener
        // is set yet, loaded stays false, so a later call can still load.
        if (!loaded && mLoadListener != null) {
            loaded = true;
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void showRefreshProgress(int height) {
        mListView.showRefresh(height);
    }

    @Override
    public void setRefreshTime(long time) {
        mListView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Stamps the current wall-clock time as the last refresh.
        mListView.setRefreshTime(System.currentTimeMillis());
    }

    private boolean showsNothing() {
        // True when there is no visible first header and the adapter is absent or empty; the
        // second, card and marquee headers are not counted. For example, an empty adapter under a
        // visible slider counts as showing something.
        return (headerView == null || headerView.getVisibility() != VISIBLE) && (mAdapter == null || mAdapter.isEmpty());
    }

    @Override
    public void showData(boolean isNet) {
        if (isNet) {
            // Only network results end the pull or load-more animation; data shown from a cache
            // leaves it running until the network answers.
            mListView.stopLoad();
        }
        mRequestLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(showsNothing() ? VISIBLE : GONE);
    }

    @Override
    public void showFailure() {
        mListView.stopLoad();
        mRequestLayout.setVisibility(View.GONE);
        // A failure with rows already shown keeps them and shows no failure card; only an empty
        // list gets the card, which replaces the empty view.
        if (showsNothing()) {
            emptyLayout.setVisibility(GONE);
            mFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    @Override
    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    @Override
    public View getView() {
        return this;
    }

    /** A list has one column; the waterfall page lays out more. */
    @Override
    public void setColumnCount(int count) {
    }

    /** The page reads no module setting of its own. */
    @Override
    public void setModule_data(Map<String, String> module_data) {
    }

    /** Pages always load from the server. */
    @Override
    public void setLocal(boolean isLocal) {
    }

    @Override
    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    /** The column this page lists. */
    public TabData getTabData() {
        return tabData;
    }

    private void addHeader(View view) {
        FrameLayout box = new FrameLayout(getContext());
        // The wrapper becomes the view's parent, and removeHeader relies on that to remove the
        // right header.
        box.addView(view);
        mListView.addHeaderView(box);
    }

    private void removeHeader(View view) {
        if (view != null) {
            // Removes the wrapper that addHeader put around the view; a null view does nothing.
            mListView.removeHeaderView((View) view.getParent());
        }
    }

    @Override
    public void setHeaderView(View view) {
        // A null header is recorded as none, which showsNothing treats as having no header.
        if (view != null) {
            addHeader(view);
        }
        headerView = view;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void setSecondHeaderView(View view) {
        addHeader(view);
        // The stored view is what removeSecondHeaderView later uses to find the wrapper.
        secondHeaderView = view;
    }

    @Override
    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    @Override
    public void removeSecondHeaderView() {
        removeHeader(secondHeaderView);
        secondHeaderView = null;
    }

    /** Whether news arrived since the last look; nothing here tracks that. */
    @Override
    public boolean getNewMsg() {
        return false;
    }

    @Override
    public void setCardHeaderView(View view, boolean show) {
        if (view != null) {
            // Visibility is set on the card itself, not on its wrapper, so callers can show or
            // hide it later through getCardView.
            view.setVisibility(show ? VISIBLE : GONE);
            addHeader(view);
        }
        cardView = view;
    }

    @Override
    public View getCardView() {
        return cardView;
    }

    public void removeCardHeaderView() {
        removeHeader(cardView);
        cardView = null;
    }

    public void setMarQHeaderView(View view, boolean show) {
        // The view must be non-null here; its visibility can later be toggled through
        // getMarqueeView.
        view.setVisibility(show ? VISIBLE : GONE);
        addHeader(view);
        marqueeView = view;
    }

    @Override
    public View getMarqueeView() {
        return marqueeView;
    }

    @Override
    public void setColumnHeaderView(View view, HogeActionBar actionBar, String moduleName, int tagCount, String firstTabTitle) {
        addHeader(view);
    }

    /** A row of second-level columns over the list; tapping one lists that column. */
    @Override
    public void setSubTagDates(List<TabData> tags, int topMargin, int bottomMargin) {
        // One row of tappable titles inside a horizontal scroller, so a long set of sub-columns
        // scrolls sideways.
        LinearLayout row = new LinearLayout(getContext());
        for (final TabData tag : tags) {
            TextView text = new TextView(getContext());
            text.setText(tag.getTitle());
            text.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From this tap on, getTabData returns the tapped column, and the first page
                    // is requested again.
                    tabData = tag;
                    mLoadListener.onLoadMore(ListViewLayout.this, true);
                }
            });
            row.addView(text);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeader(scroll);
    }
}
