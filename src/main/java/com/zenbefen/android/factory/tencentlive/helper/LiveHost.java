/*
 * Runs the broadcasting side of a live session. It binds the preview and loading views, rotates
 * the camera view for landscape content, and picks a push URL from the content's stream list. It
 * then starts pushing through the supplied TencentLivePusherImpl and reacts to success, failure
 * and stream-drop callbacks. The order is LivePerson.init() calling initLiveView() and then
 * start(), which calls startLive(); onDestroy stops the push before the base class dismisses the
 * dialog and finishes the Activity. The isAppRedirection flag, set from outside, makes one
 * pause/resume pair skip the engine's background and foreground calls.
 */
package com.zenbefen.android.factory.tencentlive.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class LiveHost extends LivePerson {
    private View view_loading;
    protected LiveLoading mLoading;
    protected boolean isStartLive;
    protected String sign;
    private Activity mActivity;
    protected TencentLivePusherImpl spotLivePusher;

    public LiveHost(Activity context, View view_root, SpotBean contentLiveBean,
                    String sign, boolean isStartLive,
                    TencentLivePusherImpl spotLivePusher,
                    Map<String, String> module_data) {
        super(context, view_root, sign, isStartLive, module_data);
        mActivity = context;
        mContentLiveBean = contentLiveBean;
        this.sign = sign;
        this.spotLivePusher = spotLivePusher;
        // The host is always the user currently signed in, so hostId comes from the global setting
        // and not from the content.
        hostId = Variable.SETTING_USER_ID;
    }

    @Override
    protected void initLiveView() {
        view_preview = (ViewGroup) view_root.findViewById(R.id.view_preview);
        view_loading = view_root.findViewById(R.id.view_loading);
        mLoading = new LiveLoading(mContext.getApplicationContext(), view_loading);
        // Style "1" selects a rotated layout: home orientation 0 with a host render rotation of
        // 270 degrees. Any other style, including an empty one, leaves the engine's defaults
        // unchanged.
        if (!Util.isEmpty(mContentLiveBean.getStyle()) && mContentLiveBean.getStyle().equals("1")) {
            if (mLiveEngine != null) {
                mLiveEngine.setHomeOrientation(0);
            }
            if (mLiveEngine != null) {
                mLiveEngine.setHostRenderRotation(270);
            }
        }
    }

    @Override
    protected void initLiveListener() {

    }

    @Override
    public boolean isHost() {
        return true;
    }

    @Override
    protected void onPause() {
        if (!isAppRedirection) {
            super.onPause();
        }
    }

    /**
     * While the redirection flag is set, onResume clears it and skips the foreground call and the
     * room check. The next real resume then behaves normally again.
     */
    @Override
    protected void onResume() {
        if (!isAppRedirection) {
            super.onResume();
            if (isStartLive) {
                getRoomStatus();
            }
        } else {
            isAppRedirection = false;
        }
    }

    public void showLoading() {
        if (mLoading != null) {
            mLoading.show();
        }
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    private void getRoomStatus() {

    }

    /**
     * The push is stopped and the reference cleared before super.onDestroy() finishes the
     * Activity, so a second call skips stopPushStream.
     */
    @Override
    protected void onDestroy() {
        if (spotLivePusher != null) {
            spotLivePusher.stopPushStream();
            spotLivePusher = null;
        }
        super.onDestroy();
    }

    /**
     * Picks the stream belonging to the current user. For example, with entries whose anchor ids
     * are "7" and "9" and a user id of "9", the second entry's push URL and name are used; with
     * user "5" nothing matches and the first entry is used. An empty or null list returns without
     * pushing.
     */
    @Override
    protected void start() {
        if (mContentLiveBean == null) {
            return;
        }
        String push_stream = null, name = null;
        ArrayList<SpotLiveInfo> spot_live_infos = mContentLiveBean.getSpot_live_infos();
        if (spot_live_infos != null && spot_live_infos.size() > 0) {
            for (int i = 0; i < spot_live_infos.size(); i++) {
                // Entries with an empty anchor id are skipped and can only be used through the
                // first-entry fallback.
                String anchor_id = mContentLiveBean.getSpot_live_infos().get(i).getAnchor_id();
                if (Util.isEmpty(anchor_id)) {
                    continue;
                }
                if (TextUtils.equals(anchor_id, Variable.SETTING_USER_ID)) {
                    push_stream = mContentLiveBean.getSpot_live_infos().get(i).getPush_stream();
                    name = mContentLiveBean.getSpot_live_infos().get(i).getName();
                    break;
                }
            }
        } else {
            return;
        }

        // fall back to the first stream when none belongs to the current user
        if (Util.isEmpty(push_stream)) {
            push_stream = mContentLiveBean.getSpot_live_infos().get(0).getPush_stream();
            name = mContentLiveBean.getSpot_live_infos().get(0).getName();
        }

        if (!Util.isEmpty(push_stream)) {
            startLive(name, push_stream, true, null);
        }
    }

    /**
     * Shows a toast when no URL is given. Otherwise it updates the pusher dialog, shows the
     * loading animation and starts the push, and every callback hides the loading again. Nothing
     * happens at all when no pusher was supplied.
     */
    public void startLive(final String title, String push_url, boolean isImage, String screen_mode) {
        if (spotLivePusher != null) {
            if (Util.isEmpty(push_url)) {
                CustomToast.showToast(mContext, R.string.live_error_get_pushurl, 0);
            } else {
                mPusherDialog.startLive(mContentLiveBean);
                showLoading();
                spotLivePusher.startPushStream(push_url, isImage, screen_mode, new TencentLiveCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the title passed in is stored on the content bean and the
                        // engine's filter is started.
                        hideLoading();
                        isStartLive = true;
                        mContentLiveBean.setTitle(title);
                        mLiveEngine.startFilter();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        isStartLive = false;
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.open_live_failure), 0);
                        if (mContext instanceof Activity) {
                            mContext.finish();
                        }
                    }

                    @Override
                    public void onStreamError(boolean isConnect) {
                        hideLoading();
                        if (isConnect) {
                            closeLive();
                        } else {
                            if (mContext instanceof Activity && !mContext.isFinishing()) {
                                DialogUtil.showProgress(mContext, ResourceUtils.getString(R.string.net_break_toast), false);
                            }
                        }

                    }
                });
            }
        }
    }


    @Override
    public void closeRoom() {
        onDestroy();

    }

    @Override
    public void backPressed() {
        if (!mContext.isFinishing()) {
            DialogUtil.showCustomDialog(mContext, "",
                    ResourceUtils.getString(R.string.xx_live_colse_dialog_msg1),
                    ResourceUtils.getString(R.string.xx_live_dialog_submit), new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onClick() {
                            onDestroy();
                        }
                    },
                    true, ResourceUtils.getString(R.string.xx_live_dialog_cancel), null, 0);
        }
    }

    public void closeLive() {
        if (!mContext.isFinishing()) {
            DialogUtil.showCustomDialog(mContext, "",
                    ResourceUtils.getString(R.string.xx_live_colse_dialog_msg2),
                    ResourceUtils.getString(R.string.xx_live_dialog_submit), new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onClick() {
                            onDestroy();
                        }
                    },
                    true, ResourceUtils.getString(R.string.xx_live_dialog_cancel), null, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
