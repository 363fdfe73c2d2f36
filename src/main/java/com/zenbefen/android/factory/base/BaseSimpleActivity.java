package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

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
 * settings, the cache, the data requests and the action bar, then {@link #initActionBar}; setContentView puts
 * the content below that bar (or under it), in layout_4. A tap on a menu of the bar reaches
 * {@link #onMenuClick}; events reach onEventMainThread of a screen that registers with EventUtil.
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
    /** Tints the status bar for a screen that enables it; null otherwise. */
    protected SystemBarTintManager tintManager;
    /** The root of the content, action bar included. */
    protected View layout_4;
    protected SharedPreferenceService mSharedPreferenceService;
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
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        actionBar = new HogeActionBar(this);
        actionBar.setOnMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int mid, View v) {
                BaseSimpleActivity.this.onMenuClick(mid, v);
            }
        });
        initActionBar();
    }

    /** The module's name as the title, in the colours of the settings. */
    protected void initActionBar() {
        BaseScreen.initActionBar(actionBar, module_data);
    }

    public void onMenuClick(int mid, View v) {
    }

    /** An event posted on the factory's bus to this registered screen. */
    public void onEventMainThread(EventBean event) {
    }

    public void enabledActionBar(boolean enabled) {
        Util.setVisibility(actionBar, enabled ? View.VISIBLE : View.GONE);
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

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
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
        View[] states = BaseScreen.addStateViews(this, content);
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

    /** Shows the loading-failure view; dataView stays visible only when keepData. */
    protected void showLoadingFailureContainer(boolean keepData, View dataView) {
        show(keepData, dataView, mLoadingFailureLayout);
    }

    private void show(boolean data, View dataView, View state) {
        BaseScreen.show(data, dataView, state, mRequestLayout, mLoadingFailureLayout);
    }

    /** A left-to-right swipe; nothing by default. */
    protected void left2Right() {
    }

    /** A right-to-left swipe; nothing by default. */
    protected void right2Left() {
    }

    /** Leaves the screen. */
    public void goBack() {
        finish();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
