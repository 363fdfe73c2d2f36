/*
 * Holds the state and behaviour shared by both live roles: the Activity, root view, content bean,
 * module data, the pusher dialog and a shared SpotTencentLiveEngine taken from
 * SpotTencentLiveEngine.get. Subclasses supply the role views, listeners, isHost(), closeRoom()
 * and backPressed(). The camera, beauty, mirror, flash and mute controls reach the engine only
 * when isHost() is true and the engine is not null. onDestroy() dismisses the dialog and finishes
 * the Activity.
 */
package com.zenbefen.android.factory.tencentlive.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.dialog.Spot6ShowHostPusherDialog;
import com.zenbefen.android.factory.tencentlive.SpotTencentLiveEngine;

import java.util.Map;

public abstract class LivePerson {
    /**
     * Request code that onActivityResult matches to refresh the balance shown in the pusher
     * dialog.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 0x1025;
    protected Activity mContext;
    protected View view_root;
    protected ViewGroup view_preview;
    protected String sign;
    protected Spot6ShowHostPusherDialog mPusherDialog;
    protected boolean startLive;
    protected View view_live;
    protected SpotBean mContentLiveBean;
    protected String hostId;
    protected String currentFramePath;
    protected SpotTencentLiveEngine mLiveEngine;
    protected Map<String, String> module_data;
    /**
     * Set from outside through setAppRedirection; LiveHost reads it to skip engine background and
     * foreground calls for one pause/resume pair.
     */
    protected boolean isAppRedirection = false;

    public LivePerson(Activity context, View view_root, String sign, boolean isStartLive, Map<String, String> module_data) {
        mContext = context;
        this.view_root = view_root;
        this.sign = sign;
        this.startLive = isStartLive;
        this.module_data = module_data;
        mLiveEngine = SpotTencentLiveEngine.get(mContext);
    }

    /**
     * Order matters: views and listeners come first, then the pusher dialog, then start().
     * LiveHost.startLive calls mPusherDialog.startLive, so the dialog must exist before
     * start().
     */
    public void init() {
        initView();
        initListener();
        mPusherDialog = new Spot6ShowHostPusherDialog(mContext, this, sign, module_data);
        mPusherDialog.show();
        start();
    }

    public void initView() {
        initLiveView();
    }

    public void initListener() {
        initLiveListener();
    }

    /**
     * Does nothing here; LiveHost overrides it to choose a push URL and start the broadcast.
     */
    protected void start() {

    }

    protected void onPause() {
        if (mLiveEngine != null)
            mLiveEngine.didEnterBackground();
    }

    protected void onResume() {
        if (mLiveEngine != null)
            mLiveEngine.didEnterForeground();
    }

    public void resume() {
    }

    public String getHostId() {
        return hostId;
    }

    /**
     * The dialog is dismissed and cleared only while it is showing. The Activity is finished
     * unless it is already finishing, so repeated calls do not call finish() twice.
     */
    protected void onDestroy() {
        if (mPusherDialog != null && mPusherDialog.isShowing()) {
            mPusherDialog.dismiss();
            mPusherDialog = null;
        }
        if (!mContext.isFinishing()) {
            mContext.finish();
        }
    }

    public void hostLeave() {

    }

    public void beautyFilter(int beauty, int whitening) {
        if (isHost() && mLiveEngine != null) {
            mLiveEngine.beautyFilter(beauty, whitening);
        }
    }

    public void setMirror(boolean isMirror) {
        if (isHost() && mLiveEngine != null) {
            mLiveEngine.setMirror(isMirror);
        }
    }

    public void switchCamera() {
        if (isHost() && mLiveEngine != null) {
            mLiveEngine.switchCamera();
        }
    }

    /**
     * Returns false for a visitor or when there is no engine, which is the same value as a rear
     * camera.
     */
    public boolean isFrontCamera() {
        if (isHost() && mLiveEngine != null) {
            return mLiveEngine.isFrontCamera();
        }
        return false;
    }

    public void switchFlash() {
        if (isHost() && mLiveEngine != null) {
            mLiveEngine.switchFlash();
        }
    }

    public void setMute(boolean isMute) {
        if (isHost() && mLiveEngine != null) {
            mLiveEngine.setMute(isMute);
        }
    }

    public void setAppRedirection(boolean appRedirection) {
        isAppRedirection = appRedirection;
    }

    public void sendMessage(TencentLiveCallback callback) {
    }

    protected abstract void initLiveView();

    protected abstract void initLiveListener();

    public abstract boolean isHost();

    public abstract void closeRoom();

    public abstract void backPressed();

    public SpotBean getContentLiveBean() {
        return mContentLiveBean;
    }

    /**
     * Request codes other than the balance code are ignored, and the balance refresh is skipped
     * once the dialog has been cleared by onDestroy.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQCODE_BALANCE_RECHARGE://充值成功回调。更新余额
                if (mPusherDialog != null) {
                    mPusherDialog.updateBalance();
                }
                break;
        }
    }
}
