package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.R;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the factory screens shown as activities. Its onCreate sets, before the subclass goes on, the
 * launch extras (the intent's bundle "extra"), the module's sign from them, its data and API data from the
 * settings, the cache, the data requests, the preferences, the status bar tint and the action bar;
 * setContentView puts the content below that bar (or under it), in layout_4. Action bar menus reach
 * onMenuClick, and events (EventUtil) reach onEventMainThread of a screen that registers.
 */
public class BaseSimpleActivity extends FragmentActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected HogeActionBar actionBar;
    protected SharedPreferenceService mSharedPreferenceService;
    protected SystemBarTintManager tintManager;
    protected View layout_4;
    /** Whether a left-to-right swipe may go back. */
    protected boolean mCanL2R = true;
    /** The loading view and the loading-failure view that initBaseViews adds over the content. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        ConfigureUtils.init(this);
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        Variable.DESITY = getResources().getDisplayMetrics().density;
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle == null ? null : bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
        fdb = FinalDb.create(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        actionBar = new HogeActionBar(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        tintManager = new SystemBarTintManager(this);
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout_4 = root;
        super.setContentView(root);
    }

    /** With belowActionBar false the content fills the window and the action bar lies over its top. */
    public void setContentView(View view, boolean belowActionBar) {
        if (belowActionBar) {
            setContentView(view);
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        layout_4 = root;
        super.setContentView(root);
    }

    /** Adds the loading view and the loading-failure view over content, both hidden. */
    protected void initBaseViews(View content) {
        FrameLayout loading = new FrameLayout(this);
        loading.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView failure = new TextView(this);
        failure.setText(R.string.base_load_failure);
        failure.setGravity(Gravity.CENTER);
        mRequestLayout = loading;
        mLoadingFailureLayout = failure;
        for (View state : new View[]{loading, failure}) {
            state.setVisibility(View.GONE);
            ((ViewGroup) content).addView(state, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the loading view; dataView stays visible under it only when keepData. */
    protected void showProgressView(boolean keepData, View dataView) {
        show(keepData, dataView, mRequestLayout);
    }

    protected void showContentView(boolean keepData, View dataView) {
        show(true, dataView, null);
    }

    /** Shows the loading-failure view; dataView stays visible only when keepData. */
    protected void showLoadingFailureContainer(boolean keepData, View dataView) {
        show(keepData, dataView, mLoadingFailureLayout);
    }

    private void show(boolean data, View dataView, View state) {
        Util.setVisibility(dataView, data ? View.VISIBLE : View.GONE);
        Util.setVisibility(mRequestLayout, state == mRequestLayout ? View.VISIBLE : View.GONE);
        Util.setVisibility(mLoadingFailureLayout, state == mLoadingFailureLayout ? View.VISIBLE : View.GONE);
    }

    /** A tap on the action bar menu of id mid; nothing by default. */
    public void onMenuClick(int mid, View v) {
    }

    /** An event of EventUtil, for a screen that registered; nothing by default. */
    public void onEventMainThread(EventBean event) {
    }

    /** A left-to-right swipe; nothing by default. */
    protected void left2Right() {
    }

    public void goBack() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }
}
