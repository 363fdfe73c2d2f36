/*
 * Runs the broadcaster's side of a live stream: it embeds the pusher's camera preview, starts the
 * stream, passes chat messages on and ends the broadcast. Callers set sign, title and cover
 * through setPushVideoView before startLive, because the cover is sent when the stream starts and
 * sign routes the end screen. When startLive succeeds it stores room_id, lets the subclass add its
 * controls and attaches mXXIMListener. closeLive undoes these steps and, when a room_id exists,
 * reports the close to the server before opening the end screen and finishing the activity.
 * Subclasses supply the pusher, the control views and the message handling.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.XXContentBean;
import com.zenbefen.android.factory.bean.XXLiveCloseDataBean;
import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.bean.XXUserInfo;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.constants.ModXingXiuApi;
import com.zenbefen.android.factory.dialog.XXCloseLiveDialog;
import com.zenbefen.android.factory.engine.XXLiveEngine;
import com.zenbefen.android.factory.engine.XXLiveIMEngine;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXApiUtil;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.library.rongim.bean.XXIMListener;
import com.zenbefen.android.library.rongim.bean.XXIMMessage;
import com.zenbefen.android.util.ResourceUtils;

/**
 * Subclasses must create xxLivePusher before initView runs, since addLiveView attaches no preview
 * while it is null.
 */
public abstract class ModXingXiuPushVideoViewBase extends ModXingXiuBaseView {

    protected RelativeLayout mView_root;
    protected ViewGroup mView_push;
    protected LinearLayout mRequestLayout;
    protected RelativeLayout mView_live_function;
    protected View view_loading;

    /**
     * Toggle flags flipped by subclass menus. The pusher is told the new value only on each flip,
     * so these starting values are what the first tap inverts.
     */
    protected boolean isBeauty = true;
    protected boolean isMirror = true;
    protected boolean isMute = false;
    protected XXLiveIMEngine xxLiveIMEngine;
    protected TencentLivePusherImpl xxLivePusher;
    protected int keyBoardHeight = 0;
    protected boolean shouldAdjustKeyboard = false;

    protected ModXXLiveLoading mLoading;
    /**
     * sign, title and cover come from setPushVideoView. room_id stays null until startLive
     * succeeds, and closeLive and getShareUrl use it to address the room.
     */
    protected String sign, title, cover, room_id;

    public ModXingXiuPushVideoViewBase(Context context) {
        super(context);
        init();
    }

    public ModXingXiuPushVideoViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModXingXiuPushVideoViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPushVideoView(String sign, String title, String cover) {
        this.sign = sign;
        this.title = title;
        this.cover = cover;
    }

    @Override
    protected int setContentView() {
        return R.layout.mod_xx_live_push_layout;
    }

    @Override
    protected void initView() {
        mView_root = root_view.findViewById(R.id.view_root);
        mView_push = root_view.findViewById(R.id.view_push);
        mView_live_function = root_view.findViewById(R.id.view_live_function);
        view_loading = root_view.findViewById(R.id.view_loading);
        // The loading overlay is built on the application context and hidden at once. showLoading
        // and hideLoading later toggle it around startLive.
        mLoading = new ModXXLiveLoading(mContext.getApplicationContext(), view_loading);
        mLoading.dismiss();
        mRequestLayout = (LinearLayout) root_view.findViewById(R.id.request_layout);
        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        mRequestLayout.setVisibility(View.GONE);
        addLiveView();
    }

    /**
     * Moves the pusher's preview view into mView_push, centred. It does nothing while xxLivePusher
     * or its preview is null.
     */
    public void addLiveView() {
        View liveView = null;
        if (xxLivePusher != null) {
            liveView = xxLivePusher.getPreviewView();
        }
        if (liveView != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // preview is detached first. This also lets the same preview be moved in again.
            if (liveView.getParent() != null) {
                ViewGroup vp = (ViewGroup) liveView.getParent();
                vp.removeView(liveView);
            }
            FrameLayout.LayoutParams lps;
            // Existing params are copied so the preview keeps its width and height; without them
            // it fills the container.
            if (liveView.getLayoutParams() != null) {
                lps = new FrameLayout.LayoutParams(liveView.getLayoutParams());
            } else {
                lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lps.gravity = Gravity.CENTER;
            liveView.setLayoutParams(lps);
            mView_push.addView(liveView);
        }
    }

    @Override
    protected void initData() {
        if (!XXUtil.checkPermission(mActivity)) {
            return;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    public void startLive(final String title, final String roomId, final String pushUrl,
                          final boolean isImage, final String screen_mode) {
        // The loading overlay stays visible until onSuccess or onError hides it.
        showLoading();
        // The IM user is built from the logged-in user's global values and registered before the
        // stream starts, so the engine exists when onSuccess attaches the listener.
        XXUserInfo xxUserInfo = new XXUserInfo();
        xxUserInfo.setId(Variable.MOD_XX_USER_ID);
        xxUserInfo.setName(Variable.MOD_XX_USER_NAME);
        xxUserInfo.setPortrait(Variable.MOD_XX_USER_AVATAR);
        xxUserInfo.setToken(Variable.MOD_XX_IM_TOKEN);
        xxLiveIMEngine = XXLiveEngine.registerLiveIMEngine(mContext, xxUserInfo);
        XXLiveEngine.startLive(mContext, title, cover, roomId, pushUrl, isImage, screen_mode, new TencentLiveCallback<String>() {
            @Override
            public void onSuccess() {
                hideLoading();
                // The callback's result is the room id. It decides whether closeLive calls the
                // server, and getShareUrl uses it.
                room_id = getResult();
                // Order matters: subclass controls may use room_id, as the horizontal view does,
                // and room_id is set on the line above.
                addFunctionView();
                if (xxLiveIMEngine != null) {
                    xxLiveIMEngine.addListener(mXXIMListener);
                }
                XXLiveEngine.startFilter();
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                Toast.makeText(mContext, "开启直播失败", Toast.LENGTH_SHORT).show();
                // The activity is finished only when the context is an Activity.
                if (mContext instanceof Activity) {
                    mActivity.finish();
                }
            }

            @Override
            public void onStreamError(boolean wifiDisconnect) {
                // A dropped stream does not end the broadcast by itself; the error dialog lets the
                // host close it.
                showCloseDialog();
            }
        });
    }

    protected abstract void addFunctionView();

    protected abstract void onLiveNewMessage(XXIMMessage message);

    protected abstract void addKeyboardLayoutWatcher();

    protected abstract void removeKeyboardLayoutWatcher();

    /**
     * Subclasses override this to release their own views first, then call through to closeLive.
     */
    public void onDestroy() {
        closeLive();
    }

    /**
     * Tears down in order: stop pushing, detach the IM listener and leave the group. It then
     * either finishes straight away or closes the room on the server first.
     */
    public void closeLive() {
        if (xxLivePusher != null) {
            xxLivePusher.stopPushStream();
            // Nulling the pusher makes a repeated call skip stopPushStream.
            xxLivePusher = null;
        }
        if (xxLiveIMEngine != null) {
            xxLiveIMEngine.removeIMListener(mXXIMListener);
            xxLiveIMEngine.closeGroup();
        }
        // room_id is set only when startLive succeeds, so an empty value means there is no server
        // room to close.
        if (Util.isEmpty(room_id)) {
            if (!mActivity.isFinishing()) {
                mActivity.finish();
            }
        } else {
            XXApiUtil.getInstance(mContext).closeRoom(room_id, new ResultCallback<String>() {

                @Override
                public void onSuccess(String response) {
                    XXLiveCloseDataBean closeBean = JsonUtil.getJsonBean(response, XXLiveCloseDataBean.class);
                    // The activity may already be finishing when the network reply arrives. In
                    // that case neither the end screen nor a second finish is started.
                    if (!mActivity.isFinishing()) {
                        changeToLiveEnd(closeBean);
                        mActivity.finish();
                    }
                }

                @Override
                public void onError(String errors) {
                    if (!mActivity.isFinishing()) {
                        // On failure the end screen still opens, built from local data only.
                        changeToLiveEnd(null);
                        mActivity.finish();
                    }
                }
            });
        }

    }

    /**
     * Opens the end-of-live screen with the server's close data and the host's profile. With a
     * null bean it substitutes one whose duration is getLivingDuration(), which is 0 unless a
     * subclass overrides it.
     */
    private void changeToLiveEnd(XXLiveCloseDataBean closeDataBean) {
        if (closeDataBean == null) {
            closeDataBean = new XXLiveCloseDataBean();
            closeDataBean.setDuration(getLivingDuration());
        }
        XXContentBean livebean = new XXContentBean();
        XXUserBean userBean = new XXUserBean();
        userBean.setUsername(Variable.MOD_XX_USER_NAME);
        userBean.setSex(Variable.MOD_XX_USER_SEX);
        userBean.setAvatar(Variable.MOD_XX_USER_AVATAR);
        livebean.setUser(userBean);
        Bundle bundle = new Bundle();
        bundle.putSerializable("colse_content", livebean);
        bundle.putSerializable("colse_info", closeDataBean);
        Go2Util.startDetailActivity(mContext, sign, "ModXingXiuPushClose", null, bundle);
    }

    /**
     * Close-confirmation dialog that subclasses create lazily and reuse. showCloseDialog builds a
     * fresh stream-error dialog on each call instead.
     */
    public XXCloseLiveDialog closeDialog;

    /**
     * Skipped while the activity is finishing, so no dialog is shown over a closing window.
     */
    public  void showCloseDialog() {
        if (!mActivity.isFinishing()) {
            XXCloseLiveDialog dialog = getStreamErrorDialog(mContext);
            if (dialog != null) {
                dialog.show();
            }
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

    /**
     * Builds the host exit confirmation. Its texts are loaded when it is shown, submit runs
     * onDestroy (so subclass overrides also run), and cancel runs no code.
     */
    public XXCloseLiveDialog getCloseDialog(final Context mContext) {
        final XXCloseLiveDialog mCloseDialog = new XXCloseLiveDialog(mContext, R.style.ObjectInformationActivityDialog);
        mCloseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String message = ResourceUtils.getString(mContext, R.string.xx_live_dialog_host_exit);
                String tvcancel = ResourceUtils.getString(mContext, R.string.xx_live_dialog_cancel);
                String tvsubmit = ResourceUtils.getString(mContext, R.string.xx_live_dialog_submit);
                mCloseDialog.initCloseDialog(message, tvcancel, tvsubmit, new XXCloseLiveDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        onDestroy();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        return mCloseDialog;
    }

    /**
     * Same structure as getCloseDialog but with the stream-error texts. The xx_live_neterror_retry
     * text goes to the cancel button, which runs no code, while submit ends the live through
     * onDestroy.
     */
    private XXCloseLiveDialog getStreamErrorDialog(final Context mContext) {
        final XXCloseLiveDialog mCloseDialog = new XXCloseLiveDialog(mContext, R.style.ObjectInformationActivityDialog);
        mCloseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String message = ResourceUtils.getString(mContext, R.string.xx_live_dialog_onerror);
                String tvcancel = ResourceUtils.getString(mContext, R.string.xx_live_neterror_retry);
                String tvsubmit = ResourceUtils.getString(mContext, R.string.xx_live_neterror_close);
                mCloseDialog.initCloseDialog(message, tvcancel, tvsubmit, new XXCloseLiveDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        onDestroy();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        return mCloseDialog;
    }

    /**
     * A single shared instance, so closeLive can remove exactly the listener that startLive added.
     * Null messages are dropped before they reach the subclass.
     */
    public XXIMListener mXXIMListener = new XXIMListener() {

        @Override
        public void onNewMessage(XXIMMessage message) {
            if (message != null) {
                onLiveNewMessage(message);
            }
        }
    };


    /**
     * Fallback duration that changeToLiveEnd uses when the server gives no close data.
     */
    protected int getLivingDuration() {
        return 0;
    }

    protected String getShareTitle() {
        return title;
    }

    protected String getShareContent(String coverUrl) {
        return mContext.getString(R.string.live_share_content, Variable.MOD_XX_USER_NAME);
    }

    protected String getShareUrl() {
        // Example: room_id "88" gives SHOW_LIVE + "88?appid=" + API_KEY. Before startLive succeeds
        // room_id is null, and Java string concatenation inserts the text null.
        return ModXingXiuApi.SHOW_LIVE + room_id + "?appid=" + Variable.API_KEY;
    }

    /**
     * Forwards the foreground and background transitions to the engine.
     */
    public void onResume(){
        XXLiveEngine.didEnterForeground();
    }

    public void onStop(){
        XXLiveEngine.didEnterBackground();
    }

}
