/*
 * Fills the viewer hooks of LivePerson. It puts the engine's player view into view_preview and
 * gives the loading view and the engine to a LivePlayStatusHelper, with this object as the
 * listener. It then plays the url of the bean's first live info. closeRoom exits the engine and
 * then destroys the role; Back and view errors both go through it.
 */
package com.zenbefen.android.factory.tencentlive.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive.LiveVisitorListener;
import com.zenbefen.android.factory.tencentlive.SpotTencentLiveEngine;

import java.util.Map;

/**
 * Viewer role: plays the topic's first program with the live player in view_preview, its status
 * (loading in view_loading, errors) told by a LivePlayStatusHelper; an error, Back or closing the room
 * ends it.
 */
public class LiveVisitor extends LivePerson implements LiveVisitorListener {

    public LiveVisitor(Activity context, View view_root, SpotBean contentLiveBean, String sign, boolean isStartLive, Map<String, String> module_data) {
        super(context, view_root, sign, isStartLive, module_data);
        mContentLiveBean = contentLiveBean;
    }

    @Override
    protected void initLiveView() {
        view_preview = (ViewGroup) view_root.findViewById(R.id.view_preview);
        // The player view is added only when the engine lookup returns a player for this context;
        // otherwise view_preview stays empty.
        if (SpotTencentLiveEngine.getTencentLivePlayer(mContext) != null) {
            view_preview.addView(mLiveEngine.getPlayerView());
        }
    }

    @Override
    protected void initLiveListener() {
        View loading = view_root.findViewById(R.id.view_loading);
        // The loading view is passed on only when it is a LinearLayout; any other view type is
        // passed as null.
        new LivePlayStatusHelper(mContext, loading instanceof LinearLayout ? (LinearLayout) loading : null, null, mLiveEngine, this);
    }

    @Override
    protected void start() {
        // With no bean, or a null or empty info list, nothing is played. Only the first entry is
        // ever used.
        if (mContentLiveBean != null && mContentLiveBean.getSpot_live_infos() != null && !mContentLiveBean.getSpot_live_infos().isEmpty()) {
            SpotLiveInfo info = mContentLiveBean.getSpot_live_infos().get(0);
            mLiveEngine.play(info.getUrl(), null);
        }
    }

    @Override
    public boolean isHost() {
        // Always false, which marks this role as a viewer rather than the host.
        return false;
    }

    @Override
    public void closeRoom() {
        mLiveEngine.exitLive();
        // Exits the engine before onDestroy, so playback has stopped before the role tears down.
        onDestroy();
    }

    @Override
    public void backPressed() {
        closeRoom();
    }

    @Override
    public void onViewError() {
        closeRoom();
    }
}
