/*
 * Landscape broadcaster view: it gets the pusher, adds the top control bar once the live starts,
 * and answers the bar's callbacks. The bar's host-function callback opens a popup menu whose
 * positions toggle beauty, mirror, mute and flash or switch the camera. The bar's user callback
 * opens an info dialog that can lead to reporting the user or opening their home page. Incoming IM
 * messages are filtered, and only a force-close notice acts, ending the live. onDestroy shuts down
 * the top bar's counter before the base teardown.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.dialog.XXObjectInformationDialog;
import com.zenbefen.android.factory.engine.XXLiveEngine;
import com.zenbefen.android.factory.listeners.OnHostFunctionListener;
import com.zenbefen.android.factory.listeners.XXHorTopFuncListener;
import com.zenbefen.android.factory.popupwindow.ModXXSelectReportPopupWindow;
import com.zenbefen.android.factory.popupwindow.XXHostFunctionWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.rongim.bean.XXIMMessage;
import com.zenbefen.android.library.rongim.bean.XXIMMessageNotifyType;
import com.zenbefen.android.library.rongim.bean.XXIMMessageType;
import com.zenbefen.android.library.rongim.bean.XXIMNotifyMessage;

/**
 * Acts as listener for the top bar, the host-function popup and the report popup, so each callback
 * below lands on this one instance.
 */
public class ModXingXiuPushVideoViewHor extends ModXingXiuPushVideoViewBase implements OnHostFunctionListener, ModXXSelectReportPopupWindow.OnSelectedListener, XXHorTopFuncListener {

    private ModXXSelectReportPopupWindow mSelectReportPopupWindow;
    private ModXingXiuLiveHorTopView modXingXiuLiveHorTopView;
    private XXHostFunctionWindow hostFunctionWindow;

    public ModXingXiuPushVideoViewHor(Context context) {
        super(context);
    }

    public ModXingXiuPushVideoViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModXingXiuPushVideoViewHor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requests the pusher (passing true) and binds its preview. The base addLiveView attaches a
     * preview only when xxLivePusher is non-null, so this has to run before initView.
     */
    @Override
    protected void initFirst() {
        xxLivePusher = XXLiveEngine.getTencentLivePusher(mContext, true);
        if (xxLivePusher != null) {
            xxLivePusher.setPreviewView();
        }
    }

    @Override
    protected void onLiveNewMessage(XXIMMessage message) {
        Log.e("onNewMessage==========>", "" + message);
        // Messages that arrive after the activity starts finishing, or that have no content, are
        // ignored.
        if (mActivity != null && !mActivity.isFinishing() && message != null && message.getContent() != null) {
            XXIMMessageType type = message.getContent().getType();
            if (type == XXIMMessageType.TEXT) {   //文本消息

            } else if (type == XXIMMessageType.NOTIFY) {
                // The cast relies on NOTIFY messages carrying XXIMNotifyMessage content.
                XXIMNotifyMessage xxIMNotifyMessage = (XXIMNotifyMessage) message.getContent();
                if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.LIKE) {//点赞
                } else if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.SCENE_EFFECT) {//点赞 特效
                } else if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.ENTER_ROOM) { //进入
                } else if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.ROOM_FOLLOW) { //关注
                } else if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.ROOM_PRESENT) { //礼物
                } else if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.LEAVE_ROOM) {//离开直播间
                } else if (xxIMNotifyMessage.getNotifyType() == XXIMMessageNotifyType.FORCE_CLOSE) {//关闭直播间
                    // A force-close notice from the room ends the broadcast through the full
                    // teardown, including stopping the counter.
                    onDestroy();
                }
            } else if (type == XXIMMessageType.GIFT) {    //礼物消息

            }
        }
    }

    @Override
    protected void addFunctionView() {
        // Built here, after the base has stored room_id, because the bar is constructed with the
        // room id and the host's user id.
        modXingXiuLiveHorTopView = new ModXingXiuLiveHorTopView(mContext, true, Variable.MOD_XX_USER_ID, room_id);
        modXingXiuLiveHorTopView.setHorTopListener(this);
        mView_live_function.addView(modXingXiuLiveHorTopView);
    }

    @Override
    protected void addKeyboardLayoutWatcher() {

    }

    @Override
    protected void removeKeyboardLayoutWatcher() {

    }

    private void showHostFuncPop() {
        // The popup is created once and reused; later calls only reposition and show it.
        if (hostFunctionWindow == null) {
            hostFunctionWindow = new XXHostFunctionWindow(mContext, true);
            hostFunctionWindow.setOnHostFunctionListener(this);
            hostFunctionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        // Example: an icon at screen point (500, 40) places the popup 37 dp left of x=500 and 37
        // dp below y=40, both offsets converted to pixels by Util.dip2px.
        final int[] location = new int[2];
        modXingXiuLiveHorTopView.iv_live_host_tab.getLocationOnScreen(location);
        final int x = location[0];
        final int y = location[1];
        hostFunctionWindow.showAtLocation(modXingXiuLiveHorTopView.iv_live_host_tab, Gravity.NO_GRAVITY,
                x - Util.dip2px(37.0F), y + Util.dip2px(37.0F));
        hostFunctionWindow.show();
    }

    /**
     * Positions: 0 beauty, 1 camera switch, 2 mirror, 3 mute, 4 flash. Any other position does
     * nothing.
     */
    @Override
    public void OnFunction(View v, int position) {
        switch (position) {
            case 0:
                // isBeauty starts true, so the first tap applies beautyFilter(0, 0) and the next
                // restores (7, 3).
                if (!isBeauty) {
                    isBeauty = true;
                    //开启 美颜
                    xxLivePusher.beautyFilter(7, 3);
                } else {
                    isBeauty = false;
                    //关闭 美颜
                    xxLivePusher.beautyFilter(0, 0);
                }

                break;
            case 1:
                // Switching the camera also flips the mirror flag by reusing case 2. Starting from
                // isMirror true, a switch leaves mirroring off.
                xxLivePusher.switchCamera();
                OnFunction(v, 2);
                break;

            case 2:
                if (!isMirror) {
                    isMirror = true;
                    xxLivePusher.setMirror(true);
                } else {
                    isMirror = false;
                    xxLivePusher.setMirror(false);
                }

                break;
            case 3:

                // The flag is flipped first and then passed on, so the pusher receives the new
                // state.
                if (!isMute) {
                    isMute = true;
                    // 静音
                    xxLivePusher.setMute(isMute);
                } else {
                    isMute = false;
                    xxLivePusher.setMute(isMute);
                }
                break;

            case 4://闪光灯

                // The flash is toggled only on the rear camera.
                if (!xxLivePusher.isFrontCamera()) {
                    xxLivePusher.switchFlash();
                }

                break;

            default:
                break;

        }
    }

    @Override
    public void showObjectInfoDialog(XXUserBean user) {
        XXObjectInformationDialog xxObjectInformationDialog = new XXObjectInformationDialog(mContext);
        // The user id is turned into a string for the comparison. For example, id 42 becomes "42"
        // and marks the dialog as the host's own info when MOD_XX_USER_ID is "42".
        if (TextUtils.equals("" + user.getId(), Variable.MOD_XX_USER_ID)) {
            xxObjectInformationDialog.setInfoIsHost(true);
        } else {
            xxObjectInformationDialog.setInfoIsHost(false);
        }

        xxObjectInformationDialog.setData(user);
        xxObjectInformationDialog.show();
        xxObjectInformationDialog.setOnObjectInfoDialogListener(new XXObjectInformationDialog.OnObjectInfoDialogListener() {
            @Override
            public void onReport(XXUserBean mUserBean) {
                // The report popup is created on first use and reused, and this view receives the
                // selection.
                if (mSelectReportPopupWindow == null) {
                    mSelectReportPopupWindow = new ModXXSelectReportPopupWindow(mContext);
                    mSelectReportPopupWindow.setOnSelectedListener(ModXingXiuPushVideoViewHor.this);
                }
                mSelectReportPopupWindow.showPopupWindow(root_view);
            }

            @Override
            public void onFollowResult(boolean isFollow) {

            }

            @Override
            public void onHomePageClick(XXUserBean mUserBean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userinfo", mUserBean);
                // Opens the user's home page screen, passing the user under the key userinfo.
                Go2Util.startDetailActivity(mContext, sign, "ModXingXiuStyle2AnchorHome", null, bundle);
            }
        });
    }

    /**
     * 弹出关闭直播确认框
     */
    @Override
    public void closeVideo() {
        // Created once and reused for later close requests; confirming runs onDestroy.
        if (closeDialog == null) {
            closeDialog = getCloseDialog(mContext);
        }
        closeDialog.show();

    }

    @Override
    public void onDestroy() {
        // The counter is shut down before the base teardown, which stops the stream and finishes
        // the activity.
        if (modXingXiuLiveHorTopView != null) {
            modXingXiuLiveHorTopView.counterShutdown();
        }
        super.onDestroy();
    }

    @Override
    public void anchorFunc() {
        showHostFuncPop();
    }

    @Override
    public void OnReportSelected(View v, int position, String reason) {
        // Positions 1 to 6 each only dismiss the popup; any other position leaves it open.
        switch (position) {
            case 1:
                mSelectReportPopupWindow.dismissPopupWindow();
                break;
            case 2:
                mSelectReportPopupWindow.dismissPopupWindow();
                break;
            case 3:
                mSelectReportPopupWindow.dismissPopupWindow();
                break;
            case 4:
                mSelectReportPopupWindow.dismissPopupWindow();
                break;
            case 5:
                mSelectReportPopupWindow.dismissPopupWindow();
                break;
            case 6:
                mSelectReportPopupWindow.dismissPopupWindow();
                break;
        }
    }
}
