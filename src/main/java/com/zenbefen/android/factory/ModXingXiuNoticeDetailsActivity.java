/*
 * Shows one live notice fetched by id and lets the user act on it. Depending on whether it was
 * opened as the host, the user can start the live broadcast or reserve and unreserve it. onCreate
 * inflates the layout behind a loading view, reads notice_id and notice_host from the bundle and
 * requests the details; setData then fills in the header, title, time and counts and picks the
 * button mode. Clicks route through onClick, and the more button opens a popup whose edit and
 * cancel events come back to onEdit and onCancel. The reservation flag and count are kept locally
 * and flipped after each successful server call rather than refetched, while an edit result
 * triggers a fresh fetch.
 */
package com.zenbefen.android.factory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.dialog.XXNoticeDeleteDialog;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.listeners.ReverserCallbackListener;
import com.zenbefen.android.factory.popupwindow.XXNoticeDetailsMoreWindowModXX;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXApiUtil;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

/**
 * Acts as its own click listener and as the event listener of the more popup window.
 */
public class ModXingXiuNoticeDetailsActivity extends BaseSimpleActivity implements View.OnClickListener, XXNoticeDetailsMoreWindowModXX.OnEventClickListener {

    private RelativeLayout mRl_notice_details_header;
    private ImageView mIv_notice_details_header, mIv_notice_details_play_sign;
    private TextView mTv_notice_details_name, mTv_notice_details_sign, mTv_notice_details_time, mTv_notice_details_coin, mTv_notice_details_person_num, mTv_notice_details_begin, mTv_notice_details_person_book_num;
    private ImageButton mIbn_notice_details_back, mIbn_notice_details_more;
    private XXNoticesBean mNoticesBean;
    /**
     * Id used for the detail request; it is replaced by the id returned from the edit screen.
     */
    private String mNoticesId;
    /**
     * Header size in pixels, set in initView and reused when loading the cover image.
     */
    private int width, height;
    /**
     * True when opened as the notice's host; the caller chooses this through the notice_host
     * extra.
     */
    private boolean noticeHost;
    /**
     * Local copy of whether the current user has reserved; it starts from the server value in
     * setData and is inverted after each successful reserve or cancel.
     */
    private boolean reserver;
    /**
     * True when the notice belongs to the logged-in user, in which case the reserve button is
     * hidden and never restyled.
     */
    private boolean isMine;
    private LinearLayout mRequestLayout;//加载视图
    private RelativeLayout mXx_core_activity_notice_details;
    private XXNoticeDetailsMoreWindowModXX noticeMoreWindow;
    private XXNoticeDeleteDialog mNoticeDeleteDialog;
    /**
     * Request code for the edit screen started from onEdit and matched in onActivityResult.
     */
    private static final int REQCODE_FOR_EDIT = 4133;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setVisibility(View.GONE);
        setContentView(R.layout.mod_xx_notice_details_layout);
        if (tintManager != null)
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        // initView must run first: it shows the loading view and sizes the header before the
        // request whose result replaces them.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        mXx_core_activity_notice_details = (RelativeLayout) findViewById(R.id.xx_core_activity_notice_details);
        mRl_notice_details_header = (RelativeLayout) findViewById(R.id.rl_notice_details_header);
        mIv_notice_details_header = (ImageView) findViewById(R.id.iv_notice_details_header);
        mIv_notice_details_play_sign = (ImageView) findViewById(R.id.tv_notice_details_play_sign);
        mTv_notice_details_name = (TextView) findViewById(R.id.tv_notice_details_name);
        mTv_notice_details_sign = (TextView) findViewById(R.id.tv_notice_details_sign);
        mTv_notice_details_time = (TextView) findViewById(R.id.tv_notice_details_time);
        mTv_notice_details_coin = (TextView) findViewById(R.id.tv_notice_details_coin);
        mTv_notice_details_person_num = (TextView) findViewById(R.id.tv_notice_details_person_num);
        mTv_notice_details_begin = (TextView) findViewById(R.id.tv_notice_details_begin);
        mTv_notice_details_person_book_num = (TextView) findViewById(R.id.tv_notice_details_person_book_num);
        mIbn_notice_details_back = (ImageButton) findViewById(R.id.ibn_notice_details_back);
        mIbn_notice_details_more = (ImageButton) findViewById(R.id.ibn_notice_details_more);
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        // Content stays hidden behind the loading view until setData runs after a successful
        // fetch; after a failed fetch it stays hidden.
        mXx_core_activity_notice_details.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.VISIBLE);
        width = Variable.WIDTH;
        // Header height is 80% of the screen width, e.g. a width of 1080 gives a height of 864;
        // the cast drops any fraction.
        height = (int) (width * 0.8);
        XXUtil.setViewLength(mRl_notice_details_header, width, height);
        XXUtil.setViewLength(mIv_notice_details_header, width, height);

    }

    private void initData() {
        mNoticesId = bundle.getString("notice_id");
        // notice_host defaults to false, which selects the viewer (reserve) mode in setData.
        noticeHost = bundle.getBoolean("notice_host", false);
        reqForNoticeDetail();
    }

    private void reqForNoticeDetail() {
        // An empty id sends no request, so the loading view stays up.
        if (!Util.isEmpty(mNoticesId)) {
            XXApiUtil.getInstance(mContext).getAnchorNoticeDetail(mNoticesId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // A response that does not parse into a notice is ignored, so the screen keeps
                    // showing the loading view.
                    XXNoticesBean noticesBean = JsonUtil.getJsonBean(s, XXNoticesBean.class);
                    if (noticesBean != null) {
                        mNoticesBean = noticesBean;
                        setData();
                    }
                }

                @Override
                public void onError(String s) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.obtain_data_failure), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void setData() {
        mRequestLayout.setVisibility(View.GONE);
        mXx_core_activity_notice_details.setVisibility(View.VISIBLE);
        // reserver must be set before initReserveStatus below, which styles the button from it.
        reserver = mNoticesBean.isReserver();
        // Viewer mode: the more menu is hidden and the button becomes reserve or unreserve.
        if (!noticeHost) {
            mIbn_notice_details_more.setVisibility(View.GONE);
            mTv_notice_details_person_book_num.setText(mContext.getString(R.string.core_text_notice_details_person_book_num, String.valueOf(mNoticesBean.getReservation())));
            // Default reserve text; initReserveStatus overwrites it for anyone but the owner.
            mTv_notice_details_begin.setText(ResourceUtils.getString(mContext, R.string.xx_live_living_bespeak_bt_off));
            // The notice's user id is compared as a string with the logged-in user id; a notice
            // with no user counts as not the owner's.
            if (mNoticesBean.getUser()!=null&&String.valueOf(mNoticesBean.getUser().getId()).equals(Variable.MOD_XX_USER_ID)) {
                isMine = true;
                mTv_notice_details_begin.setVisibility(View.GONE);
            } else {
                isMine = false;
                mTv_notice_details_begin.setVisibility(View.VISIBLE);
            }
            initReserveStatus();
        } else {
            mIbn_notice_details_more.setVisibility(View.VISIBLE);
            mTv_notice_details_begin.setVisibility(View.VISIBLE);
            mTv_notice_details_begin.setText(ResourceUtils.getString(mContext, R.string.core_text_notice_details_begin));
            mTv_notice_details_person_book_num.setText(mContext.getString(R.string.live_notice_person_num, String.valueOf(mNoticesBean.getReservation())));
        }
        if (!Util.isEmpty(mNoticesBean.getCover())) {
            ImageLoaderUtil.loadingImg(mContext, mNoticesBean.getCover(), mIv_notice_details_header, R.mipmap.xx_host_icon_anchor_375, width, height);
        }
        mTv_notice_details_name.setText(mNoticesBean.getTitle());
        mTv_notice_details_sign.setText(!Util.isEmpty(mNoticesBean.getDescription()) ? mNoticesBean.getDescription() : "");
        String times = XXUtil.fromISOTimeOne(mNoticesBean.getTime());
        mTv_notice_details_time.setText(mContext.getString(R.string.core_text_notice_details_time, times));
        // Negative counts from the server are shown as 0 here.
        mTv_notice_details_person_num.setText(mContext.getString(R.string.core_text_notice_details_person_num, String.valueOf(mNoticesBean.getReservation() >= 0 ? mNoticesBean.getReservation() : 0)));
        // The play sign appears only when a cover video exists, matching the header click that
        // opens playback.
        if (Util.isEmpty(mNoticesBean.getCover_video())) {
            mIv_notice_details_play_sign.setVisibility(View.GONE);
        } else {
            mIv_notice_details_play_sign.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        mIv_notice_details_header.setOnClickListener(this);
        mIbn_notice_details_back.setOnClickListener(this);
        mIbn_notice_details_more.setOnClickListener(this);
        mTv_notice_details_begin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_notice_details_header) {
            // Without a cover video the header click does nothing.
            if (!Util.isEmpty(mNoticesBean.getCover_video())) {
                XXUtil.goToWatchPlay(mContext, sign, "live_notice", mNoticesBean, null, noticeHost, null);
            }
        } else if (id == R.id.ibn_notice_details_back) {
            finish();
        } else if (id == R.id.ibn_notice_details_more) {
            int[] location = new int[2];
            // The popup is placed from the button's on-screen coordinates, and a new window is
            // created on each click.
            mIbn_notice_details_more.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            noticeMoreWindow = new XXNoticeDetailsMoreWindowModXX(mContext, x, y);
            noticeMoreWindow.setOnEventClickListener(this);
            noticeMoreWindow.show(mIbn_notice_details_more);
        } else if (id == R.id.tv_notice_details_begin) {
            goPublishOrBook();
        }
    }

    private void goPublishOrBook() {
        // Every action here first goes through the login check; its onError shows whatever message
        // it returns.
        XXUtil.loginAction(mContext, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (noticeHost) {//发布直播
                    if (mNoticesBean != null) {
                        // The host path hands the notice to the publish flow and then finishes
                        // mActivity at once, without waiting for a result.
                        XXApiUtil.getInstance(mContext).checkPermissionAndPublish(sign, mNoticesBean);
                        mActivity.finish();
                    }
                } else {//预约
                    // The local flag decides which call is made, so it has to match the server; it
                    // is flipped only after a call reports true.
                    if (reserver) {//取消预约
                        XXApiUtil.getInstance(mContext).cancelLiveReserver(mNoticesBean.getId(), new ReverserCallbackListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    // The count is floored at 0: 3 becomes 2, but 0 stays 0.
                                    if ((mNoticesBean.getReservation() - 1) >= 0) {
                                        mNoticesBean.setReservation(mNoticesBean.getReservation() - 1);
                                    } else {
                                        mNoticesBean.setReservation(0);
                                    }
                                    mTv_notice_details_person_num.setText(mContext.getString(R.string.core_text_notice_details_person_num, String.valueOf(mNoticesBean.getReservation())));
                                    mTv_notice_details_person_book_num.setText(mContext.getString(R.string.xx_live_living_bespeak_num, String.valueOf(mNoticesBean.getReservation())));
                                    // Flipping the flag switches the button back to the reserve
                                    // state.
                                    autoUpdateReserveStatus();
                                }
                            }
                        });
                    } else {//预约
                        XXApiUtil.getInstance(mContext).liveReserver(mNoticesBean.getId(), new ReverserCallbackListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    mNoticesBean.setReservation(mNoticesBean.getReservation() + 1);
                                    mTv_notice_details_person_num.setText(mContext.getString(R.string.core_text_notice_details_person_num, String.valueOf(mNoticesBean.getReservation())));
                                    mTv_notice_details_person_book_num.setText(mContext.getString(R.string.xx_live_living_bespeak_num, String.valueOf(mNoticesBean.getReservation())));
                                    // Flipping the flag switches the button to the reserved
                                    // (unreserve) state.
                                    autoUpdateReserveStatus();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String s) {
                showToast(s);
            }
        });
    }

    @Override
    public void onEdit() {
        Bundle bundle = new Bundle();
        // The current notice is passed under notice_details, and the edit result comes back to
        // onActivityResult with REQCODE_FOR_EDIT.
        bundle.putSerializable("notice_details", mNoticesBean);
        Go2Util.startDetailActivityForResult(mContext, sign, "ModXingXiuHostStyle1ReleaseNotice", null, bundle, REQCODE_FOR_EDIT);
        // noticeMoreWindow is assigned only by the more-button click, which is what raises this
        // event.
        noticeMoreWindow.dismiss();
    }

    @Override
    public void onCancel() {
        // The delete dialog is created once and reused on later cancels.
        if (mNoticeDeleteDialog == null) {
            mNoticeDeleteDialog = getNoticeDeleteDialog();
        }
        mNoticeDeleteDialog.show();
        noticeMoreWindow.dismiss();
    }

    /**
     * 取消公告
     */
    private XXNoticeDeleteDialog getNoticeDeleteDialog() {
        mNoticeDeleteDialog = new XXNoticeDeleteDialog(this, R.style.ObjectInformationActivityDialog);
        // The submit and cancel handlers are attached through the show listener, so they are set
        // again each time the dialog is shown.
        mNoticeDeleteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mNoticeDeleteDialog.initCloseDialog(new XXNoticeDeleteDialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        XXApiUtil.getInstance(mContext).cancelAnchorNotice(mNoticesBean.getId(), new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                Toast.makeText(ModXingXiuNoticeDetailsActivity.this, R.string.notice_details_revoke_success, Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onError(String s) {
                                Toast.makeText(ModXingXiuNoticeDetailsActivity.this, R.string.notice_details_revoke_failure, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The dialog closes without waiting for the server. The screen finishes
                        // once the server has revoked the notice; a failure keeps it open.
                        mNoticeDeleteDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only closes the dialog; the notice is left as it is.
                        mNoticeDeleteDialog.dismiss();
                    }
                });
            }
        });
        return mNoticeDeleteDialog;
    }

    /**
     * 预约和取消预约后切换预约状态
     */
    public void autoUpdateReserveStatus() {
        // Inverts the local flag rather than refetching, so two successful calls in a row bring it
        // back to where it started.
        reserver = !reserver;
        initReserveStatus();
    }

    /**
     * 初始化预约状态
     */
    public void initReserveStatus() {
        // The owner's button is hidden in setData, so its text and background are left untouched.
        if (!isMine) {
            if (reserver) {
                // Reserved users see the unreserve text on the un background; others get the
                // reserve text on the normal background.
                mTv_notice_details_begin.setText(ResourceUtils.getString(mContext, R.string.xx_live_living_bespeak_bt_on));
                mTv_notice_details_begin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xx_core_corners_2_un_bg));
            } else {
                mTv_notice_details_begin.setText(ResourceUtils.getString(mContext, R.string.xx_live_living_bespeak_bt_off));
                mTv_notice_details_begin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xx_core_corners_2_bg));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQCODE_FOR_EDIT:
                // Only an OK result with data triggers a reload; the returned notice_id replaces
                // the old one and goes through the same emptiness check in reqForNoticeDetail.
                if (resultCode == RESULT_OK && data != null) {
                    mNoticesId = data.getStringExtra("notice_id");
                    reqForNoticeDetail();
                }
                break;
            default:
                break;
        }
    }
}
