/*
 * Builds a plain frame as the content view and, at the same moment, reads the module's grid
 * settings from module_data into fields that subclasses use. Once the view exists it starts the
 * first load on listViewLayout, so that field must already hold a layout. Every load goes through
 * onLoadMore. It fetches "module_url" and replaces the adapter's data with the parsed groups.
 * appLines is set only through setAppLinesDefault, which a subclass calls with its own fallback.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the apps modules: the module's groups of modules ("module_url") in the list that the style
 * puts in listViewLayout, loaded once the view is made, with the grid settings of the module:
 * "attrs/appLines" (columns), "attrs/moduleIconPercent" (icon width per column width),
 * "attrs/showModuleSort" ("1" shows the group names) and "attrs/showModuleCustomization" (the second
 * icons).
 */
public abstract class AppsBaseFragment extends BaseSimpleFragment implements DataLoadListener {
    protected ViewGroup mContentView;
    protected ListViewLayout listViewLayout;
    /**
     * Height of the menu passed in the fragment arguments under Constants.MENU_HEIGHT.
     */
    protected int menuHight;
    protected List<LifeModuleBean> items = new ArrayList<>();
    protected int appLines;
    protected float moduleIconPercent;
    protected String showModuleSort;
    protected boolean showModuleCustomization;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = new FrameLayout(mContext);
        // getArguments() is null when the fragment was made without a Bundle, and then the height
        // falls back to 0.
        menuHight = getArguments() == null ? 0 : getArguments().getInt(Constants.MENU_HEIGHT);
        // With the default "0.5", a 200-px column gets a 100-px icon.
        moduleIconPercent = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.5"));
        showModuleSort = ConfigureUtils.getMultiValue(module_data, "attrs/showModuleSort", "0");
        showModuleCustomization = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showModuleCustomization", "0"));
        return mContentView;
    }

    /** The column count of the grids, unless the module sets "attrs/appLines". */
    protected void setAppLinesDefault(String lines) {
        // Until this is called, appLines keeps its default of 0.
        appLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appLines", lines));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup. If listViewLayout has not been set by now, this throws a
        // NullPointerException.
        listViewLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        // isRefresh is ignored, so every call fetches the whole group list again instead of a next
        // page.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "module_url"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                DataListAdapter adapter = listView.getAdapter();
                // Clearing before appending keeps a repeated load from showing each group twice.
                adapter.clearData();
                adapter.appendData(JsonUtil.getJsonList(response, LifeModuleBean.class));
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the adapter keeps whatever data it held before.
                listView.showFailure();
            }
        });
    }
}
