/*
 * Shows a home feed of two sections in one list: live items first, then playback items, each kept
 * apart in the adapter by its item type. A load fetches the live list and then requests the
 * playback list, and each request's success fills its own section. A failed live request still
 * goes on to the playback request. The list is built in code rather than inflated, and every
 * resume and every load request from the list refetches both sections.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.XXHomeLivingAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.XXContentBean;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.xxutil.XXApiUtil;

import java.util.ArrayList;

/**
 * 直播推荐的Fragment;
 */

public class ModXingXiuStyle2LivingFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerViewLayout;
    private XXHomeLivingAdapter mAdapter;
    /**
     * Last live list that parsed successfully, read by initRecommendData to decide on the
     * recommend header. It stays null until the first success and keeps its old value when a later
     * live request fails.
     */
    private ArrayList<XXContentBean> livingList;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        initView();
        // The layout made in initView is itself the fragment's root view.
        return mRecyclerViewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches both sections on every resume, so returning to the fragment reloads its data.
        onLoadMore(mRecyclerViewLayout,true);
    }

    private void initView() {
        mRecyclerViewLayout = new RecyclerViewLayout(mContext);
        mRecyclerViewLayout.setBackgroundColor(mContext.getResources().getColor(R.color.background));
        mRecyclerViewLayout.setListLoadCall(this);
        mAdapter = new XXHomeLivingAdapter(mContext,sign);
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载直播的数据
     * @param isrefresh
     */
    private void loadLivingData(final boolean isrefresh) {
        XXApiUtil.getInstance(mContext).getMainLivingData(new ResultCallback<String>() {
            @Override
            public void onSuccess(String results) {
                ArrayList<XXContentBean> contentBeanList = JsonUtil.getJsonList(results, XXContentBean.class);
                mRecyclerViewLayout.showSuccess();
                livingList = contentBeanList;
                // livingList is assigned before this call, so the header check in
                // initRecommendData sees this reply's live list.
                loadRecommendData(isrefresh);
                initLivingData(contentBeanList,isrefresh);
            }

            @Override
            public void onError(String message) {
                // A failed live request leaves the live section as it was and still loads the
                // playback section.
                loadRecommendData(isrefresh);
            }
        });
    }

    // 200：直播条目类型
    private void initLivingData(ArrayList<XXContentBean> list, boolean isRefresh) {
        mRecyclerViewLayout.stopRefresh();
        if (isRefresh) {
            mAdapter.clearData(XXHomeLivingAdapter.TYPE_LIVING);
        }
        // An empty or null reply leaves the live section empty after a refresh, since the clear
        // above has already run.
        if (list == null || list.size() == 0)
            return;
        mAdapter.appendData(list, XXHomeLivingAdapter.TYPE_LIVING);
    }

    private void loadRecommendData(final boolean isrefresh) {
        XXApiUtil.getInstance(mContext).getMainPlaybackData(new ResultCallback<String>() {
            @Override
            public void onSuccess(String results) {
                ArrayList<XXContentBean> contentBeanList = JsonUtil.getJsonList(results, XXContentBean.class);
                mRecyclerViewLayout.showSuccess();
                initRecommendData(contentBeanList,isrefresh);
            }

            @Override
            public void onError(String message) {
                // Only the refresh indicator is stopped; the recommend section keeps its current
                // items.
                mRecyclerViewLayout.stopRefresh();
            }
        });
    }

    // 201：推荐条目类型，199：推荐头部类型
    private void initRecommendData(ArrayList<XXContentBean> list, boolean isRefresh) {
        mRecyclerViewLayout.stopRefresh();
        if (isRefresh) {
            mAdapter.clearData(XXHomeLivingAdapter.TYPE_RECOMMEND);
            // The recommend header is added only when live items exist. For example, 0 live items
            // and 5 playback items gives the 5 items with no header above them.
            if (livingList != null && livingList.size() > 0) {
                mAdapter.appendHeaderData(XXHomeLivingAdapter.TYPE_HEADER);
            }
        }
        if (list == null || list.size() == 0)
            return;
        mAdapter.appendData(list, XXHomeLivingAdapter.TYPE_RECOMMEND);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // There is no page number: both requests answer the full lists, so load-more refetches
        // and replaces both sections as a refresh does.
        loadLivingData(true);
    }
}
