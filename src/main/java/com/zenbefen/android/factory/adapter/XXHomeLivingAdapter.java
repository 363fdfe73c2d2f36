/*
 * Lays out the living tab as one RecyclerView list built from two lists and a flag: the live
 * rooms, then an optional header row, then the recommended playbacks. clearData and appendData use
 * the live list for TYPE_LIVING and the recommended list for any other type, and each change
 * refreshes every row. getItemViewType maps a position to its section, and onBindViewHolder uses
 * the same split to find the bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.XXContentBean;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The living tab: live rooms (type 200) first, then the recommended header (199) and the
 * recommended playbacks (201). Each section is cleared and filled on its own.
 */
public class XXHomeLivingAdapter extends RecyclerView.Adapter<XXHomeLivingAdapter.Holder> {
    public static final int TYPE_HEADER = 199;
    public static final int TYPE_LIVING = 200;
    public static final int TYPE_RECOMMEND = 201;
    private final Context mContext;
    private final List<XXContentBean> living = new ArrayList<>();
    private final List<XXContentBean> recommend = new ArrayList<>();
    /**
     * Records whether the header row sits between the two lists; appendHeaderData sets it, and
     * clearing the recommended items resets it.
     */
    private boolean header;

    public XXHomeLivingAdapter(Context context, String sign) {
        mContext = context;
    }

    /**
     * Clearing the recommended items also removes their header.
     */
    public void clearData(int viewType) {
        if (viewType == TYPE_LIVING) {
            living.clear();
        } else {
            recommend.clear();
            header = false;
        }
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<XXContentBean> list, int viewType) {
        (viewType == TYPE_LIVING ? living : recommend).addAll(list);
        notifyDataSetChanged();
    }

    public void appendHeaderData(int viewType) {
        header = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 live rooms, the header shown and 4 playbacks, this gives 8: positions 0 to 2 are
        // live rooms, 3 is the header, and 4 to 7 are playbacks.
        return living.size() + (header ? 1 : 0) + recommend.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < living.size()) {
            return TYPE_LIVING;
        }
        return header && position == living.size() ? TYPE_HEADER : TYPE_RECOMMEND;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Live rooms and playbacks share one row layout; only the header has a layout of its own.
        int layout = viewType == TYPE_HEADER ? R.layout.mod_xx_item_recommend_header : R.layout.mod_xx_item_living;
        return new Holder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            // The header row has nothing to bind and returns before any of the holder's fields are
            // used.
            return;
        }
        XXContentBean bean = type == TYPE_LIVING ? living.get(position)
                : recommend.get(position - living.size() - (header ? 1 : 0));
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getUser() == null ? "" : bean.getUser().getNick_name());
        // The state text tells live from playback by section, not by any field of the bean.
        holder.state.setText(type == TYPE_LIVING ? R.string.xx_living_state_live : R.string.xx_living_state_playback);
        ImageLoaderUtil.loadingImg(mContext, bean.getCover(), holder.cover, R.mipmap.xx_home_cover_default, Util.dip2px(120), Util.dip2px(90));
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, name, state;

        Holder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_living_cover);
            title = (TextView) itemView.findViewById(R.id.tv_living_title);
            name = (TextView) itemView.findViewById(R.id.tv_living_name);
            state = (TextView) itemView.findViewById(R.id.tv_living_state);
        }
    }
}
