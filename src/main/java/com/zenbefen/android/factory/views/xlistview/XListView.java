package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * A ListView with pull-down-to-refresh (a header that grows with the pull and refreshes when let go
 * past its full height) and load-more (a footer that loads when tapped or when a scroll comes to
 * rest at the end of the list).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerText;
    private final TextView footerText;
    private final int refreshHeight = Util.toDip(50);
    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    private boolean pullLoadEnable = true;
    private boolean refreshing, loading;
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        headerText = newText(context, 0);
        addHeaderView(wrap(headerText), null, false);
        footerText = newText(context, refreshHeight);
        footerText.setText(R.string.xlistview_footer_hint_normal);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(wrap(footerText), null, false);
        super.setOnScrollListener(this);
    }

    private static TextView newText(Context context, int height) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return text;
    }

    private static View wrap(View view) {
        LinearLayout box = new LinearLayout(view.getContext());
        box.addView(view);
        return box;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Adds a fixed header under the refresh header. */
    public void setExtraHeaderView(View view, int height) {
        view.setMinimumHeight(height);
        addHeaderView(view);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && !refreshing && listener != null) {
            loading = true;
            footerText.setText(R.string.xlistview_footer_loading);
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = Math.max(height, 0);
        headerText.setLayoutParams(lp);
        headerText.setVisibility(height > 0 ? VISIBLE : GONE);
        headerText.setText(refreshing ? R.string.xlistview_header_loading
                : height >= refreshHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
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
        int pulled = headerText.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
                    setHeaderHeight((int) (pulled + dy / 1.8f));
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && pulled > 0) {
                    if (pulled >= refreshHeight && listener != null && !loading) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
