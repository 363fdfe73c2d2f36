/*
 * Builds the top bar of a live from a fixed layout, filling the name and avatar from the global
 * Variable user fields. A main-thread Handler re-posts the counter every second to show the
 * elapsed live time, starting at construction; counterShutdown() removes it. Clicks go to the
 * listener set by setHorTopListener, chosen by which view was tapped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.listeners.XXHorTopFuncListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXUtil;

/**
 * The bar over a live: the host's avatar and name (a tap shows the host's card), the time live,
 * the host tools button and the close button.
 */
public class ModXingXiuLiveHorTopView extends RelativeLayout implements View.OnClickListener {
    public ImageView iv_live_host_tab;
    private final ImageView iv_avatar;
    private final TextView tv_duration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private XXHorTopFuncListener mListener;
    /**
     * Counts the seconds shown so far and is advanced only by the counter.
     */
    private int seconds;
    private final Runnable counter = new Runnable() {
        @Override
        public void run() {
            // Shows the value before incrementing it, so the ticks show 0, 1, 2 and so on, as
            // formatted by XXUtil.formattedTime.
            tv_duration.setText(XXUtil.formattedTime(seconds++));
            // Re-posts itself every second until counterShutdown() removes it; while it is queued,
            // the main looper holds the runnable and, through it, this view.
            mHandler.postDelayed(this, 1000);
        }
    };

    public ModXingXiuLiveHorTopView(Context context, boolean isHost, String userId, String roomId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mod_xx_live_top_view, this, true);
        iv_avatar = (ImageView) findViewById(R.id.iv_live_top_avatar);
        tv_duration = (TextView) findViewById(R.id.tv_live_top_duration);
        iv_live_host_tab = (ImageView) findViewById(R.id.iv_live_host_tab);
        ((TextView) findViewById(R.id.tv_live_top_name)).setText(Variable.MOD_XX_USER_NAME);
        ImageLoaderUtil.loadingImg(context, Variable.MOD_XX_USER_AVATAR, iv_avatar, R.mipmap.xx_host_icon_anchor_40, Util.dip2px(36), Util.dip2px(36));
        iv_live_host_tab.setVisibility(isHost ? VISIBLE : GONE);
        iv_avatar.setOnClickListener(this);
        iv_live_host_tab.setOnClickListener(this);
        findViewById(R.id.iv_live_top_close).setOnClickListener(this);
        // Runs the first tick at once, so the duration text is set before the view is shown; this
        // also starts the repeating posts.
        counter.run();
    }

    public void setHorTopListener(XXHorTopFuncListener listener) {
        mListener = listener;
    }

    public void counterShutdown() {
        mHandler.removeCallbacks(counter);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        if (v == iv_avatar) {
            XXUserBean host = new XXUserBean();
            host.setId(Variable.MOD_XX_USER_ID);
            host.setNick_name(Variable.MOD_XX_USER_NAME);
            host.setAvatar(Variable.MOD_XX_USER_AVATAR);
            host.setSex(Variable.MOD_XX_USER_SEX);
            mListener.showObjectInfoDialog(host);
        } else if (v == iv_live_host_tab) {
            mListener.anchorFunc();
        } else {
            // Any other view that reaches here is the close button, the only other view given this
            // listener.
            mListener.closeVideo();
        }
    }
}
