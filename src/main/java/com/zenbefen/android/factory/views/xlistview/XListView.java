package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.DataConvertUtil;

/**
 * A list with a refresh indicator above its rows and a "load more" entry below them. The next page
 * is asked for when the entry is tapped or the list comes to rest at its end, while loading more is
 * enabled and no page is on its way.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private OnScrollListener mScrollListener;
    private Runnable mLoadMoreCall;
    private boolean mPullLoadEnable;
    private boolean mPullLoading;
    private long mRefreshTime;

    public XListView(Context context) {
        super(context);
        mHeaderView = addBar(true);
        mFooterView = addBar(false);
        mFooterView.setText(R.string.xlistview_footer_more);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    /** A hidden text row in a wrapper, so that the row takes no room while hidden. */
    private TextView addBar(boolean header) {
        LinearLayout wrapper = new LinearLayout(getContext());
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(View.GONE);
        wrapper.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * getResources().getDisplayMetrics().density)));
        if (header) {
            addHeaderView(wrapper, null, false);
        } else {
            addFooterView(wrapper, null, false);
        }
        return bar;
    }

    public void setLoadMoreCall(Runnable call) {
        mLoadMoreCall = call;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void showRefresh(int height) {
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.setText(mRefreshTime > 0 ? getContext().getString(R.string.xlistview_header_time,
                DataConvertUtil.timestampToString(mRefreshTime, "MM-dd HH:mm")) : getContext().getString(R.string.xlistview_header_refreshing));
        mHeaderView.setVisibility(View.VISIBLE);
    }

    public void setRefreshTime(long time) {
        mRefreshTime = time;
    }

    /** Ends refreshing and loading more. */
    public void stopLoad() {
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_more);
        mHeaderView.setVisibility(View.GONE);
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mPullLoading || mLoadMoreCall == null) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(R.string.xlistview_footer_loading);
        mLoadMoreCall.run();
    }

    /** Another listener is told of the scrolling too; the list keeps its own. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
