package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.DataConvertUtil;

/**
 * A list with a refresh indicator above its rows and a "load more" entry below them. Pulling the list
 * down at its top opens the indicator; let go past its full height, it refreshes. The next page is asked
 * for when the entry is tapped or the list comes to rest at its end, while loading more is enabled and no
 * page is on its way.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int refreshHeight;
    private OnScrollListener mScrollListener;
    private Runnable mLoadMoreCall;
    private Runnable mRefreshCall;
    private boolean mPullLoadEnable;
    private boolean mPullLoading;
    private boolean mRefreshing;
    private long mRefreshTime;
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        refreshHeight = Math.round(48 * getResources().getDisplayMetrics().density);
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
        wrapper.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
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

    public void setRefreshCall(Runnable call) {
        mRefreshCall = call;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Adds a fixed header under the refresh indicator. */
    public void setExtraHeaderView(View view, int height) {
        view.setMinimumHeight(height);
        addHeaderView(view);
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
        mRefreshing = false;
        mFooterView.setText(R.string.xlistview_footer_more);
        mHeaderView.setVisibility(View.GONE);
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mPullLoading || mRefreshing || mLoadMoreCall == null) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(R.string.xlistview_footer_loading);
        mLoadMoreCall.run();
    }

    /** The indicator pulled open to height: a hint to pull on, or to let go once it is fully open. */
    private void pull(int height) {
        mHeaderView.getLayoutParams().height = Math.max(height, 0);
        mHeaderView.setText(height >= refreshHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        mHeaderView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        mHeaderView.requestLayout();
    }

    /** Notes where a touch began, also when it began on a header that takes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pulled = mHeaderView.getVisibility() == View.VISIBLE ? mHeaderView.getLayoutParams().height : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!mRefreshing && !mPullLoading && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
                    pull((int) (pulled + dy / 1.8f));
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!mRefreshing && !mPullLoading && pulled > 0) {
                    if (pulled >= refreshHeight && mRefreshCall != null) {
                        mRefreshing = true;
                        showRefresh(refreshHeight);
                        mRefreshCall.run();
                    } else {
                        pull(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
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
