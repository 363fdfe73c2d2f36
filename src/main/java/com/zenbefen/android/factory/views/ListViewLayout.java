package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * A list page: an XListView between the given top and bottom margins, with a progress view while
 * the first page loads, an empty view when nothing came and a failure view that retries when
 * tapped. Its pages are loaded through the DataLoadListener; headers are kept in wrappers so that a
 * hidden header takes no room.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {
    protected final XListView mListView;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final ProgressBar mRequestLayout;
    private final TextView mFailureLayout;
    private DataListAdapter adapter;
    private DataLoadListener loadListener;
    private View headerView, secondHeaderView, cardView, marqueeView;
    private TabData tabData;
    private boolean loaded;

    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        mListView = new XListView(context);
        mListView.setXListViewListener(this);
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
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRequestLayout = new ProgressBar(context);
        mRequestLayout.setVisibility(GONE);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailureLayout = new TextView(context);
        mFailureLayout.setText(R.string.list_failure);
        mFailureLayout.setVisibility(GONE);
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFailureLayout.setVisibility(GONE);
                mRequestLayout.setVisibility(VISIBLE);
                onRefresh();
            }
        });
        addView(mFailureLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public XListView getListView() {
        return mListView;
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        adapter.setListView(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListLoadCall(DataLoadListener listener) {
        this.loadListener = listener;
    }

    /** Loads the first page, once, showing the progress view meanwhile. */
    @Override
    public void firstLoad() {
        if (!loaded && loadListener != null) {
            loaded = true;
            mRequestLayout.setVisibility(VISIBLE);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadListener.onLoadMore(this, true);
    }

    @Override
    public void onLoadMore() {
        loadListener.onLoadMore(this, false);
    }

    @Override
    public void showData(boolean isNetData) {
        mRequestLayout.setVisibility(GONE);
        mFailureLayout.setVisibility(GONE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        emptyLayout.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    public void showFailure() {
        mRequestLayout.setVisibility(GONE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (adapter == null || adapter.isEmpty()) {
            emptyLayout.setVisibility(GONE);
            mFailureLayout.setVisibility(VISIBLE);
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
        box.addView(view);
        mListView.addHeaderView(box);
    }

    private void removeHeader(View view) {
        if (view != null) {
            mListView.removeHeaderView((View) view.getParent());
        }
    }

    @Override
    public void setHeaderView(View view) {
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
        LinearLayout row = new LinearLayout(getContext());
        for (final TabData tag : tags) {
            TextView text = new TextView(getContext());
            text.setText(tag.getTitle());
            text.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabData = tag;
                    onRefresh();
                }
            });
            row.addView(text);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeader(scroll);
    }
}
