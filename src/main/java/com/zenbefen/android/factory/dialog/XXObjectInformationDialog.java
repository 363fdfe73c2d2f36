/*
 * Shows a fixed-width popup card for one user. initView binds the layout's views, setData stores
 * the XXUserBean and fills the card, and initListener sends clicks on close, report, follow and
 * homepage through one shared listener. Which counters, labels and buttons appear depends on
 * infoIsHost, so setInfoIsHost must be called before setData for it to take effect. The follow
 * button changes the follow state on the server, flips the bean's isFollowing flag only after the
 * server reports success, redraws the button and tells the OnObjectInfoDialogListener, which also
 * receives report and homepage clicks.
 */
package com.zenbefen.android.factory.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.listeners.AttentionListener;
import com.zenbefen.android.factory.listeners.XXOnLazyClickListener;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXApiUtil;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class XXObjectInformationDialog extends ModXXBaseDialog {
    private Context mContext;
    private XXUserBean mUserBean;
    private RoundImageView iv_icon;
    private TextView tv_name, mTv_sign, mTv_report, mTv_userId, mTv_income, mTv_fansCount;
    private TextView tv_fans_sign, tv_income_sign;
    private View mHostBtnLine;
    private Button btn_object_follow, btn_object_homepage;
    private ImageView iv_sex, iv_close;
    /**
     * False means user mode: the card shows followings and coins sent, and the follow and homepage
     * buttons stay hidden.
     */
    private boolean infoIsHost = false;
    private OnObjectInfoDialogListener mOnObjectInfoDialogListener;

    public XXObjectInformationDialog(Context context) {
        // The dialog style resource goes to the base class, while mContext is kept for the
        // resources, toasts and API calls made later.
        super(context, R.style.XXUserObjectInformationActivityDialog);
        mContext = context;
    }

    public void setInfoIsHost(boolean infoIsHost) {
        this.infoIsHost = infoIsHost;
    }

    public void setOnObjectInfoDialogListener(OnObjectInfoDialogListener objectInfoDialogListener) {
        this.mOnObjectInfoDialogListener = objectInfoDialogListener;
    }

    @Override
    protected void initFirst() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 290 dp is converted to pixels for the width only; the height stays as the window
        // attributes already had it.
        lp.width = Util.dip2px(290);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected int setContentView() {
        return R.layout.mod_xx_user_dialog_object_infomation;
    }

    @Override
    protected void initView() {
        iv_icon = (RoundImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mTv_sign = (TextView) findViewById(R.id.tv_sign);
        mTv_report = (TextView) findViewById(R.id.tv_report);
        mTv_userId = (TextView) findViewById(R.id.tv_userId);
        mTv_income = (TextView) findViewById(R.id.tv_income);
        mTv_fansCount = (TextView) findViewById(R.id.tv_fans_count);

        mHostBtnLine = findViewById(R.id.host_btn_line);
        btn_object_follow = (Button) findViewById(R.id.btn_object_follow);
        btn_object_homepage = (Button) findViewById(R.id.btn_object_homepage);

        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        tv_income_sign = (TextView) findViewById(R.id.tv_income_sign);
        tv_fans_sign = (TextView) findViewById(R.id.tv_fans_sign);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // One listener instance serves all four views, and onClickView tells them apart by
        // comparing view references.
        XXObjectLazyClickListener mXXObjectLazyClickListener = new XXObjectLazyClickListener();
        iv_close.setOnClickListener(mXXObjectLazyClickListener);

        btn_object_follow.setOnClickListener(mXXObjectLazyClickListener);
        btn_object_homepage.setOnClickListener(mXXObjectLazyClickListener);

        mTv_report.setOnClickListener(mXXObjectLazyClickListener);
        iv_close.setClickable(true);
    }

    @Override
    protected void initOther() {

    }

    /**
     * mUserBean must be assigned before initData runs, because initData reads the field rather
     * than its argument for every value after the null check.
     */
    public void setData(XXUserBean userBean) {
        mUserBean = userBean;
        initData(userBean);
    }

    public void setRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) {

        }

    }

    /**
     * Returns the bean from the last setData call, or null before any call.
     */
    public XXUserBean getData() {
        return mUserBean;
    }

    public void initData(XXUserBean userBean) {
        // Text fields are reset first, so a card reused for another user, or given null, shows
        // blanks, "ID: " and zero counters instead of the previous user's values. With null, the
        // sex icon, avatar, labels and buttons keep their earlier state.
        tv_name.setText("");
        mTv_sign.setText("");
        mTv_userId.setText("ID: ");
        mTv_income.setText("0");
        mTv_fansCount.setText("0");

        if (userBean != null) {
            tv_name.setText(mUserBean.getNick_name());
            if (Util.isEmpty(mUserBean.getSign())) {
                mTv_sign.setText(ResourceUtils.getString(mContext, R.string.xx_me_default_sign));
            } else {
                mTv_sign.setText(mUserBean.getSign());
            }

            // The id row is hidden for any non-null bean, and nothing here makes it visible again.
            mTv_userId.setVisibility(View.GONE);
            // Sex 1 picks the man icon and 2 the woman icon; any other value, for example 0, also
            // falls back to the man icon.
            switch (userBean.getSex()) {
                case 1:
                    iv_sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_livelist_man));
                    break;
                case 2:
                    iv_sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_livelist_woman));
                    break;
                default:
                    iv_sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_livelist_man));
                    break;
            }

            // Host mode and user mode share the two counter views. For a host they show income and
            // followers under the anchor titles; for a user the income view shows followings and
            // the fans view shows present_coin under the follow and send titles.
            if (infoIsHost) {
                // A local icon is set first so the view is not empty while ImageLoaderUtil loads
                // the avatar into the same view, with the default-avatar resource and a size of 72
                // dp square.
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xx_host_icon_anchor_40));
                mTv_income.setText(String.valueOf(mUserBean.getIncome()));
                mTv_fansCount.setText(String.valueOf(mUserBean.getFollowers()));
                tv_income_sign.setText(ResourceUtils.getString(mContext, R.string.xx_user_anchor_income_title));
                tv_fans_sign.setText(ResourceUtils.getString(mContext, R.string.xx_user_anchor_followers_title));

                ImageLoaderUtil.loadingImg(mContext, mUserBean.getAvatar(),
                        iv_icon,
                        R.mipmap.xx_user_icon_avatar_default, Util.dip2px(72), Util.dip2px(72));

            } else {
                iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xx_core_icon_user_40));
                mTv_income.setText(String.valueOf(mUserBean.getFollowings()));
                mTv_fansCount.setText(String.valueOf(mUserBean.getPresent_coin()));
                tv_income_sign.setText(ResourceUtils.getString(mContext, R.string.xx_user_information_follow));
                tv_fans_sign.setText(ResourceUtils.getString(mContext, R.string.xx_user_information_send));

                ImageLoaderUtil.loadingImg(mContext, mUserBean.getAvatar(),
                        iv_icon,
                        R.mipmap.xx_user_icon_avatar_default, Util.dip2px(72), Util.dip2px(72));
            }

            // The numeric id is turned into a string to compare it with Variable.MOD_XX_USER_ID.
            // The buttons appear only in host mode for someone else: in host mode, id 15 against a
            // logged-in "15" hides them.
            boolean isSelf = Variable.MOD_XX_USER_ID.equals(String.valueOf(mUserBean.getId()));
            if (infoIsHost && !isSelf) {
                mHostBtnLine.setVisibility(View.VISIBLE);
                btn_object_follow.setVisibility(View.VISIBLE);
                btn_object_homepage.setVisibility(View.VISIBLE);
                // Paints the follow button from the bean's current isFollowing before any click.
                initFollowStatus();
            } else {
                mHostBtnLine.setVisibility(View.GONE);
                btn_object_follow.setVisibility(View.GONE);
                btn_object_homepage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The follow request runs inside loginAction's success callback; when loginAction reports an
     * error, nothing changes.
     */
    private void goFollow() {
        XXUtil.loginAction(mContext, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The current flag chooses the request: a followed user gets unFollow, otherwise
                // follow, each with the id as a string. A failed request shows no toast and keeps
                // the flag as it was.
                if (mUserBean.isFollowing()) {
                    XXApiUtil.getInstance(mContext).unFollow(String.valueOf(mUserBean.getId()), new AttentionListener() {
                        @Override
                        public void next(boolean isSuccess) {
                            if (isSuccess) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.xx_core_interaction_un_follow_success));

                                autoUpdateFollowStatus();
                            }
                        }
                    });
                } else {
                    XXApiUtil.getInstance(mContext).follow(String.valueOf(mUserBean.getId()), new AttentionListener() {
                        @Override
                        public void next(boolean isSuccess) {
                            if (isSuccess) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.xx_core_interaction_follow_success));

                                autoUpdateFollowStatus();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Flips the local flag without asking the server, so it belongs after a successful follow or
     * unFollow call, as in goFollow. The listener gets the new state before the button is redrawn.
     */
    public void autoUpdateFollowStatus() {
        if (mUserBean.isFollowing()) {
            mUserBean.setFollowing(false);
        } else {
            mUserBean.setFollowing(true);
        }

        if (mOnObjectInfoDialogListener != null) {
            mOnObjectInfoDialogListener.onFollowResult(mUserBean.isFollowing());
        }

        initFollowStatus();
    }

    /**
     * Reads mUserBean, so setData must have been called with a non-null bean first. A followed
     * user gets the dis-following text in gray; otherwise the button shows the un-following text
     * in live_color_ffdd00.
     */
    public void initFollowStatus() {
        if (mUserBean.isFollowing()) {
            btn_object_follow.setText(R.string.core_text_dis_following);
            btn_object_follow.setTextColor(mContext.getResources().getColor(R.color.live_gray_follow));
        } else {
            btn_object_follow.setText(R.string.core_text_un_following);
            btn_object_follow.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
        }
    }


    private class XXObjectLazyClickListener extends XXOnLazyClickListener {

        @Override
        public void onClickView(View v) {
            // Close and report both dismiss the dialog, and report then passes the shown bean to
            // the listener. Follow and homepage keep the dialog open.
            if (v == iv_close) {
                dismiss();
            } else if (v == mTv_report) {

                dismiss();
                if (mOnObjectInfoDialogListener != null) {
                    mOnObjectInfoDialogListener.onReport(mUserBean);
                }
            } else if (v == btn_object_follow) {
                goFollow();
            } else if (v == btn_object_homepage) {
                if (mOnObjectInfoDialogListener != null) {
                    mOnObjectInfoDialogListener.onHomePageClick(mUserBean);
                }
            }
        }
    }

    /**
     * Callbacks to the dialog's owner: onFollowResult gets the state after a successful toggle,
     * and onReport and onHomePageClick get the bean shown. Each call is skipped when no listener
     * is set.
     */
    public interface OnObjectInfoDialogListener {
        void onFollowResult(boolean isFollow);

        void onReport(XXUserBean userBean);

        void onHomePageClick(XXUserBean userBean);
    }

}
