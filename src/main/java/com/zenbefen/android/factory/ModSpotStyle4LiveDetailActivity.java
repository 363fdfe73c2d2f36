/*
 * Shows one live topic: a video player on top, two fragment pages selected by a radio-button tab
 * row, a footer with comment, gift and like buttons, floating hearts and a column of gift banner
 * rows. onCreate builds the views, wires the listeners, starts three self-repeating loops on the
 * shared handler and requests the topic detail, whose live entries become the player's play beans.
 * Gifts picked in the inner SpotGiftDialog and gift comments polled from the server both go
 * through showGift into mGiftContainer, and removeGiftView fades rows out and posts the local
 * ones. current_index and open_gift gate the polling and clearing loops.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.heartview.HeartLayout;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerPro;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MagicTextView;
import com.zenbefen.android.factory.views.RippleImageView;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotStyle4LiveDetailActivity extends BaseSimpleActivity implements VideoPlayListener {

    protected View mContentView;
    /**
     * Keys for the share bundle built in share and sharePage. Both methods put sign under the
     * bundle and module keys, an empty column id, and topic_id as the content source.
     */
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";

    private VideoPlayerPro videoPlayer;

    private String isOpenShare;
    /**
     * Rebuilt from scratch by setData2View, with one entry per SpotLiveInfo in the same order as
     * infos, so currentPlayerIndex picks matching entries in both lists.
     */
    private ArrayList<PlayBean> playBeans = new ArrayList<>();
    private String topic_id;
    private String thread_id;
    private String channel_id;
    private String status;
    private String current_program_name;
    private boolean isManage = false;// 判断是不是商家、编辑
    private String updateTime = "";
    private SpotBean spotBean;
    private ArrayList<SpotLiveInfo> infos;
    /**
     * Index into both infos and playBeans. setVideoDatas checks it against infos before use, so a
     * value outside the list plays nothing.
     */
    private int currentPlayerIndex = 0;
    private String content_title;
    private String content;
    private String username;
    private String userid;
    private RelativeLayout video_container;
    private LinearLayout mGiftContainer;
    private Random mRandom = new Random();
    /**
     * Minimum gap between like requests. lastClickTime is static, so the throttle is shared by
     * every instance of this activity in the process, and its starting value 0 lets the first tap
     * always send.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private RadioGroup mTab_radio_group;
    private ArrayList<RadioButton> btn_list = new ArrayList<>();
    private ArrayList<TabData> tag_list = new ArrayList<>();
    private FragmentPagerView mPagerView;
    private List<Fragment> fragmentList = new ArrayList<>();
    private int titleCheckedColor;
    private int titleUnCheckedColor;
    private int current_index = 0;
    private RelativeLayout mSpot4_live_detail_rl;
    private LinearLayout mSpot4_live_detail_tag_layout;
    private FrameLayout mSpot4_live_detail_pager_layout;
    private ImageView mSpot4_detail_footer_like;
    private RelativeLayout mSpot4_detail_live_news;
    private long upTime = 0;
    private SpotGiftDialog spotGiftDialog;
    private ImageView mSpot4_detail_footer_gift;
    private LinearLayout newFooter;
    private TextView mSpot4_detail_footer_comment;
    private HeartLayout mHeartLayout;
    private RelativeLayout failure_layout;
    private TextView mSpot_live_detail_gift_con_send_tv, mSpot_live_detail_gift_send_tv, mSpot_live_detail_gift_gold_tv, mSpot_live_detail_gift_tip_tv;
    private RelativeLayout mSpot_live_detail_gift_layout, mSpot_live_detail_gift_link_send, mSpot_live_detail_gift_send;
    private LinearLayout mSpot_live_detail_gift_point;
    private ViewPager mSpot_live_detail_gift_vp;
    private LinearLayout mSpot_live_detail_gift_footer;
    private RelativeLayout mSpot_live_detail_gift_item_layout;
    private RippleImageView mRippleImageView;
    private ImageView mSpot_live_detail_gift_single_send;
    private SpotGiftContentBean giftBean;
    /**
     * Coin balance, starting at 10 and lowered by showGift for each gift sent from this device.
     * Because it is static, it keeps its value across instances of this activity within one
     * process.
     */
    private static int userMoney = 10;
    /**
     * Remaining combo sends for the selected gift. initTip sets it to the balance divided by the
     * price, capped at 20, and showGift lowers it by one per local combo send and shows the new
     * value on the counter.
     */
    private static int sendLinkNum = 0;
    private int sendLinkNumToNet = 0;
    /**
     * Pool of detached gift rows that addGiftView hands out before inflating new ones.
     */
    private List<View> giftViewCollection = new ArrayList<>();
    private float heightWidthRatio;
    private ScaleAnimation inAnim, outAnim;
    private boolean isLocalData;
    private ArrayList<Spot4LiveMessageBean> giftList = null;
    private Message giftNumMessage;
    /**
     * What-codes for the handler below. ADD_GIFT_TO_VIEW and ADD_GIFT_TO_EMPTYVIEW drain
     * spotGiftShowList, GIFT_NUM_CHANGE counts a row up, and the other three are the
     * self-repeating loops started in onCreate. SPOTDETAILSCALLBACK is the request code of the
     * comment screen opened by sendMsg.
     */
    public static final int ADD_GIFT_TO_VIEW = 0;
    public static final int GIFT_NUM_CHANGE = 1;
    public static final int ADD_GIFT_TO_EMPTYVIEW = 2;
    public static final int GIFT_Heart_TIME = 3;
    public static final int Heart_TIME = 4;
    public static final int CLEAR_GIFT = 5;
    public static final int SPOTDETAILSCALLBACK = 112;
    /**
     * Delay in ms between Heart_TIME ticks. It is 300 at rest, getHeartData sets it to 150 or 200,
     * and the Heart_TIME case puts it back to 300 once xin_num passes 30. Each change therefore
     * gives a burst of about 30 faster hearts, e.g. 30 × 150 ms = 4.5 s.
     */
    private int heartTime = 300;
    /**
     * Like count from the previous successful getHeartData poll. It starts at 0, so the first poll
     * that reports more than 10 likes picks the 150 ms rate.
     */
    private int start_xin_number = 0;
    private int xin_num = 0;
    private ArrayList<SpotGiftContentBean> gifts;
    private ArrayList<SpotGiftContentBean> spotGiftShowList = new ArrayList<>();
    private NoScrollGridView live_gift_gv;
    /**
     * Mirrors the player's gift toggle. While it is false, gift comments are not polled and the
     * CLEAR_GIFT loop stops at its next tick.
     */
    private boolean open_gift = true;
    /**
     * Set from the hasnewmessage and hasnewreport events and cleared when the banner is tapped.
     * They decide whether mSpot4_detail_live_news shows after a tab change.
     */
    private boolean hasnewlivemessages = false;
    private boolean hasnewreport = false;
    private int ratioWidth = 16, ratioHeight = 9;

    /**
     * Order matters here. The dialog must exist before setListener registers its callbacks, and
     * initViews must create videoPlayer, the footer views and mGiftContainer before setListener
     * and the handler loops touch them. The dialog's own onCreate, which assigns the
     * mSpot_live_detail_gift_* fields, runs only when the dialog is first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(this).inflate(R.layout.spot4_live_detail_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView, false);
        isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
        // Topic, thread and channel ids and the module sign come from the "extra" bundle of the
        // launching intent. channel_id is later replaced by the id of the played live entry in
        // loadVideo.
        Bundle bundle = this.getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : "";
        topic_id = bundle.getString("id");
        thread_id = bundle.getString("thread_id");
        channel_id = bundle.getString("channel_id");
        actionBar.setVisibility(View.GONE);
        // A 26 dip share icon in a wrap-content holder is added to the action bar as menu 3, which
        // onMenuClick routes to sharePage.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams shareIconParams = new LinearLayout.LayoutParams(Util.toDip(26),
                Util.toDip(26));
        shareIconParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(shareIconParams);
        LinearLayout spot_detail_more_ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // shareIconParams is the same object that is already set on imageView, so this right
        // margin still takes effect at layout.
        shareIconParams.setMargins(0, 0, Util.toDip(12), 0);
        spot_detail_more_ll.setLayoutParams(moreParams);

        spot_detail_more_ll.addView(imageView);
        ThemeUtil.setBackground(mContext, imageView, R.drawable.nav_share_selector);
        actionBar.addMenu(3, spot_detail_more_ll, false);

        spotGiftDialog = new SpotGiftDialog(this);
        initViews();
        setListener();

        // Starts the three loops at once. GIFT_Heart_TIME polls now and then every 30 s, and
        // Heart_TIME emits one heart per heartTime. CLEAR_GIFT reschedules itself only while tab 1
        // is selected with gifts open, so with current_index still 0 this first tick ends it. A
        // tab change, the gift toggle or a return to portrait restarts it.
        handler.sendEmptyMessage(GIFT_Heart_TIME);
        handler.sendEmptyMessage(Heart_TIME);
        handler.sendEmptyMessage(CLEAR_GIFT);

        getDetailData();
        // The login and event-bus registrations made here are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        //注册event
        EventUtil.getInstance().register(this);
    }

    /**
     * Menu 3 is the share icon added in onCreate. Every other id goes to the base class.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 3:
                sharePage();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * The registered listeners are called when the new-content banner is tapped on tab 1 or on tab
     * 0. The tap handlers call them directly, so they must be set before the banner can be shown
     * and tapped.
     */
    public void setOnHasNewLiveMessagesClickListener(OnHasNewLiveMessagesClickListener onHasNewLiveMessagesClickListener) {
        mOnHasNewLiveMessagesClickListener = onHasNewLiveMessagesClickListener;
    }

    public void setOnHasNewLiveReportClickListener(OnHasNewLiveReportClickListener onHasNewLiveReportClickListener) {
        mOnHasNewLiveReportClickListener = onHasNewLiveReportClickListener;
    }

    private OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener;

    public interface OnHasNewLiveReportClickListener {
        public void OnNewLiveReportClick();
    }

    private OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener;

    public interface OnHasNewLiveMessagesClickListener {
        public void OnNewLiveMessagesClick();
    }

    /**
     * Requests the topic detail by id. The cached copy is looked up before the request starts. A
     * valid response overwrites the cache under the same url and is rendered. A failed request
     * renders the cached copy if there was one, and otherwise renders nothing.
     */
    private void getDetailData() {
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id="
                + topic_id;
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mActivity, t, false)) {
                    return;
                }

                // Only a response that passes validation is cached, so a rejected reply never
                // replaces an earlier cached copy.
                Util.save(fdb, DBDetailBean.class, t, url);

                setData2View(t);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                }
            }
        });
    }

    /**
     * Takes the first SpotBean of the parsed list. An empty or unparsable response returns after
     * playBeans has already been cleared. isManage is true only when tuwenol_manage is "1", and
     * status becomes "" when it is missing.
     */
    private void setData2View(String t) {
        playBeans.clear();
        ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(t);
        if (list == null || list.size() == 0) {
            return;
        }
        spotBean = list.get(0);
        if (spotBean == null) {
            return;
        }

        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
        status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
        updateTime = list.get(0).getCreate_time();
        content_title = spotBean.getTitle();
        content = spotBean.getBrief();
        userid = spotBean.getUser_id();
        username = spotBean.getUsername();

        infos = list.get(0).getSpot_live_infos();
        if (infos != null && infos.size() > 0) {
            // Builds one PlayBean per live entry. Each is marked playable, is live only when the
            // entry's type is exactly "live", and carries the entry's id as its channel and the
            // entry's url as its stream.
            for (int i = 0; i < infos.size(); i++) {
                SpotLiveInfo info = infos.get(i);
                PlayBean playBean = new PlayBean();
                playBean.setChannel_id(info.getId());
                playBean.setCanplay(true);
                playBean.setLive(info.getType().equals("live"));
                playBean.setM3u8(info.getUrl());

                playBeans.add(playBean);
            }
        }

        // start_time is in seconds, so it is scaled to ms before it is compared with the clock.
        // Example: a start 60 s ahead gives time ≈ 60 000, and playback setup waits a minute. A
        // past or missing start time sets it up at once.
        if (!TextUtils.isEmpty(spotBean.getStart_time())) {
            long start_time = Long.parseLong(spotBean.getStart_time()) * 1000;
            long now_time = System.currentTimeMillis();
            long time = start_time - now_time;
            if (time > 0) {
                // Posted on the activity's handler, so that leaving the screen first cancels it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVideoDatas();
                    }
                }, time);
            } else {
                setVideoDatas();
            }
        } else {
            setVideoDatas();
        }
    }

    /**
     * Loads only when there are entries and currentPlayerIndex lies inside infos. The program name
     * is read now, and loadVideo runs 200 ms later on the activity handler, so onDestroy also
     * drops it.
     */
    private void setVideoDatas() {
        if (infos != null && infos.size() > 0) {
            if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
                current_program_name = infos.get(currentPlayerIndex).getName();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideo(playBeans.get(currentPlayerIndex));
                    }
                }, 200);
            }
        }
    }

    /**
     * Hands the player two beans in turn. The first is the prepared bean from playBeans. The
     * second is a new bean built from the same SpotLiveInfo, always marked live, with its id and
     * url. channel_id is overwritten with that entry's id, and infos must hold currentPlayerIndex.
     */
    public void loadVideo(PlayBean bean) {
        SpotLiveInfo info = infos.get(currentPlayerIndex);
        channel_id = info.getId();
        videoPlayer.setProgramName(current_program_name);
        videoPlayer.setPlayBean(bean);
        PlayBean liveBean = new PlayBean();
        liveBean.setLive(true);
        liveBean.setId(channel_id);
        liveBean.setM3u8(info.getUrl());
        videoPlayer.setPlayBean(liveBean);
    }

    /**
     * Wires the player's gift toggle, the three footer buttons and the dialog's two callbacks. It
     * relies on initViews and the dialog constructor having already run.
     */
    private void setListener() {
        videoPlayer.setOnGiftOPenListener(new VideoPlayerPro.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton open_gift_v) {
                open_gift = open_gift_v.isChecked();
                if (open_gift) {
                    handler.removeMessages(CLEAR_GIFT);
                    handler.sendEmptyMessage(CLEAR_GIFT);
                }
            }
        });

        mSpot4_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After Variable.DYNAMIC_TAB_DELAY the pager moves to page 1, so the comment flow
                // starts with tab 1 shown. A fresh main-thread Handler posts it, so clearing the
                // activity handler does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPagerView.onPageSelected(1);
                        mPagerView.getViewPager().setCurrentItem(1);
                    }
                }, Variable.DYNAMIC_TAB_DELAY);

                sendMsg();
            }
        });

        mSpot4_detail_footer_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPagerView.onPageSelected(1);
                        mPagerView.getViewPager().setCurrentItem(1);
                    }
                }, Variable.DYNAMIC_TAB_DELAY);

                // Without a user token, the user is sent to login with an empty callback, so the
                // dialog is not opened after login and the tap must be repeated. With a token the
                // dialog opens, and its first show builds its views and loads the gift list.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "需登录后才可送礼物", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                } else {
                    spotGiftDialog.show();
                }

            }
        });

        mSpot4_detail_footer_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every tap adds a heart, but the like request goes out only when at least 1000 ms
                // have passed since the last one was sent. Example: taps at 0, 400 and 1100 ms
                // send two requests, at 0 and at 1100. The response is ignored.
                mHeartLayout.addHeart(randomColor());
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;

                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_xin") + "&topic=" + topic_id;
                    mDataRequestUtil.request(url, null, null);
                }

            }
        });

        spotGiftDialog.setOnSendClickListener(new SetOnSendClickListener() {
            @Override
            public void onSendClickLsitener(SpotGiftContentBean giftBean) {
                // giftBean is whichever cell was last tapped in the dialog, or null if none was. A
                // negative balance only shows the top-up tip and disables sending. Otherwise the
                // balance text and buttons are reset, the ripple plays when the combo button is
                // showing, the banner is hidden, and showGift displays and charges the gift.
                if (giftBean != null) {
                    if (giftBean.getGoods_title() == null) {
                        CustomToast.showToast(mContext, "请选择礼物", 0);
                    } else {
                        if (userMoney < 0) {
                            mSpot_live_detail_gift_tip_tv
                                    .setVisibility(View.VISIBLE);
                            mSpot_live_detail_gift_send.setEnabled(false);
                            mSpot_live_detail_gift_tip_tv
                                    .setEnabled(true);
                        } else {
                            mSpot_live_detail_gift_gold_tv
                                    .setText(String.valueOf(userMoney));
                            mSpot_live_detail_gift_tip_tv
                                    .setVisibility(View.GONE);
                            mSpot_live_detail_gift_send.setEnabled(true);
                            mSpot_live_detail_gift_tip_tv
                                    .setEnabled(false);
                            if (mSpot_live_detail_gift_link_send.getVisibility() == View.VISIBLE) {
                                mRippleImageView
                                        .startWaveAnimation();
                            }
                            if (mSpot4_detail_live_news.getVisibility() == View.VISIBLE) {
                                Util.setVisibility(mSpot4_detail_live_news,
                                        View.GONE);
                            }
                            showGift(giftBean);
                        }
                    }
                }
            }
        });
        spotGiftDialog.setOnGoldClickListener(new SetOnGoldClickListener() {
            @Override
            public void onGoldClickLsitener() {
                // The top-up tip opens this module's About page with ABOUT_TYPE "1".
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "1");
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
            }
        });

    }

    /**
     * Opens the comment composer for this topic and thread, for a result with request code
     * SPOTDETAILSCALLBACK. Without a token it shows a toast and starts login 500 ms later through
     * a one-off Handler. No callback is passed, so the composer does not open after login.
     */
    private void sendMsg() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        bundle.putString("thread_id", thread_id);
        bundle.putBoolean("sendComment", true);
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, "请先登录", 100);
            new Handler() {
                public void handleMessage(android.os.Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                }

                ;
            }.sendEmptyMessageDelayed(0, 500);
        } else {
            Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, SPOTDETAILSCALLBACK);
        }
    }

    /**
     * Builds the four gift colors on each call and returns one at random. nextInt(4) yields 0 to
     * 3, which matches the list size.
     */
    private int randomColor() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.gift1));
        colors.add(getResources().getColor(R.color.gift2));
        colors.add(getResources().getColor(R.color.gift3));
        colors.add(getResources().getColor(R.color.gift4));
        return colors.get(mRandom.nextInt(4));
    }

    /**
     * Fetches the topic's like count and turns its growth since the last poll into a heart rate. A
     * rise of more than 10 sets heartTime to 150 ms, and anything else sets 200 ms. Example:
     * previous 40 and now 55 gives 150, while now 45 gives 200. Either way heartTime leaves 300,
     * so every successful poll starts a burst.
     */
    private void getHeartData() {

        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_xin_number") + "&topic=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext, t, false)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj != null && JsonUtil.parseJsonBykey(obj, "ErrorText").equals("SUCCESS")) {
                        // A missing result, data or xin_number leaves heartTime and
                        // start_xin_number unchanged.
                        if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "result"))) {
                            return;
                        }
                        JSONObject result = obj.getJSONObject("result");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(result, "data"))) {
                            JSONObject data = result.getJSONObject("data");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(data, "xin_number"))) {
                                int xin_number = Integer.parseInt(JsonUtil.parseJsonBykey(data, "xin_number"));
                                //这里进行判断 并改变显示动画间隔时间的逻辑

                                if (xin_number - start_xin_number > 10) {
                                    heartTime = 150;
                                } else {
                                    heartTime = 200;
                                }
                                start_xin_number = xin_number;

                            }
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, null);

    }

    protected void getNewGiftData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" +
                topic_id;
        // After the first batch, only comments newer than the last id of the last non-empty batch
        // are requested.
        if (giftList != null && giftList.size() > 0) {
            url += "&last_comment_id=" + giftList.get(giftList.size() - 1).getId() + "&type=3";
        } else {
            url += "&type=3";
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext, t, false)) {
                    return;
                }
                // An empty batch keeps the previous list, and with it the last id.
                ArrayList<Spot4LiveMessageBean> newGifts = SpotJsonUtil.getSpot4DetailList(t);
                if (newGifts != null && newGifts.size() > 0) {
                    giftList = newGifts;
                    spotGiftShowList.clear();
                    // The batch is walked from last to first, so its last element is queued and
                    // shown first. Each entry becomes a remote bean. It is a combo when goods_num
                    // is above 1, so GIFT_NUM_CHANGE counts it up, and localData is false, so it
                    // is neither charged nor posted back. Clearing the list first drops any gifts
                    // from the previous batch not yet shown.
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        Spot4LiveMessageBean spot4LiveMessageBean = giftList.get(i);
                        SpotGiftContentBean spotGiftContentBean = new SpotGiftContentBean();
                        spotGiftContentBean.setGoods_id(spot4LiveMessageBean.getGoods_id());
                        spotGiftContentBean.setGoods_title(spot4LiveMessageBean.getGoods_title());
                        ImageData goods_img = spot4LiveMessageBean.getGoods_img();
                        if (!Util.isEmpty(goods_img.getUrl())) {
                            IndexPicBean indexPicBean = new IndexPicBean();
                            indexPicBean.setUrl(goods_img.getUrl());
                            spotGiftContentBean.setGoods_img(indexPicBean);
                        }
                        spotGiftContentBean.setGoods_value(spot4LiveMessageBean.getGoods_value());
                        if (Integer.valueOf(spot4LiveMessageBean.getGoods_num()) > 1) {
                            spotGiftContentBean.setIs_segno(1);
                        } else {
                            spotGiftContentBean.setIs_segno(0);
                        }
                        spotGiftContentBean.setSend_user_id(spot4LiveMessageBean.getUser_id());
                        spotGiftContentBean.setSend_user_name(spot4LiveMessageBean.getUser_name());
                        spotGiftContentBean.setSend_goods_num(spot4LiveMessageBean.getGoods_num());
                        spotGiftContentBean.setLocalData(false);
                        spotGiftShowList.add(spotGiftContentBean);
                    }
                    if (mSpot4_detail_live_news.getVisibility() == View.VISIBLE) {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }

                    // Starts draining the new queue into free banner slots.
                    handler.sendEmptyMessage(ADD_GIFT_TO_EMPTYVIEW);

                }

            }
        }, null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.onDestroy();
        // Stops the polling, heart, clearing and gift-count loops, and discards any pending
        // gift-count steps and a deferred video start.
        handler.removeCallbacksAndMessages(null);
        LoginUtil.getInstance(mContext).unregister(this);
        //取消注册
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Created on the main thread together with the activity, so every case below runs on the UI
     * thread and may touch views. All loops and gift-count steps share this one handler.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Shows one queued gift. removeGiftView sends this when a removal leaves exactly
                // two rows, so the queue refills freed slots one at a time.
                case ADD_GIFT_TO_VIEW:
                    if (spotGiftShowList != null && spotGiftShowList.size() > 0) {
                        showGift(spotGiftShowList.get(0));
                        spotGiftShowList.remove(0);
                    }
                    break;

                // Shows queued gifts 300 ms apart while there are at most two rows. Example: with
                // no rows and five queued remote gifts, three are shown, the count reaches 3 and
                // the chain stops. The other two wait for removals to send ADD_GIFT_TO_VIEW.
                case ADD_GIFT_TO_EMPTYVIEW:
                    if (mGiftContainer.getChildCount() <= 2) {
                        if (spotGiftShowList != null && spotGiftShowList.size() > 0) {
                            showGift(spotGiftShowList.get(0));
                            spotGiftShowList.remove(0);
                            handler.sendEmptyMessageDelayed(ADD_GIFT_TO_EMPTYVIEW, 300);
                        }
                    }
                    break;

                // The row is found by tag equality with the bean, so the tag must be the same bean
                // object that showGift stored. For example, goods_num "5" gives x2 through x5 at
                // 200 ms steps. Refreshing the name tag on every step stops CLEAR_GIFT from
                // removing a row that is still counting. A row already evicted stops counting.
                case GIFT_NUM_CHANGE:
                    Bundle data = msg.getData();
                    SpotGiftContentBean tag = (SpotGiftContentBean) data.getSerializable("gift");
                    final View giftView = mGiftContainer.findViewWithTag(tag);
                    if (giftView == null) {
                        break;
                    }
                    TextView giftName = (TextView) giftView
                            .findViewById(R.id.gift_name);

                    MagicTextView giftNum = (MagicTextView) giftView
                            .findViewById(R.id.giftNum);

                    int num = Integer.parseInt(tag.getSend_goods_num());
                    int showNum = (Integer) (giftNum.getTag()) + 1;
                    giftNum.setText("x" + showNum);
                    giftNum.setTag(showNum);
                    giftName.setTag(System.currentTimeMillis());
                    giftNumAnim.start(giftNum);
                    if (showNum < num) {
                        // the message being handled is still in use, so a new one is queued
                        giftNumMessage = new Message();
                        giftNumMessage.what = GIFT_NUM_CHANGE;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gift", tag);
                        giftNumMessage.setData(bundle);
                        handler.sendMessageDelayed(giftNumMessage, 200);
                    }
                    break;

                // Gift comments are polled only while tab 1 is selected and gifts are open, but
                // the like count is polled on every tick. The next tick is always queued 30 000 ms
                // later.
                case GIFT_Heart_TIME:
                    if ((current_index == 1) && open_gift) {
                        getNewGiftData();
                    }
                    getHeartData();
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30000);
                    break;
                case Heart_TIME:
                    mHeartLayout.addHeart(randomColor());
                    // Trace of a burst: after heartTime becomes 150, each tick adds one to
                    // xin_num. The tick that brings it to 31 resets xin_num to 0 and heartTime to
                    // 300 before the next delay is queued. The while body runs at most once, since
                    // it zeroes xin_num.
                    if (heartTime != 300) {
                        xin_num += 1;
                        while (xin_num > 30) {
                            xin_num = 0;
                            heartTime = 300;
                        }
                    }
                    handler.sendEmptyMessageDelayed(Heart_TIME, heartTime);
                    break;

                // Removes at most one expired row per tick. It scans from the bottom row up and
                // fades out the first row whose name-tag timestamp is 2000 ms or more old.
                // Example: rows 0, 1 and 2 idle for 0.5, 2.5 and 3 s lose row 2 now and row 1 on
                // the next tick. The loop reschedules every 1000 ms only while tab 1 is selected
                // with gifts open, and otherwise ends here.
                case CLEAR_GIFT:
                    int count = mGiftContainer.getChildCount();
                    if ((current_index == 1) && open_gift) {
                        long nowtime = 0;
                        for (int i = count - 1; i >= 0; i--) {
                            View view = mGiftContainer.getChildAt(i);
                            SpotGiftContentBean gift_tag = (SpotGiftContentBean) view.getTag();
                            TextView gift_Name = (TextView) view.findViewById(R.id.gift_name);
                            nowtime = System.currentTimeMillis();
                            // Every row in the container must carry a bean tag and a Long
                            // timestamp on its name view, which showGift sets on every new row.
                            long upTime = (long) gift_Name.getTag();
                            if (nowtime - upTime >= 2000) {
                                removeGiftView(gift_tag.isLocalData(), i);
                                break;
                            }
                        }
                        handler.sendEmptyMessageDelayed(CLEAR_GIFT, 1000);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Creates the player, the two tab pages and the gift animations that setListener and the
     * handler loops use.
     */
    private void initViews() {
        newFooter = (LinearLayout) findViewById(R.id.new_footer);
        video_container = (RelativeLayout) findViewById(R.id.video_container);
        mGiftContainer = (LinearLayout) findViewById(R.id.ll_gift_container);
        mSpot4_live_detail_rl = (RelativeLayout) findViewById(R.id.spot4_live_detail_rl);
        mSpot4_live_detail_tag_layout = (LinearLayout) findViewById(R.id.spot4_live_detail_tag_layout);
        mSpot4_live_detail_pager_layout = (FrameLayout) findViewById(R.id.spot4_live_detail_pager_layout);
        mSpot4_detail_footer_comment = (TextView) findViewById(R.id.spot4_detail_footer_comment);
        mSpot4_detail_live_news = (RelativeLayout) findViewById(R.id.spot4_detail_live_news);
        mSpot4_detail_footer_gift = (ImageView) findViewById(R.id.spot4_detail_footer_gift);
        mSpot4_detail_footer_like = (ImageView) findViewById(R.id.spot4_detail_footer_like);
        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        mTab_radio_group = (RadioGroup) findViewById(R.id.tab_radio_group);

        // The new-content banner is 37% of the screen width wide and 26% of that high, placed
        // below the tab row and centered. Example: a 1080 px width gives 399 by 103 px.
        int width = (int) (Variable.WIDTH * 0.37);
        int height = (int) (width * 0.26);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(0, 10, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.spot4_live_detail_tag_layout);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mSpot4_detail_live_news.setLayoutParams(params);
        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
        titleUnCheckedColor = ConfigureUtils.getMultiColor(null, null, "#ffffff");
        titleCheckedColor = ConfigureUtils.getMultiColor(null, null, "#ff6192");
        // The video height is the screen width times heightWidthRatio from config, which defaults
        // to 0.75 when the value is empty or not a number. Example: a 1080 px width gives an 810
        // px high player.
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio",
                "0.75");
        if (!Util.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = (float) 0.75;
            }
        } else {
            heightWidthRatio = (float) 0.75;
        }

        videoPlayer = new VideoPlayerPro(mActivity);
        videoPlayer.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio),
                Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        video_container.addView(videoPlayer);
        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        videoPlayer.showWithActionBar(actionBar);
        videoPlayer.setHasFixedActionBar(false);

        mSharedPreferenceService.put("giftopen", open_gift);
        // A local list, separate from the playBeans field, holding two beans with a fixed url and
        // title, is handed to setVisualangle.
        List<PlayBean> playBeans = new ArrayList<>();
        PlayBean bean1 = new PlayBean();
        bean1.setM3u8("http://nvod2.cztv.tv/2017/1488/4158/6714/148841586714.ssm/148841586714.m3u8");
        bean1.setTitle("视角1");
        playBeans.add(bean1);
        PlayBean bean2 = new PlayBean();
        bean2.setM3u8("http://nvod2.cztv.tv/2017/1488/4158/6714/148841586714.ssm/148841586714.m3u8");
        bean2.setTitle("视角1");
        playBeans.add(bean2);
        videoPlayer.setVisualangle(playBeans);
        //初始化分页容器
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null,
                null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        fragmentList.clear();
        tag_list.clear();
        // Tab index i matches the fragment's position in fragmentList and the later current_index.
        // Tab 0 is ModSpotStyle4InteractiveLiveFragment, which also receives videoPlayer, and tab
        // 1 is ModSpotStyle4InteractiveChatFragment.
        int tagNum = 2;
        for (int i = 0; i < tagNum; i++) {
            TabData data = new TabData();
            data.setTag(i);
            switch (i) {
                case 0: //直播
                    data.setTitle("直播");
                    ModSpotStyle4InteractiveLiveFragment modSpotStyle4InteractiveLiveFragment = new ModSpotStyle4InteractiveLiveFragment(this, sign,
                            api_data, topic_id, thread_id, channel_id, videoPlayer);
                    fragmentList.add(modSpotStyle4InteractiveLiveFragment);
                    break;
                case 1: //聊天室
                    data.setTitle("聊天室");
                    ModSpotStyle4InteractiveChatFragment modSpotStyle4InteractiveChatFragment = new ModSpotStyle4InteractiveChatFragment(this, sign, api_data, topic_id, thread_id, channel_id);
                    fragmentList.add(modSpotStyle4InteractiveChatFragment);
                    break;
            }
            tag_list.add(data);
        }

        // The radio-button row is the visible tab bar, since the pager's own tab bar is disabled
        // above. Both this call and the dynamicChangeTab below queue a delayed selection of
        // current_index.
        setActionBarTab(tag_list);

        //加载fragment和标签
        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        dynamicChangeTab();

        // On every page change this hides the keyboard and records the page in current_index,
        // which gates polling and clearing. It then re-binds the banner to that page's flag and
        // listener. Tab 0 also hides the gift column.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
                if (position == 0) {
                    Util.setVisibility(mGiftContainer, View.GONE);
                    if (hasnewreport) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }

                    // Tapping the banner clears this page's flag, hides the banner and notifies
                    // the listener registered through setOnHasNewLiveReportClickListener.
                    mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            hasnewreport = false;
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                            mOnHasNewLiveReportClickListener.OnNewLiveReportClick();
                        }
                    });
                } else {
                    // Coming back to the chat tab restarts the CLEAR_GIFT loop, which stops
                    // whenever another tab is shown. A tick still pending is dropped first, so
                    // selecting the chat tab again keeps a single loop.
                    if (open_gift) {
                        Util.setVisibility(mGiftContainer, View.VISIBLE);
                        handler.removeMessages(CLEAR_GIFT);
                        handler.sendEmptyMessage(CLEAR_GIFT);
                    }
                    if (hasnewlivemessages) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }

                    mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            hasnewlivemessages = false;
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                            mOnHasNewLiveMessagesClickListener.OnNewLiveMessagesClick();
                        }
                    });
                }
            }
        });
        mSpot4_live_detail_pager_layout.addView(mPagerView);
        //初始化礼物展示动画
        inAnim = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.gift_in);
        outAnim = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.gift_out);
        // giftNumAnim must exist before the first showGift, which uses it in both paths. inAnim is
        // loaded again for each new row in showGift.
        giftNumAnim = new NumAnim();
        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
    }

    /**
     * Handles bus events keyed to this module's sign. A hasnewmessage of true on tab 1 shows the
     * banner only when no gift rows are up, and leaves it unchanged when rows are present. Any
     * other case hides it. The event object must be a Boolean for the casts below.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "hasnewmessage")) {
            hasnewlivemessages = (boolean) event.object;
            if (hasnewlivemessages && current_index == 1) {
                if (mGiftContainer.getChildCount() == 0)
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
            } else {
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            }
        }

        //直播报道提示
        if (EventUtil.isEvent(event, sign, "hasnewreport")) {
            hasnewreport = (boolean) event.object;
            if (hasnewreport && current_index == 0) {
                Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
            } else {
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            }
        }
    }

    /**
     * position must be a valid tab index (0 or 1 here). This checks that tab's button and colors
     * it, and colors every other button black.
     */
    private void changeState(int position) {
        current_index = position;
        btn_list.get(position).setChecked(true);
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.live_detail_color));
            } else {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.black));
            }
        }

    }

    /**
     * Adds one RadioButton per tab. All buttons share one weight-1 layout params, so they split
     * the row evenly, and the radio circle is replaced by a transparent drawable. Each button's
     * tag is its index, which its click uses to move the pager.
     */
    private void setActionBarTab(ArrayList<TabData> tag_list) {
        btn_list.clear();
        RadioGroup.LayoutParams rad_lp;
        rad_lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        rad_lp.gravity = Gravity.CENTER;
        rad_lp.weight = 1;
        for (int index = 0; index < tag_list.size(); index++) {
            TabData bean = tag_list.get(index);
            RadioButton btn = new RadioButton(mContext);
            btn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            btn.setGravity(Gravity.CENTER);
            btn.setTag(index);
            btn.setLayoutParams(rad_lp);
            btn.setText(bean.getTitle());
            btn.setTextSize(14);
            btn.setTextColor(getResources().getColor(R.color.live_detail_tabtv_color));
            btn.setBackgroundDrawable(null);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((int) v.getTag());
                }
            });
            mTab_radio_group.addView(btn, index);
            btn_list.add(btn);
        }
        dynamicChangeTab();
    }

    /**
     * Reads current_index when the delayed runnable runs, not when it is posted. It both tells the
     * pager view that the page is selected and moves its ViewPager there.
     */
    protected void dynamicChangeTab() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.onPageSelected(current_index);
                mPagerView.getViewPager().setCurrentItem(current_index);
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    protected void left2Right() {
        //禁用left2right
    }

    /**
     * Lifecycle calls are passed on to videoPlayer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.onStop();
    }

    @Override
    public void loadVideoUrl(String url) {
    }

    /**
     * Requests landscape. The layout switch happens in onConfigurationChanged once the change
     * reaches this activity.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * In landscape the share bundle is built here and carries from_full_video "1". In portrait,
     * sharePage builds the same bundle without that key.
     */
    @Override
    public void share() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (spotBean == null
                    || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
                return;
            }

            String share_url;

            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                share_url = spotBean.getContent_url();
            } else {
                share_url = spotBean.getShare_url();
            }
            String outlink;
            if (share_url.contains("?")) {
                outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;

            } else {
                outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;

            }

            String pic_url = "";
            try {
                if (spotBean.getIndexPic() != null &&
                        !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                    pic_url = spotBean.getIndexPic().url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
            bundle.putString("title", spotBean.getTitle());
            bundle.putString("content_url", share_url + outlink);
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            bundle.putString("from_full_video", "1");
            //标识moduleId  columnId分享用 statics
            bundle.putString(SHARE_BUNDLE_ID, sign);
            bundle.putString(SHARE_MODULE_ID, sign);
            bundle.putString(SHARE_COLUMN_ID, "");
            bundle.putString(SHARE_CONTENT_FROMID, topic_id);

            Go2Util.goShareActivity(mContext, sign, bundle, null);
        } else {
            sharePage();
        }
    }

    /**
     * Does nothing until detail data has set spotBean with a content or share url. content_url
     * wins when it is non-empty. The outlink parameters start with & when the chosen url already
     * has a query, and with ? otherwise, and topic_id goes in as id. The cover picture is
     * requested at 640 by 480 dip, or left empty when there is none.
     */
    private void sharePage() {
        if (spotBean == null
                || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
            return;
        }

        String share_url;

        if (!TextUtils.isEmpty(spotBean.getContent_url())) {
            share_url = spotBean.getContent_url();
        } else {
            share_url = spotBean.getShare_url();
        }
        String outlink;
        if (share_url.contains("?")) {
            outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;

        } else {
            outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;

        }

        String pic_url = "";
        try {
            if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                pic_url = spotBean.getIndexPic().url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        bundle.putString("title", spotBean.getTitle());
        bundle.putString("content_url", share_url + outlink);
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
        //标识moduleId  columnId分享用 statics
        bundle.putString(SHARE_BUNDLE_ID, sign);
        bundle.putString(SHARE_MODULE_ID, sign);
        bundle.putString(SHARE_COLUMN_ID, "");
        bundle.putString(SHARE_CONTENT_FROMID, topic_id);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {

    }

    /**
     * In full screen this only returns to portrait. Otherwise it leaves the screen through goBack.
     */
    @Override
    public void back() {
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    /**
     * The back key is always consumed. It first closes an open gift dialog, and otherwise leaves
     * full screen or the screen through back. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (spotGiftDialog.isShowing()) {
                spotGiftDialog.dismiss();
            } else {
                back();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Landscape hides the footer, like button, hearts and gift column, closes the dialog and takes
     * the player out of interactive mode. Portrait shows the footer, like button and hearts again,
     * and restarts CLEAR_GIFT on tab 1 with gifts open, dropping any pending tick first so only
     * one loop runs. The gift column itself is shown again on the next selection of tab 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            spotGiftDialog.dismiss();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mSpot4_detail_footer_like, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(mGiftContainer, View.GONE);
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(this.tintManager, mActivity,
                    this.layout_4, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mSpot4_detail_footer_like, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            if (current_index == 1 && open_gift) {
                handler.removeMessages(CLEAR_GIFT);
                handler.sendEmptyMessage(CLEAR_GIFT);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(this.tintManager, mActivity,
                    layout_4, true);
        }
    }

    /**
     * Puts a gift into the banner column, either by raising the count of the top row or by adding
     * a row. For gifts sent from this device it then charges the balance and updates the dialog
     * buttons. isLocalData is a field, so it keeps the value from the last call.
     */
    private void showGift(final SpotGiftContentBean tag) {

        isLocalData = tag.isLocalData();
        View giftView = mGiftContainer.findViewWithTag(tag);
        View firstChild = null;
        long firstChildTime = 0L;
        if (mGiftContainer.getChildCount() > 0) {

            firstChild = mGiftContainer.getChildAt(0);
            TextView giftName = (TextView) firstChild
                    .findViewById(R.id.gift_name);
            firstChildTime = (long) (giftName.getTag());
        }
        long currentTime = System.currentTimeMillis();
        // Merge path: the matching row is the top row, the gift is local and a combo, and the top
        // row was updated within 1500 ms. Example: sending a combo gift three times, each within
        // 1.5 s of the last, yields one row reading x3 and lowers sendLinkNum by 3. Rows match by
        // tag equality, and the adapter hands out the same bean object each time a cell is tapped.
        if (giftView != null && (giftView == firstChild) && isLocalData && tag.getIs_segno() != 0 && (currentTime - firstChildTime) <= (1000 * 1.5)) {

            TextView giftName = (TextView) giftView
                    .findViewById(R.id.gift_name);

            MagicTextView giftNum = (MagicTextView) giftView
                    .findViewById(R.id.giftNum);

            // The row's count is stored as an Integer in the number view's tag.
            int showNum = (Integer) (giftNum.getTag()) + 1;
            giftNum.setText("x" + showNum);
            giftNum.setTag(showNum);
            giftName.setTag(System.currentTimeMillis());
            giftNumAnim.start(giftNum);

            mSpot_live_detail_gift_con_send_tv
                    .setText(String.valueOf(--sendLinkNum));
        } else {
            // A local gift arriving while three or more rows are up first evicts the row at index
            // 2. Remote gifts never evict here, and rely on CLEAR_GIFT and the queue instead.
            if (isLocalData && mGiftContainer.getChildCount() > 2) {
                removeGiftView(((SpotGiftContentBean) mGiftContainer.getChildAt(2).getTag()).isLocalData(), 2);
            }
            final View finalGiftView = giftView = addGiftView();
            giftView.setTag(tag);
            TextView giftName = (TextView) finalGiftView
                    .findViewById(R.id.gift_name);

            TextView sendUser = (TextView) finalGiftView
                    .findViewById(R.id.send_user);
            ImageView giftIcon = (ImageView) finalGiftView.findViewById(R.id.ivgift);
            CircleImageView userIcon = (CircleImageView) finalGiftView.findViewById(R.id.user_icon);

            giftName.setText("送出" + tag.getGoods_title());
            sendUser.setText("用户" + "|" + tag.getSend_user_name());

            // The icon side is 14% of the screen width, e.g. 151 px at 1080, with a fixed 340 px
            // left margin. The avatar always loads Variable.SETTING_USER_AVATAR, whoever sent the
            // gift.
            int width = (int) (Variable.WIDTH * 0.14);
            int height = width;
            RelativeLayout.LayoutParams giftIconParams = new RelativeLayout.LayoutParams(width, height);
            giftIconParams.setMargins(340, 0, 0, 0);
            giftIcon.setLayoutParams(giftIconParams);

            // The gift image loads only when the bean's image url is non-empty.
            if (!Util.isEmpty(tag.getGoods_img().getUrl())) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, tag.getGoods_img().getUrl(), giftIcon,
                        R.drawable.default_logo_50, width, height);
            }
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, userIcon,
                    R.drawable.default_logo_50, 36, 36);
            final MagicTextView giftNum = (MagicTextView) finalGiftView
                    .findViewById(R.id.giftNum);

            // A new row for a local combo gift also counts as one combo send.
            if (isLocalData && tag.getIs_segno() == 1) {
                mSpot_live_detail_gift_con_send_tv
                        .setText(String.valueOf(--sendLinkNum));
            }

            if (mGiftContainer.getChildCount() > 0) {
                SpotGiftContentBean tagBean = (SpotGiftContentBean) mGiftContainer.getChildAt(0).getTag();
                // The condition reduces to a remote gift arriving while the top row is local. That
                // gift goes to index 1 so the local row keeps the top, and every other new row is
                // inserted at index 0.
                if (!isLocalData && (tagBean.isLocalData() || isLocalData)) {
                    mGiftContainer.addView(finalGiftView, 1);
                } else {
                    mGiftContainer.addView(finalGiftView, 0);
                }
            } else {
                mGiftContainer.addView(finalGiftView, 0);
            }

            mGiftContainer.invalidate();
            // Each row slides in with its own animation, so that its listener counts up its row.
            inAnim = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.gift_in);
            finalGiftView.startAnimation(inAnim);
            giftNum.setText("x" + 1);
            giftNum.setTag(1);
            // The x1 text and a fresh timestamp start the row's count and its idle clock.
            // CLEAR_GIFT and the merge path read that timestamp from the name view's tag.
            giftName.setTag(System.currentTimeMillis());

            inAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalGiftView.clearAnimation();
                    // When the slide-in ends, a remote combo starts the GIFT_NUM_CHANGE chain up
                    // to its goods_num, and any other row just pulses once.
                    if (tag.getIs_segno() != 0 && !tag.isLocalData()) {
                        giftNumMessage = new Message();
                        giftNumMessage.what = GIFT_NUM_CHANGE;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gift", tag);
                        giftNumMessage.setData(bundle);
                        handler.sendMessage(giftNumMessage);
                    } else {
                        giftNumAnim.start(giftNum);
                    }
                }
            });
        }

        // Each local send subtracts goods_value. Example: a balance of 10 and a value of 3 leaves
        // 7, then 4, then 1, and at 1 the tip shows and sending is disabled because 1 < 3.
        // Whenever sendLinkNum is 0 afterwards, the send button is disabled and relabeled and the
        // combo counter is hidden.
        if (isLocalData) {
            userMoney = userMoney - Integer.parseInt(tag.getGoods_value());
            mSpot_live_detail_gift_gold_tv.setText(String
                    .valueOf(userMoney));
            if (userMoney < Integer.parseInt(tag.getGoods_value())) {
                mSpot_live_detail_gift_tip_tv.setVisibility(View.VISIBLE);
                mSpot_live_detail_gift_send.setEnabled(false);
                mSpot_live_detail_gift_tip_tv.setEnabled(true);
            } else {
                mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
                mSpot_live_detail_gift_send.setEnabled(true);
                mSpot_live_detail_gift_tip_tv.setEnabled(false);
            }

            if (sendLinkNum == 0) {
                mSpot_live_detail_gift_send.setEnabled(false);
                mSpot_live_detail_gift_send_tv
                        .setText(R.string.spot_live_detail_gift_send_tv02);
                Util.setVisibility(mSpot_live_detail_gift_con_send_tv, View.GONE);
            }
        }
    }

    /**
     * Takes the first pooled row when giftViewCollection has one, and otherwise inflates a new row
     * with wrap-content size and a 10 px top margin. Each inflation also registers a listener on
     * mGiftContainer that adds the view handed to its detach callback to the pool.
     */
    private View addGiftView() {
        View view;
        if (giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_layout, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 10, 0, 0);
            view.setLayoutParams(lp);
            mGiftContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    giftViewCollection.add(view);
                }
            });
        } else {
            view = giftViewCollection.get(0);
            giftViewCollection.remove(view);
        }
        return view;
    }

    private void removeGiftView(final boolean isLocalData, final int index) {
        // The count and bean are read now because the view is only detached when the fade-out
        // animation ends. The view itself is removed then, as rows added meanwhile shift indexes.
        final View removeView = mGiftContainer.getChildAt(index);

        final MagicTextView giftNum = (MagicTextView) removeView
                .findViewById(R.id.giftNum);
        final int giftNums = (int) giftNum.getTag();
        final SpotGiftContentBean bean = (SpotGiftContentBean) removeView.getTag();
        // outAnim is one shared object, so setting its listener here replaces the listener set by
        // the previous removal.
        outAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mGiftContainer.getChildCount() == 0 && hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
                mGiftContainer.removeView(removeView);
                // When exactly two rows are left, the next queued gift is pulled into the freed
                // slot.
                if (mGiftContainer.getChildCount() == 2) {
                    handler.sendEmptyMessage(ADD_GIFT_TO_VIEW);
                }
                // Only locally sent gifts are posted, once, after their row has left. giftNums is
                // the final count, so a combo shown as x5 is reported as one comment with
                // goods_num 5. The response is only printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLocalData) {
                            String giftUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("type", "comment");
                            params.put("goods_title", bean.getGoods_title());
                            params.put("goods_id", bean.getGoods_id());
                            params.put("goods_num", giftNums);
                            params.put("goods_value", bean.getGoods_value());
                            params.put("goods_img", bean.getGoods_img().getUrl());
                            params.put("topic_id", topic_id);

                            mDataRequestUtil.post(giftUrl, new DataRequestUtil.SuccessResponseListener() {

                                @Override
                                public void successResponse(String t) {
                                    if (!ValidateHelper.isValidData(mActivity, t, false)) {
                                        return;
                                    }
                                    System.out.println("-----------response----------------" + t);
                                }
                            }, new DataRequestUtil.ErrorResponseListener() {

                                @Override
                                public void errorResponse(String error) {
                                    System.out.println("-----------error----------------" + error);

                                }
                            }, params);
                        }
                    }
                }, 0);
            }
        });
        // The fade starts on the UI thread. From the handler and click paths that is already the
        // current thread, so it starts at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView.startAnimation(outAnim);
            }

        });
    }

    private NumAnim giftNumAnim;

    /**
     * Pops a view from 1.4 to 1 scale over 200 ms with overshoot. One instance serves all rows, so
     * starting a pulse first strips and ends the previous one, which snaps that view to its end
     * scale.
     */
    public class NumAnim {
        private Animator lastAnimator = null;

        public void start(View view) {
            if (lastAnimator != null) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
                    1.4f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY",
                    1.4f, 1f);

            AnimatorSet animSet = new AnimatorSet();
            lastAnimator = animSet;
            animSet.setDuration(200);
            animSet.setInterpolator(new OvershootInterpolator());
            animSet.playTogether(scaleXAnim, scaleYAnim);
            animSet.start();
        }
    }

    public interface SetOnSendClickListener {
        public void onSendClickLsitener(SpotGiftContentBean giftBean);
    }

    public interface SetOnGoldClickListener {
        public void onGoldClickLsitener();
    }

    /**
     * Bottom sheet of purchasable gifts that closes on an outside touch. Its onCreate looks its
     * views up into the activity's fields. Code that updates those fields, such as the local-gift
     * branch of showGift, depends on the dialog having been shown once.
     */
    class SpotGiftDialog extends Dialog {
        private Context mContext;
        protected SetOnSendClickListener msetOnSendClickListener;
        protected SetOnGoldClickListener msetOnGoldClickListener;
        private List<View> mModuleViews = new ArrayList<>();
        /**
         * Maps each page index to that page's adapter, and is read when a page is selected.
         */
        Map<Integer, MyGvAdapter> map = new HashMap<>();
        private MyGvAdapter adapter;
        private View gridpic;
        private List<ImageView> mPointViews = new ArrayList<>();
        /**
         * Index 0 marks the current page's dot, and index 1 marks every other dot.
         */
        private int[] page_indicatorId = {R.drawable.gift_red_circle, R.drawable.gift_gray_circle};
        /**
         * Shadows the activity field of the same name, so initViews and initTip in this dialog set
         * this field.
         */
        private ImageView mSpot_live_detail_gift_single_send;

        public SpotGiftDialog(Context context) {
            super(context, R.style.spotgiftdialog);
            this.mContext = context;
            setCanceledOnTouchOutside(true);
        }

        /**
         * The window is full width and 71% of the width high, anchored at the bottom. Example: a
         * 1080 px width gives a 766 px high sheet.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.spot_live_detail_gift_layout);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = Variable.WIDTH;
            lp.height = (int) (lp.width * 0.71);
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
            initViews();
            setListener();
            getData();
        }

        /**
         * Send passes the activity's giftBean, which is the last tapped cell or null. Both
         * callbacks are set by the activity's setListener before the dialog can be shown.
         */
        private void setListener() {
            mSpot_live_detail_gift_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msetOnSendClickListener.onSendClickLsitener(giftBean);
                }
            });

            mSpot_live_detail_gift_tip_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    msetOnGoldClickListener.onGoldClickLsitener();
                }
            });
        }

        public void setOnSendClickListener(SetOnSendClickListener setOnSendClickListener) {
            this.msetOnSendClickListener = setOnSendClickListener;
        }

        public void setOnGoldClickListener(SetOnGoldClickListener setOnGoldClickListener) {
            this.msetOnGoldClickListener = setOnGoldClickListener;
        }


        /**
         * Fetches the gift catalog when the dialog is first shown. An invalid response shows the
         * failure layout but is still parsed. A SUCCESS reply with a gift list fills gifts, shows
         * the balance and builds the pages, while a non-SUCCESS reply or a network error shows the
         * failure layout.
         */
        private void getData() {
            final String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_gift_list");
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if (!ValidateHelper.isValidData(mContext, t, false)) {
                        Util.setVisibility(failure_layout, View.VISIBLE);
                    }
                    SpotGiftBean giftBean = JsonUtil.getJsonBean(t, SpotGiftBean.class);
                    if (giftBean != null && giftBean.getErrorText().equals("SUCCESS")) {
                        if (giftBean.getResult().getData().getGift_list() != null) {
                            gifts = giftBean.getResult().getData().getGift_list();
                            initData();
                            initModuleGridViews(mSpot_live_detail_gift_item_layout);
                        }
                    } else {
                        Util.setVisibility(failure_layout, View.VISIBLE);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    Util.setVisibility(failure_layout, View.VISIBLE);
                }
            });
        }

        private void initViews() {
            mSpot_live_detail_gift_layout = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_layout);

            mSpot_live_detail_gift_item_layout = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_item_layout);
            mSpot_live_detail_gift_vp = (ViewPager) findViewById(R.id.spot_live_detail_gift_vp);
            mSpot_live_detail_gift_point = (LinearLayout) findViewById(R.id.spot_live_detail_gift_point);
            mSpot_live_detail_gift_footer = (LinearLayout) findViewById(R.id.spot_live_detail_gift_footer);
            mSpot_live_detail_gift_gold_tv = (TextView) findViewById(R.id.spot_live_detail_gift_gold_tv);
            mSpot_live_detail_gift_tip_tv = (TextView) findViewById(R.id.spot_live_detail_gift_tip_tv);
            mSpot_live_detail_gift_send = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_send);
            mSpot_live_detail_gift_link_send = (RelativeLayout) findViewById(R.id.spot_live_detail_gift_link_send);
            mSpot_live_detail_gift_send_tv = (TextView) findViewById(R.id.spot_live_detail_gift_send_tv);
            mSpot_live_detail_gift_con_send_tv = (TextView) findViewById(R.id.spot_live_detail_gift_con_send_tv);
            failure_layout = (RelativeLayout) findViewById(R.id.failure_layout);
            mSpot_live_detail_gift_single_send = (ImageView) findViewById(R.id.spot_live_detail_gift_single_send);
            mRippleImageView = (RippleImageView) findViewById(R.id.rippleImageView);

            mSpot_live_detail_gift_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mSpot_live_detail_gift_tip_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
            mSpot_live_detail_gift_single_send.setImageResource(R.drawable.spot_detail_gift_nosend);

            // The gift area is the full width and 58% of it high until initModuleGridViews resizes
            // it to fit.
            int width = Variable.WIDTH;
            int height = (int) (width * 0.58);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            mSpot_live_detail_gift_item_layout.setLayoutParams(params);
        }

        private void initData() {
            mSpot_live_detail_gift_gold_tv.setText(userMoney + "金币");
        }

        /**
         * Splits the catalog into pages of 8 (4 columns by 2 rows). Cells are 1/4 of the width
         * wide and 201/189 of that high. With several pages the area holds two rows, and with one
         * page ceil(n/4) rows. Example at 1080 px: cells are 270 by 287, so 5 gifts on one page
         * give 574 px, 3 gifts give 287 px, and 12 gifts on two pages give 574 px. 24 dip is added
         * on top.
         */
        private void initModuleGridViews(RelativeLayout giftItemLayout) {
            if (gifts != null && gifts.size() > 0) {
                mModuleViews.clear();
                List<List> pagerList = Util.splitList(gifts, 4 * 2);

                int tCount = 0;
                if (pagerList != null) {
                    tCount = pagerList.size();
                }
                int grid_height = 0;
                int l = pagerList.size();
                for (int i = 0; i < l; i++) {
                    ArrayList<SpotGiftContentBean> item_list = (ArrayList<SpotGiftContentBean>) pagerList.get(i);
                    gridpic = LayoutInflater.from(mContext).inflate(R.layout.live_detail_gift_gridview, null);
                    live_gift_gv = (NoScrollGridView) gridpic.findViewById(R.id.live_gift_gv);

                    int width = Variable.WIDTH / 4;
                    int picHeight = width * 201 / 189;

                    if (grid_height == 0) {
                        if (l > 1) {
                            grid_height = picHeight * 2;
                        } else {
                            grid_height = picHeight * (item_list.size() % 4 == 0 ? item_list.size() / 4 : item_list.size() / 4 + 1);
                        }
                    }


                    if (item_list != null && item_list.size() > 0) {
                        adapter = new MyGvAdapter(item_list);
                        live_gift_gv.setAdapter(adapter);
                        map.put(i, adapter);
                    }
                    mModuleViews.add(gridpic);
                }

                LinearLayout.LayoutParams layoutpar = (LinearLayout.LayoutParams) giftItemLayout
                        .getLayoutParams();
                layoutpar.height = Util.dip2px(24) + grid_height;
                giftItemLayout.setLayoutParams(layoutpar);

                mSpot_live_detail_gift_vp.setAdapter(new MyPagerAdapter(mModuleViews));
                mSpot_live_detail_gift_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // On a page change the dots follow, and every cell on the new page is
                    // repainted as unselected. The adapter's clickTemp is left as it was.
                    @Override
                    public void onPageSelected(int position) {
                        scrollModulePoint(position);
                        MyGvAdapter ma = map.get(position);
                        for (int i = 0; i < ma.getCount(); i++) {
                            ((NoScrollGridView) mModuleViews.get(position).findViewById(R.id.live_gift_gv)).getChildAt(i).setBackgroundResource(R.drawable.spot_gift_item_bg);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });

                initModulePoint(tCount);
            }
        }

        private void scrollModulePoint(int position) {
            for (int i = 0; i < mPointViews.size(); i++) {
                if (position != i) {
                    mPointViews.get(i).setBackgroundResource(page_indicatorId[1]);
                } else {
                    mPointViews.get(position).setBackgroundResource(page_indicatorId[0]);
                }
            }
        }

        /**
         * Adds one 6 dip dot with 4 dip margins per page, and the first dot added is marked
         * current.
         */
        private void initModulePoint(int tCount) {
            mSpot_live_detail_gift_point.removeAllViews();
            mPointViews.clear();
            if (tCount != 0) {
                for (int count = 0; count < tCount; count++) {
                    ImageView pointView = new ImageView(mContext);
                    LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(
                            Util.toDip(6), Util.toDip(6));
                    pointpar.leftMargin = Util.toDip(4);
                    pointpar.rightMargin = Util.toDip(4);
                    pointpar.topMargin = Util.toDip(4);
                    pointpar.bottomMargin = Util.toDip(4);
                    pointView
                            .setBackgroundResource(mPointViews.isEmpty() ? page_indicatorId[0]
                                    : page_indicatorId[1]);
                    mPointViews.add(pointView);
                    mSpot_live_detail_gift_point.addView(pointView, pointpar);
                }
            }
        }

        /**
         * Sending is enabled only when the price fits within a non-zero balance. A combo gift
         * shows the combo button with sendLinkNum = min(balance / price, 20), e.g. 10 coins and a
         * price of 3 give 3. Other affordable gifts show the single-send icon. A gift that costs
         * too much shows the top-up tip and the disabled icon.
         */
        private void initTip(SpotGiftContentBean giftBean) {
            int price = ConvertUtils.toInt(giftBean.getGoods_value());
            if (price <= userMoney && userMoney != 0) {
                mSpot_live_detail_gift_send.setEnabled(true);
                mSpot_live_detail_gift_tip_tv.setEnabled(false);
                mSpot_live_detail_gift_tip_tv.setVisibility(View.GONE);
                if (giftBean.getIs_segno() != 1) {
                    Util.setVisibility(mSpot_live_detail_gift_single_send, View.VISIBLE);
                    Util.setVisibility(mSpot_live_detail_gift_link_send, View.GONE);
                    mSpot_live_detail_gift_single_send.setImageResource(R.drawable.spot_detail_gift_send);
                } else {//当连发为1时，则显示连发按钮
                    Util.setVisibility(mSpot_live_detail_gift_single_send, View.GONE);
                    Util.setVisibility(mSpot_live_detail_gift_link_send, View.VISIBLE);
                    Util.setVisibility(mSpot_live_detail_gift_con_send_tv, View.VISIBLE);
                    mSpot_live_detail_gift_send_tv.setText(R.string.spot_live_detail_gift_send_tv01);
                    sendLinkNum = userMoney / price <= 20 ? userMoney / price : 20;
                    mSpot_live_detail_gift_con_send_tv.setText(String.valueOf(sendLinkNum));
                }
            } else {
                Util.setVisibility(mSpot_live_detail_gift_single_send, View.VISIBLE);
                Util.setVisibility(mSpot_live_detail_gift_link_send, View.GONE);
                Util.setVisibility(mSpot_live_detail_gift_tip_tv, View.VISIBLE);
                mSpot_live_detail_gift_single_send.setImageResource(R.drawable.spot_detail_gift_nosend);
                mSpot_live_detail_gift_tip_tv.setEnabled(true);
                mSpot_live_detail_gift_send.setEnabled(false);
            }
        }

        /**
         * Grid adapter for one page of gifts. clickTemp is the selected position on this page, or
         * -1 for none.
         */
        public class MyGvAdapter extends BaseAdapter {
            int count = 0;
            int clickTemp = -1;
            ArrayList<SpotGiftContentBean> pageGifts = new ArrayList<>();
            private int width, height, cellWidth, cellHeight;

            public void setSeclection(int position) {
                clickTemp = position;
                notifyDataSetChanged();
            }

            public MyGvAdapter(ArrayList<SpotGiftContentBean> pageGifts) {
                this.pageGifts = pageGifts;
                // The image side is a quarter of the width less 40 dip. Cells are a quarter of the
                // width wide and 1.12 times that high.
                width = Variable.WIDTH / 4 - Util.dip2px(40);
                height = width;
                cellWidth = Variable.WIDTH / 4;
                cellHeight = (int) (cellWidth * 1.12);
            }

            @Override
            public int getCount() {
                return (pageGifts != null && pageGifts.size() > 0) ? pageGifts.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.spot_live_detail_gift_item, null);
                    holder = new ViewHolder();
                    holder.gift_item_name = (TextView) convertView.findViewById(R.id.gift_item_name);
                    holder.gift_item_gold = (TextView) convertView.findViewById(R.id.gift_item_gold);
                    holder.gift_item_img = (ImageView) convertView.findViewById(R.id.gift_item_img);
                    holder.gift_item_icon = (ImageView) convertView.findViewById(R.id.gift_item_icon);
                    holder.gift_item_lian = (TextView) convertView.findViewById(R.id.gift_item_lian);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(0, 20, 0, 0);
                    holder.gift_item_img.setLayoutParams(params);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth, cellHeight);
                    convertView.setLayoutParams(lp);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                SpotGiftContentBean giftContentBean = pageGifts.get(position);
                IndexPicBean picBean = giftContentBean.getGoods_img();
                if (picBean != null) {
                    holder.gift_item_img.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, picBean.getUrl(),
                            holder.gift_item_img, R.drawable.default_logo_50, width, height);
                }

                holder.gift_item_name.setText(giftContentBean.getGoods_title());
                holder.gift_item_gold.setText(giftContentBean.getGoods_value() + "金币");
                if (clickTemp == position) {
                    convertView.setBackgroundResource(R.drawable.spot_gift_item_selected_bg);
                    Util.setVisibility(holder.gift_item_icon, View.VISIBLE);
                } else {
                    convertView.setBackgroundResource(R.drawable.spot_gift_item_bg);
                    Util.setVisibility(holder.gift_item_icon, View.GONE);
                }

                if (giftContentBean.getIs_segno() == 1) {
                    Util.setVisibility(holder.gift_item_lian, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.gift_item_lian, View.GONE);
                }
                // Tapping a cell selects it and makes its bean the activity's giftBean, stamped as
                // sent by the current user with count 1 and localData true. The bean object in
                // gifts is itself changed, so repeated sends from this cell pass the same object,
                // which is how showGift finds its row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSeclection(position);

                        giftBean = pageGifts.get(position);
                        giftBean.setSend_user_id(Variable.SETTING_USER_ID);
                        giftBean.setSend_user_name(Variable.SETTING_USER_NAME);
                        giftBean.setSend_goods_num("1");
                        giftBean.setLocalData(true);
                        initTip(giftBean);
                    }
                });

                return convertView;
            }

            class ViewHolder {
                TextView gift_item_name;
                TextView gift_item_gold;
                ImageView gift_item_img;
                ImageView gift_item_icon;
                TextView gift_item_lian;
            }
        }
    }
}
