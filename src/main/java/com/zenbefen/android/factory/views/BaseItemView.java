/*
 * A list row view inflated from a layout chosen by the caller. initView must run before setData:
 * it inflates the layout into the row, fills the holder with its title, time and image views, and
 * stores the database used for history. setData binds a NewsBean into those views and sets a click
 * that builds a route with Go2Util.join and opens it with Go2Util.goTo. The click then saves the
 * item through BrowseHistoryDBUtil. The remaining setters are empty hooks.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list row of a given layout: its title, time and image are bound from a NewsBean, and a tap
 * opens the item through Go2Util and records it in the browse history.
 */
public class BaseItemView extends LinearLayout {
    /**
     * The layout resource inflated by initView; setData uses item_title and item_img without a
     * null check, while item_time may be absent.
     */
    private final int layoutId;
    private FinalDb fdb;
    /**
     * 1 sends vod items to the VodDetailsTypeTwoPlayer page; any other value, including the
     * default 0, uses the route with an empty page name.
     */
    private int isVodTypeTwo;

    public BaseItemView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public void initView(ListViewHolder holder, BaseItemView view, FinalDb fdb) {
        this.fdb = fdb;
        // attachToRoot true adds the inflated views under this row, so the findViewById calls
        // below find them.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        holder.title = findViewById(R.id.item_title);
        holder.time = findViewById(R.id.item_time);
        holder.img = findViewById(R.id.item_img);
    }

    /** The rows here read no module or list-style setting. */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
    }

    public void setParams(int isVodTypeTwo) {
        this.isVodTypeTwo = isVodTypeTwo;
    }

    /** Sizes are fixed in the layouts; the waterfall rows size their image to the column. */
    public void setImageSize() {
    }

    public void resetView(ListViewHolder holder, BaseItemView view) {
    }

    public void setList(ArrayList list) {
    }

    public void setCssid(String cssid) {
    }

    public void setPosition(int position) {
    }

    public void setData(ListViewHolder holder, ItemBaseBean itemBean) {
        // The cast assumes every item handed to this row is a NewsBean; any other ItemBaseBean
        // type throws ClassCastException.
        final NewsBean bean = (NewsBean) itemBean;
        holder.title.setText(bean.getTitle());
        if (holder.time != null) {
            // The publish time is shown as month-day hour:minute.
            holder.time.setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM-dd HH:mm"));
        }
        // The image loads at its original size with the shared default placeholder.
        ImageLoaderUtil.loadingImg(getContext(), bean.getImgUrl(), holder.img, ImageLoaderUtil.loading_400);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                // Example: isVodTypeTwo 1 with module id vod sends id and name to the
                // VodDetailsTypeTwoPlayer route; every other case sends id, title and
                // content_fromid with an empty page name.
                if (isVodTypeTwo == 1 && TextUtils.equals("vod", bean.getModule_id())) {
                    map.put("name", bean.getTitle());
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "VodDetailsTypeTwoPlayer", map), bean.getOutlink(), "", null);
                } else {
                    map.put("title", bean.getTitle());
                    map.put("content_fromid", bean.getContent_fromid());
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                }
                // The item is recorded on every tap, after navigation starts, in the database
                // given to initView.
                BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
            }
        });
    }
}
