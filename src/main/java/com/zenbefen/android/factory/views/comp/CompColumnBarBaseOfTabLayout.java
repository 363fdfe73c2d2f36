/*
 * Builds a horizontal bar from a column-bar style chosen at run time, followed by a fixed-width
 * sort button. The style number from the module settings, 6 when absent, is appended to a class
 * name, and that class's static getInstance(Context) is called by reflection; a missing class or
 * method makes construction fail with IllegalArgumentException. The sort button takes the caller's
 * click listener and is shown only while openColumnSort is 1. initNavigatorData() fetches the
 * module's columns and passes on the raw answer.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.Map;

/**
 * A module's column row: the tabs, in the column bar style that "attrs/CompColumnBar/style" names (6 by
 * default), and at their right the sort logo, shown when the module opens column sorting
 * ("attrs/CompColumnBar/openColumnSort" 1). It also loads the module's columns.
 */
public class CompColumnBarBaseOfTabLayout extends LinearLayout {
    public interface IColumnNavigatorListener {
        void success(NavBean mNavBean, String response);

        void error();
    }

    private final Map<String, String> module_data;
    private final CompColumnBarBase tabs;
    private final ImageView sortLogo;

    public CompColumnBarBaseOfTabLayout(Context context, Map<String, String> module_data, OnClickListener onSort) {
        super(context);
        this.module_data = module_data;
        setBackgroundColor(0xFFFFFFFF);
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/style", "6");
        try {
            // Example: style "3" loads CompColumnBarStyle3 from the comp package; invoking with a
            // null target requires getInstance to be static.
            tabs = (CompColumnBarBase) Class.forName("com.zenbefen.android.factory.comp.CompColumnBarStyle" + style)
                    .getMethod("getInstance", Context.class).invoke(null, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no column bar style " + style, e);
        }
        // Width 0 with weight 1 gives the tabs all the width that the 40 dp sort button leaves.
        addView(tabs, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        sortLogo = new ImageView(context);
        sortLogo.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        sortLogo.setImageResource(R.drawable.column_sort);
        sortLogo.setOnClickListener(onSort);
        addView(sortLogo, new LayoutParams(Util.toDip(40), LayoutParams.MATCH_PARENT));
        // Reads module_data each time it runs, so it can be called again after the settings
        // change.
        refreshSortLogo();
    }

    public CompColumnBarBase getTabs() {
        return tabs;
    }

    public View getSortLogo() {
        return sortLogo;
    }

    public void refreshSortLogo() {
        sortLogo.setVisibility(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1 ? VISIBLE : GONE);
    }

    /** Requests the module's API key apiKey and hands on the raw answer (with no parsed NavBean). */
    public void initNavigatorData(Context context, String apiKey, final IColumnNavigatorListener listener) {
        // The "api" entry of module_data is turned into a map, and apiKey selects the URL from it.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), apiKey);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The NavBean argument is always null here, so listeners must parse the response
                // themselves.
                listener.success(null, response);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }
}
