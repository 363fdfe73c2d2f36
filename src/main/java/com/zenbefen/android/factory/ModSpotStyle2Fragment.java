/*
 * Shows tag tabs, each holding a SpotStyle2AllFragment list. getContentView inflates the layout
 * only once, then reads the "id" and "isFromListContainer" arguments and starts the tag request.
 * getTagsFromNet caches a valid response under its URL; on error it falls back to the last cached
 * copy. setTabs fills typelist, or adds a single "全部" tag when no tags came back. initView then
 * builds a FragmentPagerView with one page per tag and selects the tab whose id matches the "id"
 * argument.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页tab 全部
 */
public class ModSpotStyle2Fragment extends BaseSimpleFragment {

    /**
     * Filled in initView with one TabData per entry of typelist, in the same order, and handed to
     * the column bar.
     */
    private ArrayList<TabData> titles = new ArrayList<>();

    private List<Fragment> views;
    private FragmentPagerView mPagerView;

    private FrameLayout page_layout;
    private RelativeLayout main_layout;

    /**
     * Cleared at the start of every getTagsFromNet call and refilled by setTabs when the response
     * or fallback arrives.
     */
    private ArrayList<TagBean> typelist=new ArrayList<>();

    /**
     * Compared with each tag id in getIndexPos to choose the starting tab.
     */
    private String selectedTagId;
    private int isFromListContainer;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Later calls reuse the cached view, so the arguments are read and the tag request is sent
        // only on the first call; getArguments must not be null then.
        if(mContentView == null){
            mContentView = mLayoutInflater.inflate(R.layout.spot2_root_home_layout, null);
            initBaseViews(mContentView);

            selectedTagId = getArguments().getString("id");
            isFromListContainer = getArguments().getInt("isFromListContainer");
            initTabLayout();
            getTagsFromNet();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // The cached view may still be attached to the container from an earlier call and would
        // throw when added again.
        if(parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void left2Right() {

    }

    /**
     * Shows the content area, then adds one SpotStyle2AllFragment with a null tag into
     * pager_layout. Committing while allowing state loss lets this run after the state has been
     * saved.
     */
    private void replaceFragment(){
        showContentView(false, main_layout);
        SpotStyle2AllFragment allFragment = new SpotStyle2AllFragment(module_data, null);
        Bundle extras = new Bundle();
        extras.putString("sign", sign);
        allFragment.setArguments(extras);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.pager_layout,allFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initTabLayout(){
        page_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
        main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);

        // Tapping the failure layout sends the tag request again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTagsFromNet();

            }
        });
    }

    private void getTagsFromNet() {
        typelist.clear();
        final String url= ConfigureUtils.getUrl(api_data,"tuwenol_home_sort");
        // The cached copy is looked up before the request is sent, and it is used only if the
        // request fails.
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        showProgressView(false, main_layout);

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                showContentView(false, main_layout);
                // An invalid response shows the content area but builds no pager and no tabs.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    Util.save(fdb,DBDetailBean.class,response,url);
                    ArrayList<TagBean> tagBeanList = JsonUtil.getTagBeanList(response);
                    setTabs(tagBeanList);
                    initView();
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showContentView(false, main_layout);
                ArrayList<TagBean> tagBeanList = new ArrayList<>();
                // With no cached copy, setTabs gets an empty list and falls back to the single
                // default tag.
                if (detailBean != null) {
                    tagBeanList = JsonUtil.getTagBeanList(detailBean.getData());
                }
                setTabs(tagBeanList);
                initView();
            }
        });

    }
    /**
     * For example, a response with three tags gives three tabs, while a null or empty list gives
     * exactly one tag named "全部" with no id.
     */
    private void setTabs(ArrayList<TagBean> tagBeanList){

        if(tagBeanList != null && tagBeanList.size()>0){
            typelist.addAll(tagBeanList);
        }else {
            TagBean bean=new TagBean();
            bean.setName("全部");
            typelist.add(bean);
        }
    }
    private void initView() {

        // A new pager view is created each time and added to page_layout.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout,module_data, null);
        //如果只有一个tab，则不显示tab
        if (typelist.size() <= 1) {
            mPagerView.enableTabBar(false);
        } else {
            mPagerView.enableTabBar(true);
            if (mPagerView.getViewPager().getLayoutParams() != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPagerView.getViewPager().getLayoutParams();
                // With no configured columnHeight, the top margin is Util.toDip(35) plus Util.toDip(10).
                // This keeps the pages below the tab bar.
                lp.topMargin = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35)) + Util.toDip(10);
            }
        }
        mPagerView.setEnablePager(true);
        // Keeps the column bar's highlighted tab in step with the page the user swipes to.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
            }
        });

        views = new ArrayList<>();
        int size = typelist.size();
        // Each page gets its own tag and the same sign, so each list is filtered by one tag.
        for (int i = 0; i < size; i++) {
            SpotStyle2AllFragment mAllFragment = new SpotStyle2AllFragment(module_data, typelist.get(i));
            views.add(mAllFragment);
            Bundle extras = new Bundle();
            extras.putString("sign", sign);
            mAllFragment.setArguments(extras);
        }
        mPagerView.setViews(views, getChildFragmentManager());

        page_layout.addView(mPagerView);

        for (int i = 0; i < size; i++) {
            titles.add(new TabData(typelist.get(i).getName(),typelist.get(i)));
        }
        mPagerView.getCompColumnBarBase().setTagsList(titles).showColumnBar();
        // Runs after setTagsList so the index refers to the tabs just set.
        mPagerView.getCompColumnBarBase().setCurrentIndex(getIndexPos());

    }

    private int getIndexPos() {
        for (int i = 0; i < typelist.size(); i++) {
            if (typelist.get(i) != null) {
                String typeId = typelist.get(i).getId();
                // TextUtils.equals treats two nulls as equal. A null selectedTagId therefore selects the
                // first tag whose id is also null. With no match, the first tab is used.
                if (TextUtils.equals(selectedTagId, typeId)) {
                    return i;
                }
            }
        }
        return 0;

    }

    /**
     * Sets the support Fragment's private mChildFragmentManager to null through reflection once
     * the fragment is detached. If the field is missing or cannot be written, the error is
     * rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
