/*
 * Lists recommended hosts in a RecyclerView. clearData and appendData change the adapter's own
 * list and refresh every row. Each row is inflated once, with its Holder finding the avatar, name
 * and follower views, and onBindViewHolder fills them from the bean at that position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended hosts: avatar, name and follower count.
 */
public class OrderHostAdaper extends RecyclerView.Adapter<OrderHostAdaper.Holder> {
    private final Context mContext;
    private final List<XXUserBean> items = new ArrayList<>();

    public OrderHostAdaper(Context context, String sign) {
        mContext = context;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<XXUserBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.mod_xx_item_host, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        XXUserBean bean = items.get(position);
        holder.name.setText(bean.getNick_name());
        // The follower count is passed as a string argument to a format resource, which supplies
        // the words around it.
        holder.fans.setText(mContext.getString(R.string.xx_host_item_followers, String.valueOf(bean.getFollowers())));
        // The avatar is requested at 72 by 72 dp, converted to pixels by Util.dip2px, and the
        // default avatar is handed to the loader.
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.avatar, R.mipmap.xx_home_avatar_default, Util.dip2px(72), Util.dip2px(72));
    }

    /**
     * Looks the row's views up once, when the row is created, so binding only has to set their
     * content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, fans;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_host_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_host_name);
            fans = (TextView) itemView.findViewById(R.id.tv_host_fans);
        }
    }
}
