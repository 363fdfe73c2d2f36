package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the module screens shown as fragments. Before {@link #getContentView} it sets the context, the
 * module's sign (argument "sign"), its data and API data from the settings (unless a subclass gave
 * module_data), the cache, the data requests and the action bar; the content then sits below the action
 * bar (or under it, see {@link #isBelowActionBar}), and {@link #initActionBar} runs last.
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected View mContentView;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected HogeActionBar actionBar;
    /** The loading view and the loading-failure view that initBaseViews adds over the content. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    /** The tab that a tabbed module shows first. */
    protected int index;

    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mActivity = getActivity();
        mContext = mActivity;
        ConfigureUtils.init(mContext);
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        Variable.DESITY = getResources().getDisplayMetrics().density;
        if (sign == null && getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        if (module_data == null) {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
        fdb = FinalDb.create(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        if (actionBar == null) {
            actionBar = new HogeActionBar(mContext);
            actionBar.setId(R.id.base_actionbar);
            actionBar.setOnMenuClickListener(new HogeActionBar.OnMenuClickListener() {
                @Override
                public void onMenuClick(int mid, View v) {
                    BaseSimpleFragment.this.onMenuClick(mid, v);
                }
            });
        } else if (actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        View content = getContentView(inflater);
        RelativeLayout root = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar()) {
            lp.addRule(RelativeLayout.BELOW, R.id.base_actionbar);
        }
        root.addView(content, lp);
        root.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        initActionBar();
        return root;
    }

    /** Whether the content starts below the action bar rather than under it. */
    protected boolean isBelowActionBar() {
        return true;
    }

    /** The module's name as the title, in the colours of the settings. */
    protected void initActionBar() {
        BaseScreen.initActionBar(actionBar, module_data);
    }

    /** Adds the loading view and the loading-failure view over content, both hidden. */
    protected void initBaseViews(View content) {
        View[] states = BaseScreen.addStateViews(mContext, content);
        mRequestLayout = states[0];
        mLoadingFailureLayout = states[1];
    }

    /** Shows the loading view; dataView stays visible under it only when keepData. */
    protected void showProgressView(boolean keepData, View dataView) {
        show(keepData, dataView, mRequestLayout);
    }

    protected void showContentView(boolean keepData, View dataView) {
        show(true, dataView, null);
    }

    /** Shows the loading-failure view, which a tap may retry; dataView stays visible only when keepData. */
    protected void showLoadingFailureContainer(boolean keepData, View dataView) {
        show(keepData, dataView, mLoadingFailureLayout);
    }

    private void show(boolean data, View dataView, View state) {
        BaseScreen.show(data, dataView, state, mRequestLayout, mLoadingFailureLayout);
    }

    /** A left-to-right swipe; nothing by default. */
    public void left2Right() {
    }

    /** A tap on an action-bar menu (-2: the back view); nothing by default. */
    public void onMenuClick(int mid, View v) {
    }

    /** Selects the tab the screen opens on; nothing by default. */
    protected void dynamicChangeTab() {
    }

    /** Settings that the host hands a shown module (such as "change_position"); nothing by default. */
    public void setDynamicBundle(Bundle bundle) {
    }

    protected void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
