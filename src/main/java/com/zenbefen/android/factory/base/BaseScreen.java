package com.zenbefen.android.factory.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * What BaseSimpleActivity and BaseSimpleFragment share: the action bar's look from the settings, and the
 * loading and loading-failure views over a screen's content.
 */
final class BaseScreen {
    private BaseScreen() {
    }

    /** The module's name as the title, in the colours of the settings. */
    static void initActionBar(HogeActionBar actionBar, Map<String, String> module_data) {
        actionBar.setTitle(module_data == null ? null : module_data.get("name"));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#1565C0"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
    }

    /** Adds the loading view and the loading-failure view over content, both hidden; returns them in that order. */
    static View[] addStateViews(Context context, View content) {
        FrameLayout loading = new FrameLayout(context);
        loading.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView failure = new TextView(context);
        failure.setText(R.string.base_load_failure);
        failure.setGravity(Gravity.CENTER);
        View[] states = {loading, failure};
        for (View state : states) {
            state.setVisibility(View.GONE);
            ((ViewGroup) content).addView(state, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return states;
    }

    /** dataView visible only when data; of the loading and the failure view, only state visible. */
    static void show(boolean data, View dataView, View state, View loading, View failure) {
        Util.setVisibility(dataView, data ? View.VISIBLE : View.GONE);
        Util.setVisibility(loading, state == loading ? View.VISIBLE : View.GONE);
        Util.setVisibility(failure, state == failure ? View.VISIBLE : View.GONE);
    }
}
