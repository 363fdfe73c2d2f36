/*
 * Inflates spot2_all_layout and fetches one request of up to COUNT spots from "tuwenol_list",
 * filtered by "sid" when a tag is given. SpotAdapter shows them, reading the shared spots list.
 * Every fetch replaces that list. A failed fetch shows the base failure view, and tapping it
 * fetches again. Tapping a row opens the "ModSpotStyle6LiveDetail2" screen under the module's
 * sign, with the spot's id.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modspotstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One page of the spot home tabs: the spots of its tag (all spots for a tag with no id) from the module's
 * list API "tuwenol_list"; tapping one opens its detail screen.
 */
public class SpotStyle2AllFragment extends BaseSimpleFragment {
    /**
     * Only one request of at most 20 spots is made, because the offset is always "0".
     */
    private static final int COUNT = 20;
    /**
     * With a null tag, no "sid" is sent, so the request is not filtered.
     */
    private final TagBean tag;
    private final ArrayList<SpotBean> spots = new ArrayList<>();
    private ListView listView;

    /**
     * Sets the base class's module_data directly with the parent's data.
     */
    public SpotStyle2AllFragment(Map<String, String> module_data, TagBean tag) {
        this.module_data = module_data;
        this.tag = tag;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // A page sits under the tab bar of its parent, so it shows no action bar of its own.
        actionBar.setVisibility(View.GONE);
        mContentView = inflater.inflate(R.layout.spot2_all_layout, null);
        initBaseViews(mContentView);
        listView = (ListView) mContentView.findViewById(R.id.spot2_all_list);
        listView.setAdapter(new SpotAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                // The row position indexes spots directly. The spot's id goes to the detail screen
                // as the extra "id".
                extras.putString("id", spots.get(position).getId());
                // The target is built from this module's sign. The two empty strings leave the
                // other arguments of goTo blank.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle6LiveDetail2", null), "", "", extras);
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSpots();
            }
        });
        getSpots();
        return mContentView;
    }

    private void getSpots() {
        Map<String, String> params = new HashMap<>();
        if (tag != null) {
            params.put("sid", tag.getId());
        }
        params.put("offset", "0");
        params.put("count", String.valueOf(COUNT));
        // The progress view covers the list on every fetch, retries included.
        showProgressView(false, listView);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "tuwenol_list", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The content view is shown before the data check. An invalid reply therefore ends
                // as an empty list, not as the failure view.
                showContentView(false, listView);
                // Clearing first makes a repeat fetch replace the spots rather than append to
                // them.
                spots.clear();
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    spots.addAll(JsonUtil.getJsonList(response, SpotBean.class));
                }
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, listView);
            }
        });
    }

    /**
     * Reads spots directly, so each notifyDataSetChanged call redraws from the current list. Item
     * ids are simply positions.
     */
    private class SpotAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return spots.size();
        }

        @Override
        public Object getItem(int position) {
            return spots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one. Both text fields are set on every bind,
            // so a reused row never shows another spot's text.
            View view = convertView != null ? convertView : mLayoutInflater.inflate(R.layout.spot2_all_item, parent, false);
            SpotBean spot = spots.get(position);
            ((TextView) view.findViewById(R.id.spot2_all_item_title)).setText(spot.getTitle());
            ((TextView) view.findViewById(R.id.spot2_all_item_brief)).setText(spot.getBrief());
            return view;
        }
    }
}
