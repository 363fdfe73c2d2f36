/*
 * Shows recommended anchors in a two-column grid with a header row above it, and an empty-state
 * view in place of the items when the server returns none. getContentView inflates the layout and
 * then runs initView, initData and initListener in that order. initView must come first because
 * the request callback writes to the recycler layout, adapter, header and empty view that it
 * creates. Each load, whether the first one or one asked for by the list, fetches the whole list
 * again and replaces what the adapter shows.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.OrderHostAdaper;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.RecyclerViewItemSpaces;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.xxutil.XXApiUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 推荐主播的Fragment
 */

public class ModXingXiuStyle2HostFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerViewLayout;
    private LinearLayout view_orderhost_empty;
    /**
     * Holds only the list parsed by the last successful request; the adapter is refilled from it
     * on each success.
     */
    private ArrayList<XXUserBean> mUserBeanList;
    private OrderHostAdaper mHostAdapter;
    private GridLayoutManager glm;
    private View mHeaderView;

    public static Fragment newInstance() {
        return new ModXingXiuStyle2HostFragment();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setVisibility(View.GONE);
        // mContentView must be set before initView runs, because initView looks up its child views
        // through it.
        mContentView = inflater.inflate(R.layout.mod_xx_fragment_orderhost, null);
        initView();
        initData();
        initListener();
        return mContentView;
    }

    protected void initView() {
        //初始化头部;
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.mod_xx_anchor_list_header,null);

        view_orderhost_empty = (LinearLayout) mContentView.findViewById(R.id.view_orderhost_empty);
        mRecyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_view);

        glm = new GridLayoutManager(getContext(),2);

        // Item spacing of 10dp, converted to pixels for the screen density.
        recyclerViewItemSpacesTwo = new RecyclerViewItemSpaces(Util.dip2px(10));
        mRecyclerViewLayout.setDivider(recyclerViewItemSpacesTwo);

        mRecyclerViewLayout.getRecyclerview().setLayoutManager(glm);
        // Routes the list's pull and load requests back to onLoadMore of this fragment.
        mRecyclerViewLayout.setListLoadCall(this);
        mUserBeanList = new ArrayList<>();
        mHostAdapter = new OrderHostAdaper(getContext(), sign);

        //添加头部
        mRecyclerViewLayout.setHeaderView(mHeaderView);
        //给recycleview添加adapter
        mRecyclerViewLayout.setAdapter(mHostAdapter);
    }

    /**
     * The null initializer runs when the fragment is constructed, before getContentView. So it
     * does not undo the value initView assigns, even though it is declared below that method.
     */
    private RecyclerViewItemSpaces recyclerViewItemSpacesTwo = null;

    protected void initData() {
        requestUserData();
    }

    protected void initListener() {

    }

    //请求推荐主播的数据;
    private void requestUserData() {
        XXApiUtil.getInstance(mContext).getRecommendAnchors(new ResultCallback<String>() {
            @Override
            public void onSuccess(String results) {
                mUserBeanList = JsonUtil.getJsonList(results, XXUserBean.class);
                //隐藏下拉刷新
                mRecyclerViewLayout.stopRefresh();
                // A non-empty reply replaces all items and shows the header. An empty one clears
                // the items, hides the header and shows the empty view instead, so a successful
                // load never leaves the header and the empty view shown together.
                if (mUserBeanList.size() > 0) {
                    mRecyclerViewLayout.showSuccess();
                    view_orderhost_empty.setVisibility(View.GONE);
                    mHostAdapter.clearData();
                    mHostAdapter.appendData(mUserBeanList);
                    Util.setVisibility(mHeaderView,View.VISIBLE);
                } else {
                    Util.setVisibility(mHeaderView,View.GONE);
                    mHostAdapter.clearData();
                    view_orderhost_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                // The refresh indicator stops and a toast is shown. The list and header keep what
                // the last successful load put there.
                mRecyclerViewLayout.stopRefresh();
                ToastUtil.showToast(mContext, ResourceUtils.getString(mContext, R.string.xx_order_host_error));
            }
        });
    }

    /**
     * isRefresh is not read: loading more and refreshing both refetch the full list, because the
     * request takes no page argument.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        requestUserData();
    }
}
