/*
 * Listens to playback events from a SpotTencentLiveEngine and shows the matching viewer UI. It
 * registers itself as the engine's play listener as soon as it is built. A playing stream hides
 * the request layout and, 300 ms later, the background placeholder. Buffering shows the request
 * layout again. An error hides the layout, shows a toast and reports through LiveVisitorListener.
 * The isHostLeave flag, set by setIsHostLeave, stops buffering from showing the layout after the
 * host has left. Every UI change is skipped when the context is not an Activity or the Activity is
 * finishing.
 */
package com.zenbefen.android.factory.tencentlive.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive.LiveVisitorListener;
import com.zenbefen.android.factory.tencentlive.SpotTencentLiveEngine;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class LivePlayStatusHelper implements TencentLivePlayListener {
    private Context mContext;
    private SpotTencentLiveEngine mLiveEngine;
    protected LinearLayout mRequestLayout;
    protected FrameLayout mView_play_bg;
    private LiveVisitorListener liveVisitorListener;
    private boolean isHostLeave = false;

    public LivePlayStatusHelper(Context context, LinearLayout mRequestLayout,
                                FrameLayout mView_play_bg,
                                SpotTencentLiveEngine liveEngine,
                                LiveVisitorListener liveVisitorListener) {
        this.mContext = context;
        this.mRequestLayout = mRequestLayout;
        this.mView_play_bg = mView_play_bg;
        this.mLiveEngine = liveEngine;
        this.liveVisitorListener = liveVisitorListener;
        initListener();
    }

    /**
     * The constructor calls this, so the engine must not be null when this helper is built.
     * Registering replaces any play listener the engine held before.
     */
    protected void initListener() {
        mLiveEngine.setLivePlayListener(this);
    }

    @Override
    public void onPlay(TencentLivePlayInfo info) {
        if (mContext instanceof Activity && !(((Activity) mContext).isFinishing())) {
            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.GONE);
            }
            if (mView_play_bg != null) {
                // The background is hidden 300 ms after the request layout. The delayed runnable
                // does not check the Activity again when it runs.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView_play_bg.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onPause(TencentLivePlayInfo info) {

    }

    @Override
    public void onStop(TencentLivePlayInfo info) {

    }

    /**
     * Buffering normally shows the request layout. Once the host has left, buffering is ignored,
     * so the layout stays hidden.
     */
    @Override
    public void onBuffer(TencentLivePlayInfo info) {
        if (!isHostLeave && mContext instanceof Activity && !(((Activity) mContext).isFinishing())) {
            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUpdateProgress(TencentLivePlayInfo info) {

    }

    @Override
    public void onCompletion(TencentLivePlayInfo info) {

    }

    @Override
    public void onVideoSizeChange(TencentLivePlayInfo info) {

    }

    @Override
    public void onError(TencentLivePlayInfo info) {
        if (mContext instanceof Activity && !(((Activity) mContext).isFinishing())) {

            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.GONE);
            }
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_tips_live_play_error));
            // The listener is told about the error only when the engine reference is not null; the
            // toast is shown either way.
            if (mLiveEngine != null) {
                liveVisitorListener.onViewError();
            }
        }
    }

    /**
     * Setting true hides the request layout immediately and blocks onBuffer from showing it again.
     * Setting false only clears the flag and does not change the layout's visibility.
     */
    public void setIsHostLeave(boolean isHostLeave) {
        this.isHostLeave = isHostLeave;
        if (this.isHostLeave) {
            if (mRequestLayout != null) {
                mRequestLayout.setVisibility(View.GONE);
            }
        }

    }


}
