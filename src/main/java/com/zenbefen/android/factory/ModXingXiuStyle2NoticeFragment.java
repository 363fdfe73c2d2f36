/*
 * Shows a vertical list of scheduled live notices loaded page by page, with pull to refresh and
 * pull to load more. The first page is requested from initData as a refresh. Later requests come
 * from the list through onLoadMore, which sends the current pageNumber and, on a non-empty
 * success, appends the page and advances the number. Load more stays enabled only while pages come
 * back full.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.LiveNoticeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.xxutil.XXApiUtil;

import java.util.ArrayList;

/**
 * 直播预约的Fragment;
 */

public class ModXingXiuStyle2NoticeFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerViewLayout;
    private LiveNoticeAdapter livingBespeakRVAdapter;
    /**
     * Only the most recently parsed page; each page reaches the adapter through appendData.
     */
    private ArrayList<XXNoticesBean> noticesBeanList;
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Page to request next, starting at 1. A refresh resets it to 1, and only a non-empty page
     * advances it.
     */
    private int pageNumber = 1;

    public static Fragment newInstance() {
        return new ModXingXiuStyle2NoticeFragment();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        mContentView = inflater.inflate(R.layout.mod_xx_fragment_live_notice, null);
        initView();
        initData();
        initListener();
        return mContentView;
    }

    protected void initView() {
        mRecyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.rv_livingBespeak);
    }

    protected void initData() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewLayout.setLayoutManager(manager);
        noticesBeanList = new ArrayList<>();
        livingBespeakRVAdapter = new LiveNoticeAdapter(getContext());

        mRecyclerViewLayout.setPullLoadEnable(true);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        //给recycleview添加adapter
        mRecyclerViewLayout.setAdapter(livingBespeakRVAdapter);
        // Starts the first page load. initListener runs after this and registers the same method
        // for the list's later pull requests.
        onLoadMore(mRecyclerViewLayout, true);
    }

    protected void initListener() {
        mRecyclerViewLayout.setListLoadCall(this);
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        if (isRefresh) {
            pageNumber = 1;
        }
        XXApiUtil.getInstance(mContext).getMainNoticeData(pageNumber, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                // After an error, load more is turned off and stays off until a later successful
                // request returns a full page.
                mRecyclerViewLayout.setPullLoadEnable(false);
                mRecyclerViewLayout.showData(true);
            }

            @Override
            public void onSuccess(String results) {
                noticesBeanList = JsonUtil.getJsonList(results, XXNoticesBean.class);

                if (null != noticesBeanList && noticesBeanList.size() > 0) {

                    // Only a refresh drops the old items; a load-more page is appended after them.
                    if (isRefresh) {
                        livingBespeakRVAdapter.clearData();
                    }

                    livingBespeakRVAdapter.appendData(noticesBeanList);
                    mRecyclerViewLayout.showData(true);
                    // Load more stays on only when the page held at least DEFAULT_PAGE_SIZE items.
                    // For example, after page 1, 20 items keeps it on and the next request asks
                    // for page 2, while 13 items turns it off.
                    mRecyclerViewLayout.setPullLoadEnable(noticesBeanList.size() >= DEFAULT_PAGE_SIZE);
                    pageNumber++;

                } else {
                    // An empty page after a refresh clears the list; after a load more, it keeps
                    // the items already shown.
                    if (isRefresh) {
                        livingBespeakRVAdapter.clearData();
                    }

                    mRecyclerViewLayout.setPullLoadEnable(false);
                    mRecyclerViewLayout.showData(true);
                }
            }
        });
    }
}
