/*
 * Shows the mixed-list fragment's content unchanged, except that the data view is switched to the
 * waterfall-flow list type.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.MultipleDataListTypeTwo;

public class WaterfallsFlowFragment extends ModMixListStyle1Fragment {
    @Override
    protected View getContentView(LayoutInflater inflater) {
        View contentView = super.getContentView(inflater);
        // Must follow super, which creates dataView.
        dataView.setListType(MultipleDataListTypeTwo.LIST_WATERFALLSFLOW);
        return contentView;
    }
}
