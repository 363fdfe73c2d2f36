package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * A paged list with its loading and failure states. It starts loading; its
 * {@link DataLoadListener} fills the adapter and calls {@link #showData} or {@link #showFailure}.
 * Loading more asks the listener for the next page; a tap on the failure state asks for the first
 * page again.
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private final XListView mListView;
    private final TextView mRequestLayout;
    private final TextView mFailureLayout;
    private DataListAdapter mAdapter;
    private DataLoadListener mLoadListener;
    private boolean hasHeader;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new XListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRequestLayout = addState(R.string.list_loading);
        mFailureLayout = addState(R.string.list_failure);
        mFailureLayout.setVisibility(View.GONE);
        mListView.setLoadMoreCall(new Runnable() {
            @Override
            public void run() {
                if (mLoadListener != null) {
                    mLoadListener.onLoadMore(ListViewLayout.this, false);
                }
            }
        });
        mFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        state.setBackgroundColor(Color.WHITE);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return state;
    }

    public void setListLoadCall(DataLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    public XListView getListView() {
        return mListView;
    }

    public void setHeaderView(View header) {
        mListView.addHeaderView(header);
        hasHeader = true;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public View getmFailureLayout() {
        return mFailureLayout;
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
        mListView.setRefreshTime(System.currentTimeMillis());
    }

    @Override
    public void showData(boolean isNet) {
        if (isNet) {
            mListView.stopLoad();
        }
        mRequestLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.GONE);
    }

    /** The failure state covers the list only while it has nothing to show. */
    @Override
    public void showFailure() {
        mListView.stopLoad();
        mRequestLayout.setVisibility(View.GONE);
        if (!hasHeader && (mAdapter == null || mAdapter.isEmpty())) {
            mFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }
}
