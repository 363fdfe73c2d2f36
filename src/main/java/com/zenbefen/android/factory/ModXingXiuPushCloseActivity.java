/*
 * Shows the summary screen after a live broadcast ends. onCreate runs initView, initData and
 * initListener in that order. initData reads the host content and close statistics from the
 * launching bundle and fills in the avatar, name, sex icon, duration, likes, audience count and
 * coin score. A worker thread loads a 500x500 centre-cropped avatar bitmap and posts it to
 * mHandler, which sets it as the screen background or falls back to black.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.XXContentBean;
import com.zenbefen.android.factory.bean.XXLiveCloseDataBean;
import com.zenbefen.android.factory.bean.XXUserBean;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXUtil;

/**
 * 直播结束界面
 */

public class ModXingXiuPushCloseActivity extends BaseSimpleActivity implements View.OnClickListener {

    private RelativeLayout mWholeView;
    private RoundImageView iv_anchor;
    private TextView tv_anchor_name;
    private ImageView anchor_sex;
    private TextView live_duration;
    private TextView gift_value;
    private TextView like_value;
    private TextView audience_num;
    private Button iv_finish_close;
    private ImageView mBgImg;

    /**
     * Both beans come from the launching bundle in initData; if either is missing, the activity
     * finishes without filling the views.
     */
    private XXLiveCloseDataBean mCloseInfo;
    private XXContentBean mLiveDataBean;

    private XXUserBean mHostUserBean;

    /**
     * Avatar load size in pixels, set to 19.2% of Variable.WIDTH; for a width of 1080 the cast
     * truncates 207.36 to 207.
     */
    private int anchorIconSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_xx_host_live_end_activity);
        // Hides the inherited action bar and makes the status bar transparent and full screen, so
        // the background image fills the whole window.
        actionBar.setVisibility(View.GONE);
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Order matters, because initData uses the views and anchorIconSize that initView sets.
        initView();
        initData();
        initListener();
    }


    protected void initView() {
        mWholeView = (RelativeLayout) findViewById(R.id.rl_whole_close);
        iv_anchor = (RoundImageView) findViewById(R.id.iv_anchor);
        mBgImg = (ImageView) findViewById(R.id.bg_img);
        tv_anchor_name = (TextView) findViewById(R.id.tv_anchor_name);
        anchor_sex = (ImageView) findViewById(R.id.anchor_sex);
        live_duration = (TextView) findViewById(R.id.live_duration);
        gift_value = (TextView) findViewById(R.id.gift_value);
        like_value = (TextView) findViewById(R.id.like_value);
        audience_num = (TextView) findViewById(R.id.audience_num);
        iv_finish_close = (Button) findViewById(R.id.iv_finish_close);


        anchorIconSize = (int) (Variable.WIDTH *0.192);

    }

    protected void initData() {
        // The keys are read exactly as spelled here, so the launching code must put the extras
        // under these same strings.
        mLiveDataBean = (XXContentBean) bundle.getSerializable("colse_content");
        mCloseInfo = (XXLiveCloseDataBean) bundle.getSerializable("colse_info");

        if (mLiveDataBean == null || mCloseInfo == null) {
            finish();
        } else {
            mHostUserBean = mLiveDataBean.getUser();
            // The avatar comes from Variable.MOD_XX_USER_AVATAR rather than from the host bean,
            // shown as a square of anchorIconSize with the anchor icon as placeholder.
            ImageLoaderUtil.loadingImg(mContext, Variable.MOD_XX_USER_AVATAR, iv_anchor, R.mipmap.xx_host_icon_anchor_40,anchorIconSize,anchorIconSize);

            if (!TextUtils.isEmpty(mHostUserBean.getUsername())) {
                tv_anchor_name.setText(mHostUserBean.getUsername());
            } else {
                tv_anchor_name.setText("");
            }

            // Sex 1 shows the man icon and 2 the woman icon; any other value hides the icon
            // entirely.
            int sex = mHostUserBean.getSex();
            if (sex == 1) {
                anchor_sex.setVisibility(View.VISIBLE);
                anchor_sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xx_core_icon_home_man));
            } else if (sex == 2) {
                anchor_sex.setVisibility(View.VISIBLE);
                anchor_sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xx_core_icon_home_woman));
            } else {
                anchor_sex.setVisibility(View.GONE);
            }
            live_duration.setText(mContext.getString(R.string.live_end_duration, XXUtil.formattedTime(mCloseInfo.getDuration())));
            like_value.setText(String.valueOf(mCloseInfo.getLikes()));
            audience_num.setText(String.valueOf(mCloseInfo.getAudience_num()));
            // The coin score falls back to 0 when the scores map is null or has no "coin" entry.
            if(mCloseInfo.getScores()!=null&&mCloseInfo.getScores().containsKey("coin")){
                gift_value.setText(String.valueOf(mCloseInfo.getScores().get("coin").getValue()));
            }else{
                gift_value.setText(String.valueOf(0));
            }

            loadBackgroundImg();
        }
    }


    protected void initListener() {
        iv_finish_close.setOnClickListener(this);
    }

    /**
     * 加载背景图片
     */
    private void loadBackgroundImg() {
        // The message is built before the thread starts; the worker only fills obj and sends it,
        // so exactly one message with what 1 reaches the handler.
        final Message msg = new Message();
        msg.what = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Glide's get() blocks until the bitmap is ready, which is why this runs on a
                    // separate thread and not on the main thread.
                    Bitmap headBg = Glide.with(mContext).load(Variable.MOD_XX_USER_AVATAR)
                            .asBitmap()//强制Glide返回一个Bitmap对象
                            .centerCrop().into(500, 500).get();
                    msg.obj = headBg;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    msg.obj = null;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created with the looper of the thread that constructs the activity, so the background update
     * runs on that thread rather than on the loader thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj == null) {
                        // Opaque black, used when the avatar bitmap could not be loaded.
                        mBgImg.setBackgroundColor(0xff000000);
                    } else {
                        Bitmap headBg = (Bitmap) msg.obj;
                        mBgImg.setBackgroundDrawable(new BitmapDrawable(headBg));
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, and clicking it just ends the activity.
        if (v.getId() == R.id.iv_finish_close) {
            finish();
        }
    }
}
