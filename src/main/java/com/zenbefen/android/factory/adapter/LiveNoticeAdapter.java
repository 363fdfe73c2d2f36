/*
 * Shows upcoming live notices in a RecyclerView and opens a notice's details on tap. The caller
 * fills the list through clearData and appendData, and each call refreshes every row.
 * onCreateViewHolder inflates a row, and its Holder looks up the views once. onBindViewHolder
 * fills them from the bean at that position and sets a click listener that starts the details
 * screen with the notice's id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.xxutil.XXUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Upcoming live notices; a tap opens the notice's details as a viewer.
 */
public class LiveNoticeAdapter extends RecyclerView.Adapter<LiveNoticeAdapter.Holder> {
    private final Context mContext;
    /**
     * Owned by the adapter: appendData copies the given beans in, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<XXNoticesBean> items = new ArrayList<>();

    public LiveNoticeAdapter(Context context) {
        mContext = context;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<XXNoticesBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.mod_xx_item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final XXNoticesBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(XXUtil.fromISOTimeOne(bean.getTime()));
        // The reservation count is turned into a string and passed to a format resource, so the
        // words around the number come from the strings.
        holder.num.setText(mContext.getString(R.string.xx_notice_item_reservation, String.valueOf(bean.getReservation())));
        // The cover is requested at 120 by 90 dp, converted to pixels by Util.dip2px, and the
        // default cover image is handed to the loader.
        ImageLoaderUtil.loadingImg(mContext, bean.getCover(), holder.cover, R.mipmap.xx_home_cover_default, Util.dip2px(120), Util.dip2px(90));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("notice_id", bean.getId());
                // A notice_host of false opens the details as a viewer rather than as the notice's
                // host.
                bundle.putBoolean("notice_host", false);
                Go2Util.startDetailActivity(mContext, null, "ModXingXiuNoticeDetails", null, bundle);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, time, num;

        Holder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_notice_cover);
            title = (TextView) itemView.findViewById(R.id.tv_notice_title);
            time = (TextView) itemView.findViewById(R.id.tv_notice_time);
            num = (TextView) itemView.findViewById(R.id.tv_notice_num);
        }
    }
}
