/*
 * Shows one live topic: a video player at the top, a two-page pager below it (page 0 is the live
 * feed fragment, page 1 is the chat fragment) switched by a radio-button tab strip, and a footer
 * with comment, gift and like buttons. onCreate reads the module's switches and builds the views,
 * then getDetailData loads the topic, falling back to a cached copy on error. setData2View then
 * chooses between playing the topic's streams and showing a cover image. One Handler runs two
 * loops: GIFT_Heart_TIME polls likes, new gifts and the balance every 30 s, and Heart_TIME drives
 * the floating-heart animation. Lifecycle and orientation callbacks start and stop both loops,
 * while event-bus messages switch programs, flag new messages and add danmaku.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.adapter.Spot6DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLiveListGiftBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.dialog.SpotSendGiftNoMoneyDialog;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SpotFavorLayout;
import com.zenbefen.android.factory.views.SpotLiveSendGiftAnim;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotStyle6LiveDetail2Activity extends BaseSimpleActivity implements VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {
    /**
     * Keys under which sharePage and share put the module sign, column and topic id into the
     * bundle handed to the share screen.
     */
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";

    private VideoPlayerBase videoPlayer;
    private String updateTime = "";
    /**
     * Streams of the loaded topic. It stays null until setData2View runs, and setVideoDatas and
     * loadVideo index into it with currentPlayerIndex.
     */
    private ArrayList<SpotLiveInfo> infos;
    /**
     * Advanced by the player's completion listener and set by "refresh_spot_program" events.
     * setVideoDatas loads a program only while the index lies in 0..infos.size()-1, so finishing
     * the last program loads nothing further.
     */
    private int currentPlayerIndex = 0;//当前播放节目序号
    private RecyclerView spot6_live_detail_recommend;
    private String current_program_name;
    /**
     * Gift catalogue. initGiftByOnlineParams requests it only while it is null or empty and reuses
     * it after that.
     */
    private List<SpotLiveGiftBean> giftListBeans;
    /**
     * Still null when initLiveViews hands it to the chat fragment. setData2View later sets it to
     * the topic id, and loadVideo sets it to the id of each played stream.
     */
    private String channel_id;
    private FragmentPagerView mPagerView;
    private ArrayList<TabData> tag_list = new ArrayList<TabData>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Selected pager page (0 live feed, 1 chat), set by changeState. The poll loop, the footer
     * click and the event handler branch on it.
     */
    private int current_index = 0;
    private FrameLayout mSpot4_live_detail_pager_layout;
    private RelativeLayout mSpot4_live_detail_rl;
    /**
     * 底部评论框
     */
    private TextView mSpot4_detail_footer_comment;
    /**
     * 消息提示布局
     */
    private RelativeLayout mSpot4_detail_live_news;
    /**
     * 打赏按钮
     */
    private ImageView mSpot4_detail_footer_gift;
    /**
     * 点赞按钮
     */
    private ImageView mSpot4_detail_footer_like;
    /**
     * 点赞动画
     */
    private SpotFavorLayout mHeartLayout;
    /**
     * 点赞时长
     */
    private int heartTime = 300;
    /**
     * 点赞数量
     */
    private int start_xin_number = 0;
    /**
     * Counts Heart_TIME ticks while heartTime is below 300 ms. Once the count passes 30, the rate
     * falls back to 300 ms.
     */
    private int xin_num = 0;

    /**
     * 判断是否需要打赏 true 需要打赏
     */
    private boolean open_gift_state = false;
    /**
     * Passed to the gift window's constructor in initOther.
     */
    private boolean isShowRecharge = false;
    protected SpotLiveSendGiftAnim mSendGiftAnim;
    protected SpotLiveGiftWindow mGiftWindow;
    protected View mContentView;
    protected View rl_view_gift_anim;
    protected View view_gift_anim_a;
    protected View view_gift_anim_b;
    /**
     * Set from the "hasnewmessage" and "hasnewreport" events and cleared when the news banner is
     * tapped. On each page selection or rotation they decide whether the banner shows on the chat
     * page (messages) or the live page (reports).
     */
    private boolean hasnewlivemessages = false;
    private boolean hasnewreport = false;
    private boolean isOpenShare = false;
    /**
     * Supplied by the fragments through the public setters and called when the news banner is
     * tapped on the matching page.
     */
    private OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener;
    private OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener;
    private RelativeLayout video_container;
    private DanmakuUtil danmakuUtil;
    private RadioGroup mTab_radio_group;
    private ArrayList<RadioButton> btn_list = new ArrayList<>();
    /**
     * Message codes for handler. GIFT_Heart_TIME is the 30-second poll and Heart_TIME is one step
     * of the floating-heart animation.
     */
    public final static int GIFT_Heart_TIME = 3;
    public final static int Heart_TIME = 4;
    /**
     * Latest batch from getNewGiftData. The id of its first item is sent as last_comment_id, so
     * the next poll asks only for later gifts.
     */
    private ArrayList<SpotGiftContentBean> giftList = null;
    /**
     * Evaluates to 4133 and is matched in onActivityResult to refresh the gift window's balance.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 4000 + 133;
    /**
     * Player height divided by width. With the default 0.56, a 1080-px-wide screen gets a player
     * 604 px tall, since 1080 × 0.56 = 604.8 and the int cast truncates it.
     */
    private float heightWidthRatio;
    private String topic_id;
    private String thread_id;
    private boolean openComment = true;
    private boolean openGift = false;
    private LinearLayout newFooter;
    private ImageView spot6_back_img;
    private ImageView spot6_share_img;

    /**
     * lastClickTime is static, so the one-second throttle on like requests is shared by every
     * instance of this activity.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private ImageView spot6_detail_img;
    private RelativeLayout spot6_detail_img_layout;
    private String status;
    private SpotBean spotBean;
    /**
     * spotReport selects how report permission is decided (sort-id match or a member-group
     * request). hasReportAuthority holds the result, and isManage comes from the detail data.
     */
    private boolean spotReport = false;
    private boolean hasReportAuthority = false;
    private boolean isManage = false;
    private String userid;
    private String username;
    private String content_title;
    private String content;
    private String currencyType;
    /**
     * showVisual opens the player's angle switcher. isPersistFloat keeps the heart animation
     * running and turns like counts into a speed rather than a burst of hearts.
     */
    private boolean showVisual = false;
    private boolean isPersistFloat = false;
    private Spot6DetailRecommendAdapter spot6DetailRecommendAdapter;
    /**
     * When true, topics with several streams list them in the horizontal recommend list. Otherwise
     * the streams go to the player's angle switcher.
     */
    private boolean spotVisualePosition = false;
    /**
     * Footer hint texts: footer1 is shown on the live page when the user may report, and footer2
     * is shown in every other case.
     */
    private String footer1 = "";
    private String footer2 = "";
    private boolean isLocalData;
    private String spotStatus = "";
    private String moduleSignForApi;
    /**
     * Defaults to true. When false, every user gets the authorised footer behaviour.
     */
    private boolean reportIsNeedPermission = true;
    /**
     * With background play on, onResume, onPause and onStop leave the player alone. A notification
     * is shown, and SpotBarBroadcastReceiver controls playback.
     */
    private boolean playerBack = false;
    private ModSpotStyle6InteractiveChatFragment modSpotStyle6InteractiveChatFragment;
    private ModSpotStyle6InteractiveLiveFragment modSpotStyle6InteractiveLiveFragment;
    private RadioNotification mRadioNotification;
    private SpotBarBroadcastReceiver spotBarBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen comes from one layout, tinted with the module's listBackground colour,
        // with white as the default.
        mContentView = LayoutInflater.from(this).inflate(R.layout.spot6_live_detail_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView, false);
        // Must run before initLiveViews, so that VideoPlayer.openQiuNiu is set before the player
        // is created and before getVideoUrl picks a stream.
        setPlayerType();
        // Each switch is read from module config with "0" as the default, so a missing attribute
        // means off. Only reportIsNeedPermission defaults to on.
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        showVisual = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVisual", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/giftDefaultState", "0"), false);
        isShowRecharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRecharge", "0"), false);

        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);

        isPersistFloat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPersistFloat", "0"), false);
        spotVisualePosition = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotVisualePosition", "0"), false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        playerBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playerBack", "0"), false);
        // Only a value containing a comma is split. "Talk,Chat" gives footer1 "Talk" and footer2
        // "Chat". "a,b,c" sets only footer1, since footer2 needs exactly two parts. "a," splits to
        // one part, so footer2 keeps its default. A value without a comma is ignored.
        String buttonPlaceholder = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "");
        if (!Util.isEmpty(buttonPlaceholder) && buttonPlaceholder.contains(",")) {
            String[] strings = buttonPlaceholder.split(",");
            if (strings != null && strings.length > 0) {
                if (strings.length >= 1) {
                    footer1 = strings[0];
                }
                if (strings.length == 2) {
                    footer2 = strings[1];
                }
            }
        }
        // Any hint left empty falls back to the string resources.
        if (Util.isEmpty(footer1)) {
            footer1 = ResourceUtils.getString(R.string.spot_detail_footer01);
        }
        if (Util.isEmpty(footer2)) {
            footer2 = ResourceUtils.getString(R.string.spot_detail_footer02);
        }
        // The "extra" bundle supplies the module sign, the module whose custom app id initConfig
        // reads, and the topic id used by every request below.
        Bundle bundle = getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : "";
        moduleSignForApi = bundle != null ? bundle.getString("moduleSignForApi") : null;
        topic_id = bundle != null ? bundle.getString("id") : null;
        // The base action bar is hidden. When sharing is on, its share icon is added with menu id
        // 3, which onMenuClick handles, and the player can show the bar itself through
        // showWithActionBar.
        actionBar.setVisibility(View.GONE);
        if (isOpenShare) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.setMargins(0, 0, Util.toDip(12), 0);
            imageView.setLayoutParams(lp);
            ThemeUtil.setBackground(mContext, imageView, R.drawable.nav_share_selector);
            actionBar.addMenu(3, imageView, false);
        }

        // Registered on the application context under packageName + ".spotBarBroadcastReceiver",
        // and only when background play is on; onDestroy unregisters it.
        if (playerBack) {
            // The receiver must exist before playback starts, because the notification shown in
            // setData2View sends its pause, play and stop actions here.
            spotBarBroadcastReceiver = new SpotBarBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(mContext.getPackageName() + ".spotBarBroadcastReceiver");
            getApplicationContext().registerReceiver(spotBarBroadcastReceiver, intentFilter);
        }

        // The order matters. initOther needs rl_view_gift_anim found by initLiveViews, setListener
        // needs the player created there, and getDetailData runs last because its callback fills
        // these views.
        initBaseViews(mContentView);
        initLiveViews();
        initOther();
        initConfig();
        setListener();

        getDetailData();
        SpotApiUtils.initCurrenyType(mContext);
        // Both registrations are undone in onDestroy. Events arrive in onEventMainThread.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced. The bundle is read in onCreate alone, so the shown
        // topic does not change.
        setIntent(intent);
    }

    /**
     * Runs before the detail arrives, so thread_id, channel_id and isManage reach the fragments
     * with their initial values. It finds the views, builds the player and the two-page pager, and
     * wires page selection and program completion.
     */
    private void initLiveViews() {
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        newFooter = (LinearLayout) findViewById(R.id.new_footer);
        video_container = (RelativeLayout) findViewById(R.id.video_container);
        spot6_live_detail_recommend = (RecyclerView) findViewById(R.id.spot6_live_detail_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spot6_live_detail_recommend.setLayoutManager(linearLayoutManager);
        spot6_live_detail_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            //设置item的左右上下距离

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(5), 0);
            }
        });
        rl_view_gift_anim = (View) findViewById(R.id.rl_view_gift_anim);
        view_gift_anim_b = (View) findViewById(R.id.view_gift_anim_b);
        view_gift_anim_a = (View) findViewById(R.id.view_gift_anim_a);
        mSpot4_live_detail_rl = (RelativeLayout) findViewById(R.id.spot4_live_detail_rl);
        mSpot4_live_detail_pager_layout = (FrameLayout) findViewById(R.id.spot4_live_detail_pager_layout);
        spot6_detail_img_layout = (RelativeLayout) findViewById(R.id.spot6_detail_img_layout);
        spot6_detail_img = (ImageView) findViewById(R.id.spot6_detail_img);
        spot6_back_img = (ImageView) findViewById(R.id.spot6_back_img);
        spot6_share_img = (ImageView) findViewById(R.id.spot6_share_img);
        mSpot4_detail_footer_comment = (TextView) findViewById(R.id.spot4_detail_footer_comment);
        mSpot4_detail_live_news = (RelativeLayout) findViewById(R.id.spot4_detail_live_news);
        mSpot4_detail_footer_gift = (ImageView) findViewById(R.id.spot4_detail_footer_gift);
        mSpot4_detail_footer_like = (ImageView) findViewById(R.id.spot4_detail_footer_like);
        mHeartLayout = (SpotFavorLayout) findViewById(R.id.heart_layout);
        mTab_radio_group = (RadioGroup) findViewById(R.id.tab_radio_group);
        // The news banner is 37% of the screen width wide and 26% of that tall: at 1080 px it is
        // 399 × 103 px, centred just below the view with id "line".
        int new_msg_width = (int) ((Variable.WIDTH) * 0.37);
        int new_msg_heigth = (int) (new_msg_width * 0.26);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new_msg_width, new_msg_heigth);
        params.setMargins(0, 10, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.line);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mSpot4_detail_live_news.setLayoutParams(params);

        // Read from the global config_map, not from module_data. An empty or unparsable value
        // falls back to 0.56.
        String whscale = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.56");
        if (!Util.isEmpty(whscale)) {
            try {
                heightWidthRatio = Float.parseFloat(whscale);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.56f;
            }
        } else {
            heightWidthRatio = 0.56f;
        }

        // The player spans the full width at width × ratio height and starts in portrait. Its
        // WebSocket link and WebSocket danmaku are turned off, and typed danmaku come back through
        // sendDanMuMessage.
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setModule_sign(sign);
        videoPlayer.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();

        video_container.addView(videoPlayer);
        danmakuUtil = videoPlayer.getDanmakuUtil();
        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        videoPlayer.disconnectWebSocket();
        if (isOpenShare) {
            spot6_share_img.setVisibility(View.VISIBLE);
            videoPlayer.showWithActionBar(actionBar);
        }
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setDanMuUseWebSocket(false);
        videoPlayer.setSendDanMuMessageListener(this);
        // Stores the initial gift switch in shared preferences under "giftopen".
        mSharedPreferenceService.put("giftopen", open_gift_state);//判断打赏模块是否打开


        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        // The 44 dp bottom padding leaves room for the footer. setReportAuthority removes it when
        // the footer is hidden.
        mPagerView.setPadding(0, 0, 0, Util.dip2px(44));

        // Both lists are cleared, so the pager gets exactly two pages in this order: the live
        // fragment at index 0 and the chat fragment at index 1.
        fragmentList.clear();
        tag_list.clear();

        TabData data0 = new TabData();
        data0.setTag(0);
        data0.setTitle(getString(R.string.spot_live_tab_data0));
        modSpotStyle6InteractiveLiveFragment = new ModSpotStyle6InteractiveLiveFragment(this, sign, api_data, topic_id, thread_id, videoPlayer, isManage);
        fragmentList.add(modSpotStyle6InteractiveLiveFragment);
        tag_list.add(data0);

        TabData data1 = new TabData();
        data1.setTag(1);
        data1.setTitle(getString(R.string.spot_live_tab_data1));
        modSpotStyle6InteractiveChatFragment = new ModSpotStyle6InteractiveChatFragment(this, sign, api_data, topic_id, thread_id, channel_id);
        fragmentList.add(modSpotStyle6InteractiveChatFragment);
        tag_list.add(data1);
        // Posts a delayed selection of current_index. setActionBarTab posts another one once the
        // tab buttons exist.
        dynamicChangeTab();
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                // Every page change hides the keyboard, updates the tab buttons and current_index,
                // and recomputes the footer. The banner listener is replaced, so a tap clears the
                // flag that belongs to the page now shown.
                Util.hideSoftInput(mPagerView);
                changeState(index);
                if (index == 0) {//"互动"页
                    setReportAuthority();
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                    if (hasnewreport) {
                        Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                    } else {
                        Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                    }
                    mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            hasnewreport = false;
                            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                            mOnHasNewLiveReportClickListener.OnNewLiveReportClick();
                        }
                    });
                } else {//聊天页
                    setReportAuthority();
                    if (open_gift_state) {
                        Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                        // Polls gifts at once instead of waiting up to 30 s for the next scheduled
                        // run, which is dropped so that one loop keeps running.
                        handler.removeMessages(GIFT_Heart_TIME);
                        handler.sendEmptyMessage(GIFT_Heart_TIME);
                    } else {
                        Util.setVisibility(rl_view_gift_anim, View.GONE);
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

        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        mSpot4_live_detail_pager_layout.addView(mPagerView);

        setActionBarTab(tag_list);

        // Finishing a program moves to the next stream. Past the last one, setVideoDatas skips
        // loadVideo.
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                currentPlayerIndex++;
                setVideoDatas();
            }
        });
    }

    //准备播放器
    private void setPlayerType() {
        // The alternate player is enabled only when a class with this name can be loaded.
        // Otherwise the stack trace is printed and the static flag is left unchanged.
        Class cls = null;
        try {
            cls = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (cls != null)
            VideoPlayer.openQiuNiu = true;
    }

    private void initConfig() {
        // Replaces the global MODULE_API_KEY with the custom_appid of the module named in the
        // bundle, if it has one. onDestroy resets it to null.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String appid = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(appid)) {
                Variable.MODULE_API_KEY = appid;
            }
        }
    }

    private void initOther() {
        // The send listener compares the stored balance with price × count before posting the
        // gift.
        mGiftWindow = new SpotLiveGiftWindow(this, isShowRecharge);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, rl_view_gift_anim);

        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {

            @Override
            public void onLiveSendGift(SpotLiveGiftBean gift, int num) {
                // An empty balance counts as 0, so any gift with a positive price opens the
                // no-money dialog. For example, price 10 × 3 gives moneyPay 30: a balance of "25"
                // shows the dialog, while "30" sends the gift.
                int balance = 0;
                if (!Util.isEmpty(SpotApiUtils.getCurrenyByType(currencyType))) {
                    balance = Integer.parseInt(SpotApiUtils.getCurrenyByType(currencyType));
                }
                int moneyPay = gift.getGoods_value() * num;
                if (balance < moneyPay) {
                    SpotSendGiftNoMoneyDialog dialog = SpotUtil.getSpotSendGiftNoMoneyDialog(mContext);
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    SendGiftData(gift, num, moneyPay);
                }
            }
        });
    }


    public boolean isShowNews() {
        // True while the new-messages/new-report banner is showing.
        return mSpot4_detail_live_news.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With background play on, the player was never paused in onPause, so it is not resumed
        // here either.
        if (!playerBack) {
            videoPlayer.onResume();
        }

        // The poll starts only if none is queued, so coming back to the screen never runs two
        // loops. onPause removes the queued poll.
        if (!handler.hasMessages(GIFT_Heart_TIME)) {
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        }
        /**
         * 持久性浮窗开始刷点赞动画
         */
        if (isPersistFloat && !handler.hasMessages(Heart_TIME)) {
            handler.sendEmptyMessage(Heart_TIME);
        }
    }

    /**
     * The gift is posted as a comment carrying the goods fields. Only the first item of a valid
     * response is animated and charged. A failed request changes nothing and is told to the user.
     */
    private void SendGiftData(SpotLiveGiftBean bean, final int num, int moneyPay) {
        String giftUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "comment");
        params.put("goods_title", bean.getGoods_title());
        params.put("goods_id", bean.getGoods_id());
        params.put("goods_num", num);
        params.put("goods_value", moneyPay);
        // goods_value carries the total cost (price × count), not the unit price.
        params.put("goods_img", bean.getGoods_img().getMedium_image());
        params.put("topic_id", topic_id);
        mDataRequestUtil.post(giftUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mContext, t, false)) {
                    ArrayList<SpotGiftContentBean> mList = SpotJsonUtil.getSpotLiveGiftLists(t);
                    if (mList != null && mList.size() > 0 && mList.get(0) != null) {
                        mSendGiftAnim.addGift(mList.get(0));
                        // The deducted amount comes from the server's reply, not from the locally
                        // computed moneyPay.
                        SpotApiUtils.updateCostByType(currencyType, Integer.parseInt(mList.get(0).getGoods_value()));
                        mGiftWindow.updateBalance();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(ModSpotStyle6LiveDetail2Activity.this, error);
            }
        }, params);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Id 3 is the share icon added to the action bar in onCreate.
        switch (menuId) {
            case 3:
                sharePage();
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    private void sharePage() {
        // Nothing is shared until the detail has loaded and at least one of its two URLs is
        // non-null.
        if (spotBean == null || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
            return;
        }
        String share_url = "";
        // A non-empty content URL is preferred over the share URL.
        if (!TextUtils.isEmpty(spotBean.getContent_url())) {
            share_url = spotBean.getContent_url();
        } else {
            share_url = spotBean.getShare_url();
        }
        String outlink = "";
        if (share_url.contains("?")) {
            outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
        } else {
            outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
        }

        String pic_url = "";
        // The try block covers only the cover-picture lookup. On failure the picture URL stays
        // empty.
        try {
            if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                pic_url = spotBean.getIndexPic().url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        // The title is the status label from setData2View, a colon, and the topic title. When
        // time_status was not 0 to 2, spotStatus is empty and the title begins with ":".
        bundle.putString("title", spotStatus + ":" + spotBean.getTitle());
        bundle.putString("content_url", share_url + outlink);
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
        bundle.putString(SHARE_BUNDLE_ID, sign);
        bundle.putString(SHARE_MODULE_ID, sign);
        bundle.putString(SHARE_COLUMN_ID, "");
        bundle.putString(SHARE_CONTENT_FROMID, topic_id);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    public void setOnHasNewLiveMessagesClickListener(OnHasNewLiveMessagesClickListener onHasNewLiveMessagesClickListener) {
        mOnHasNewLiveMessagesClickListener = onHasNewLiveMessagesClickListener;
    }

    public void setOnHasNewLiveReportClickListener(OnHasNewLiveReportClickListener onHasNewLiveReportClickListener) {
        mOnHasNewLiveReportClickListener = onHasNewLiveReportClickListener;
    }

    private void getDetailData() {
        // The cached copy is looked up before the request, so the error path can show data stored
        // on an earlier visit.
        showProgressView(false, mSpot4_live_detail_rl);
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // A valid reply is cached under the full URL before rendering. An invalid reply
                // shows the failure view, without falling back to the cache.
                if (!ValidateHelper.isValidData(mActivity, t, false)) {
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                } else {
                    Util.save(fdb, DBDetailBean.class, t, url);
                    setData2View(t);
                    showContentView(false, mSpot4_live_detail_rl);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors show the cached copy when one exists. Otherwise the heart layer
                // is hidden and the failure view shown.
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                    showContentView(false, mSpot4_live_detail_rl);
                } else {
                    Util.setVisibility(mHeartLayout, View.GONE);
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                }
            }
        });
    }

    private void setData2View(String t) {
        // Only the first parsed item is used. A null or empty list leaves the screen as it was.
        ArrayList<SpotBean> s_list = SpotJsonUtil.getSpotDetailList(t);
        if (s_list != null && s_list.size() != 0) {
            spotBean = s_list.get(0);
            if (spotBean != null) {
                // The comment and gift switches are on only for the exact value "1".
                if (TextUtils.equals("1", spotBean.getIs_comment())) {
                    openComment = true;
                } else {
                    openComment = false;
                }
                if (TextUtils.equals("1", spotBean.getIs_reward())) {
                    openGift = true;
                } else {
                    openGift = false;
                }
                // Runs before thread_id and the other fields below are set. It uses only spotBean
                // and the login token.
                setFooterShow();
                thread_id = spotBean.getThread_id();
                channel_id = spotBean.getId();
                isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
                status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
                updateTime = s_list.get(0).getCreate_time();
                content_title = spotBean.getTitle();
                content = spotBean.getBrief();
                userid = spotBean.getUser_id();
                username = spotBean.getUsername();

                // time_status 0, 1 and 2 select the notice, live and replay labels. Any other
                // value leaves spotStatus unchanged.
                if (spotBean.getTime_status() == 0) {
                    spotStatus = ResourceUtils.getString(R.string.spot_notice);
                } else if (spotBean.getTime_status() == 1) {
                    spotStatus = ResourceUtils.getString(R.string.spot_living);
                } else if (spotBean.getTime_status() == 2) {
                    spotStatus = ResourceUtils.getString(R.string.spot_record);
                }

                infos = s_list.get(0).getSpot_live_infos();
                // With at least one stream, the player is shown and playback begins. Otherwise a
                // cover image is shown instead.
                if (infos != null && infos.size() > 0) {
                    Util.setVisibility(video_container, View.VISIBLE);
                    Util.setVisibility(spot6_detail_img_layout, View.GONE);
                    videoPlayer.setAutoRoate(true);

                    // Stores the title, brief and logo in shared preferences, then shows the
                    // playback notification.
                    if (playerBack){
                        videoPlayer.setPlayerBack(true);
                        mRadioNotification = new RadioNotification(this);
                        mSharedPreferenceService.put("live_play_program", spotBean.getTitle());
                        mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                        if (spotBean.getIndexPic() != null) {
                            mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());
                        }
                        mRadioNotification.showSpot(this,0,"live",sign+"/ModSpotStyle6LiveDetail2");
                    }
                    setVideoDatas();
                } else {
                    Util.setVisibility(spot6_detail_img_layout, View.VISIBLE);
                    Util.setVisibility(video_container, View.GONE);
                    Util.setVisibility(spot6_live_detail_recommend, View.GONE);
                    if (spotBean.getIndexPic() != null) {
                        // The cover fills the screen width at 60% of it in height: 1080 px wide
                        // gives 648 px tall.
                        int picWidth = Variable.WIDTH;
                        int picHeight = (int) (picWidth * 0.6);
                        spot6_detail_img.getLayoutParams().width = picWidth;
                        spot6_detail_img.getLayoutParams().height = picHeight;
                        ImageLoaderUtil.loadingImg(mContext, spot6_detail_img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, picWidth, picHeight,
                                picWidth, picHeight), null);

                        // Tapping the cover opens the module's ImageViewer with the picture URL.
                        spot6_detail_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("url", spotBean.getIndexPic().url);
                                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                            }
                        });
                    } else {
                        spot6_detail_img_layout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Recomputes report permission from login state and the spotReport switch, then redraws the
     * footer.
     */
    private void setFooterShow() {
        /**
         * 没登录默认无上报权限
         */
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            /**
             * 登录成功判斷是否需要單獨提取數據 是的話查看當前用戶是否有上報權限
             */
            if (spotReport) {
                // With spotReport on, permission is granted when the topic's sid equals the global
                // TUWENOL_SORT_ID.
                if (!Util.isEmpty(Variable.TUWENOL_SORT_ID) && TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID)) {
                    hasReportAuthority = true;
                    setReportAuthority();
                }
            } else {
                // Otherwise the member-group request decides, and its callback redraws the footer.
                getMemberGroup();
            }
        } else {
            // A logged-out user has no report permission.
            setReportAuthority();
        }

    }

    /**
     * Picks one playable URL from a stream.
     */
    private String getVideoUrl(SpotLiveInfo spotLiveInfo) {
        String videoUrl = "";
        // With the alternate player the order is flv, rtmp, hls, then playUrl (only when
        // play_stream is null), then url. Without it the order is hls, rtmp, url. For example, a
        // stream with only rtmp set yields rtmp in both modes, and one with an empty play_stream
        // object yields url.
        if (VideoPlayer.openQiuNiu) {
            if (spotLiveInfo.getPlay_stream() != null && !Util.isEmpty(spotLiveInfo.getPlay_stream().getFlv())) {
                videoUrl = spotLiveInfo.getPlay_stream().getFlv();
            } else if (spotLiveInfo.getPlay_stream() != null && !Util.isEmpty(spotLiveInfo.getPlay_stream().getRtmp())) {
                videoUrl = spotLiveInfo.getPlay_stream().getRtmp();
            } else if (spotLiveInfo.getPlay_stream() != null && !Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                videoUrl = spotLiveInfo.getPlay_stream().getHls();
            } else if (spotLiveInfo.getPlay_stream() == null && !Util.isEmpty(spotLiveInfo.getPlayUrl())) {
                videoUrl = spotLiveInfo.getPlayUrl();
            } else {
                videoUrl = spotLiveInfo.getUrl();
            }
        } else {
            if (spotLiveInfo.getPlay_stream() != null && !Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                videoUrl = spotLiveInfo.getPlay_stream().getHls();
            } else if (spotLiveInfo.getPlay_stream() != null && !Util.isEmpty(spotLiveInfo.getPlay_stream().getRtmp())) {
                videoUrl = spotLiveInfo.getPlay_stream().getRtmp();
            } else {
                videoUrl = spotLiveInfo.getUrl();
            }
        }
        return videoUrl;

    }

    /**
     * Decides the footer from three states. When the user may report, or no permission is needed,
     * the footer shows footer1 on the live page and footer2 on chat. Otherwise, with comments
     * open, it shows footer2. With comments closed, the footer, hearts and gift area are hidden
     * and the pager padding removed.
     */
    private void setReportAuthority() {
        if (hasReportAuthority || !reportIsNeedPermission) {//有上报权限或者上报不需要权限
            Util.setVisibility(newFooter, View.VISIBLE);
            if (mPagerView.getViewPager().getCurrentItem() == 0) {
                mSpot4_detail_footer_comment.setText(footer1);
            } else {
                mSpot4_detail_footer_comment.setText(footer2);
            }
            // When gifts are enabled, the catalogue is fetched in advance (initName true), so the
            // later gift tap can open the window without waiting.
            if (openGift) {
                videoPlayer.showGift();
                Util.setVisibility(mSpot4_detail_footer_gift, View.VISIBLE);
                Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                initGiftByOnlineParams(true);
            } else {
                videoPlayer.hideGift();
                Util.setVisibility(mSpot4_detail_footer_gift, View.GONE);
                Util.setVisibility(rl_view_gift_anim, View.GONE);
            }
        } else {
            if (openComment) {
                mSpot4_detail_footer_comment.setText(footer2);
                Util.setVisibility(newFooter, View.VISIBLE);
                if (openGift) {
                    videoPlayer.showGift();
                    Util.setVisibility(mSpot4_detail_footer_gift, View.VISIBLE);
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                    initGiftByOnlineParams(true);
                } else {
                    videoPlayer.hideGift();
                    Util.setVisibility(mSpot4_detail_footer_gift, View.GONE);
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
            } else {
                mPagerView.setPadding(0, 0, 0, 0);
                videoPlayer.hideGift();
                Util.setVisibility(newFooter, View.GONE);
                Util.setVisibility(mHeartLayout, View.GONE);
                Util.setVisibility(rl_view_gift_anim, View.GONE);
            }
        }
    }

    private void setVideoDatas() {
        // Two display modes: a recommend list below the player, or the player's own angle
        // switcher.
        if (spotVisualePosition) {
            if (infos.size() > 1) {
                Util.setVisibility(spot6_live_detail_recommend, View.VISIBLE);
                // The adapter is created once and reused. Each later program change only moves the
                // selection highlight.
                if (spot6DetailRecommendAdapter == null) {
                    spot6DetailRecommendAdapter = new Spot6DetailRecommendAdapter(mContext, sign, infos);
                    spot6_live_detail_recommend.setAdapter(spot6DetailRecommendAdapter);
                }
                spot6DetailRecommendAdapter.setSelectedItem(currentPlayerIndex);
            } else {
                Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.showLiveInteractivreLayout();
            videoPlayer.showGift();
        } else {
            Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            List<PlayBean> playBeans = new ArrayList<>();
            // Every stream becomes an angle labelled with its 1-based number: the second stream
            // gets spot_live_play formatted with 2.
            for (int i = 0; i < infos.size(); i++) {
                PlayBean playBean = new PlayBean();
                playBean.setM3u8(getVideoUrl(infos.get(i)));
                playBean.setAngle(String.format(getResources().getString(R.string.spot_live_play), (i + 1)));
                playBean.setTitle(infos.get(i).getName());
                playBeans.add(playBean);
            }
            videoPlayer.setVisualangle(playBeans);
            if (showVisual) {
                videoPlayer.openVisual(true);
            } else {
                videoPlayer.openVisual(false);
            }

        }
        // Guards loadVideo, which reads infos at this index without checking it.
        if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
            current_program_name = infos.get(currentPlayerIndex).getName();
            loadVideo();
        }
    }

    /**
     * Callers must keep currentPlayerIndex within infos. setVideoDatas checks this before calling.
     * channel_id is switched to the played stream's id.
     */
    public void loadVideo() {
        SpotLiveInfo spotLiveInfo = infos.get(currentPlayerIndex);
        channel_id = spotLiveInfo.getId();
        videoPlayer.setProgramName(current_program_name);
        PlayBean liveBean = new PlayBean();
        liveBean.setLive(true);
        liveBean.setId(channel_id);

        String videoUrl = getVideoUrl(spotLiveInfo);

        liveBean.setM3u8(videoUrl);
        videoPlayer.setPlayBean(liveBean);
    }

    private void setListener() {
        // Keeps open_gift_state in step with the player's toggle; turning it on polls gifts at
        // once, in place of the scheduled poll.
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton open_gift_v) {
                open_gift_state = open_gift_v.isChecked();
                if (open_gift_state) {
                    handler.removeMessages(GIFT_Heart_TIME);
                    handler.sendEmptyMessage(GIFT_Heart_TIME);
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
            }
        });
        // Logged-out users are sent to login, and on success both fragments' lists are redrawn and
        // the footer recomputed. Users without permission are taken to chat and the comment
        // screen. Authorised users on the live page open the report screen, and on the chat page
        // the comment screen.
        mSpot4_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            modSpotStyle6InteractiveChatFragment.getmSpot4_detail_chat_lv().getAdapter().notifyDataSetChanged();
                            modSpotStyle6InteractiveLiveFragment.getmSpot4_detail_live_lv().getAdapter().notifyDataSetChanged();
                            setFooterShow();
                        }
                    });
                } else {
                    if (!hasReportAuthority && reportIsNeedPermission) {//没有上报权限
                        // Both calls are made so that the tab state and the visible page change
                        // together, since the listener may not fire if the page is already
                        // current.
                        mPagerView.onPageSelected(1);
                        mPagerView.getViewPager().setCurrentItem(1);
                        sendMsg();
                    } else {//有上报权限的逻辑
                        if (current_index == 0){
                            if (spotBean != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("tid", spotBean.getId());
                                bundle.putString("title", spotBean.getTitle());
                                bundle.putString("t_title", spotBean.getTitle());
                                bundle.putString("prefx", spotBean.getTopic_prefix());
                                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", bundle);
                            }
                        }else {
                            mPagerView.onPageSelected(1);
                            mPagerView.getViewPager().setCurrentItem(1);
                            sendMsg();
                        }
                    }
                }
            }
        });
        // Switches to the chat page first, whether or not the user is logged in. A logged-in user
        // then gets the gift window.
        mSpot4_detail_footer_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerView.onPageSelected(1);
                mPagerView.getViewPager().setCurrentItem(1);
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                        }
                    });
                } else {
                    showGiftWindow();
                }
            }
        });

        mSpot4_detail_footer_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds a heart, but the like request is sent at most once a second: taps
                // at 0, 400 and 1100 ms send requests at 0 and 1100. The reply is ignored.
                mHeartLayout.addHeart();
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_xin") + "&topic=" + topic_id;
                    mDataRequestUtil.request(url, null, null);
                }
            }
        });

        spot6_back_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });

        spot6_share_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Goes through share, so in landscape the full-screen variant of the share bundle
                // is used.
                share();
            }
        });
    }


    /**
     * Loads the gift catalogue if it is missing, then shows the gift window (initName false).
     */
    public void showGiftWindow() {
        initGiftByOnlineParams(false);
    }


    /**
     * Asks the server whether the user's group may post report threads.
     */
    private void getMemberGroup() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    try {
                        // Permission is granted only when the first array item has
                        // pid.tuwenol_thread.allow equal to "1". Any other shape leaves the flag
                        // as it was.
                        JSONArray jsonArray = new JSONArray(t);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject data = jsonArray.optJSONObject(0);
                            if (data != null && data.has("pid")) {
                                JSONObject pid = data.optJSONObject("pid");
                                if (pid != null && pid.has("tuwenol_thread")) {
                                    JSONObject allow = pid.optJSONObject("tuwenol_thread");
                                    if (allow != null && TextUtils.equals("1", allow.optString("allow"))) {
                                        hasReportAuthority = true;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the JSON cannot be parsed, so the footer is always
                        // redrawn for a non-empty reply. An empty reply skips the redraw.
                        setReportAuthority();
                    }
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                setReportAuthority();
            }
        });
    }

    private void sendMsg() {
        // The comment screen opens with request code 111, which onActivityResult turns into a
        // "CommentSuccess" event.
        if (topic_id != null) {
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", topic_id);
            bundle.putString("thread_id", thread_id);
            bundle.putBoolean("sendComment", true);
            Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, 111);
        }
    }

    /**
     * Both loops reschedule themselves from inside handleMessage. Removing the queued message, as
     * onPause and onConfigurationChanged do, stops a loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GIFT_Heart_TIME:
                    // New gifts are fetched only on the chat page with the gift switch on. The
                    // like count is polled whatever page is shown.
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    getHeartData();
                    // Queues the next poll 30 s later, so exactly one poll message exists while
                    // the loop runs.
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30 * 1000);
                    if (mGiftWindow != null) {
                        mGiftWindow.updateBalance();
                    }
                    break;
                case Heart_TIME:
                    mHeartLayout.addHeart();
                    // After getHeartData speeds the animation up to 150 or 200 ms, ticks are
                    // counted. The 31st tick resets the rate to 300 ms, so a 150 ms burst lasts
                    // about 31 × 150 = 4650 ms.
                    if (heartTime != 300){
                        xin_num++;
                        while (xin_num > 30) {
                            xin_num = 0;
                            heartTime = 300;
                        }
                    }
                    handler.sendEmptyMessageDelayed(Heart_TIME, heartTime);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns the change in the topic's like count into animation.
     */
    private void getHeartData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_xin_number") + "&topic=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mContext, t, false)) {
                    JSONObject datasObj;
                    try {
                        datasObj = new JSONObject(t);
                        if (datasObj != null && JsonUtil.parseJsonBykey(datasObj, "ErrorText").equals("SUCCESS")) {
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(datasObj, "result"))) {
                                JSONObject object = datasObj.getJSONObject("result");
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "data"))) {
                                    JSONObject object_data = object.getJSONObject("data");
                                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object_data, "xin_number"))) {
                                        int xin_number = Integer.parseInt(JsonUtil.parseJsonBykey(object_data, "xin_number"));
                                        // start_xin_number begins at 0, so the first poll treats
                                        // the whole count as new. Going from 100 to 104 adds 4
                                        // hearts.
                                        int number = xin_number - start_xin_number;
                                        // In persistent mode the count sets only the speed: more
                                        // than 10 new likes gives 150 ms, and any other count,
                                        // zero included, gives 200 ms.
                                        if (isPersistFloat){
                                            //新增点赞较多时加快点赞动画
                                            if (number > 10){
                                                heartTime = 150;
                                            }else {
                                                heartTime = 200;
                                            }
                                        }else {
                                            // Otherwise at most 15 hearts are added per poll: 40
                                            // new likes still add 15.
                                            if (number > 15) {
                                                number = 15;//模拟多点
                                            }
                                            for (int i = 0; i < number; i++) {
                                                mHeartLayout.addHeart();
                                            }
                                        }
                                        start_xin_number = xin_number;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);

    }

    /**
     * initName true only prefetches the catalogue. False also records the currency type and opens
     * the gift window.
     */
    private void initGiftByOnlineParams(final boolean initName) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        if (giftListBeans == null || giftListBeans.size() <= 0) {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if (ValidateHelper.isValidData(mContext, t, false)) {
                        SpotLiveListGiftBean giftBean = JsonUtil.getJsonBean(t, SpotLiveListGiftBean.class);
                        if (giftBean != null) {
                            // A reply with an empty result leaves the cache empty, so the next
                            // call requests the catalogue again.
                            if (giftBean.getResult() != null && giftBean.getResult().size() > 0) {
                                giftListBeans = giftBean.getResult();
                            }
                            if (!initName) {
                                // The currency type is refreshed before each opening, because the
                                // send listener reads it to check the balance.
                                currencyType = SpotApiUtils.getCurrenyType(mContext);
                                mGiftWindow.show(mSpot4_live_detail_rl, giftListBeans);
                            }
                        }
                    }
                }
            }, null);
        } else {
            if (!initName) {
                currencyType = SpotApiUtils.getCurrenyType(mContext);
                mGiftWindow.show(mSpot4_live_detail_rl, giftListBeans);
            }
        }
    }

    protected void getNewGiftData() {
        // type=3 is added in both branches. After a batch arrives, its first item's id limits the
        // next request to later gifts.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        if (giftList != null && giftList.size() > 0) {
            url += "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            url += "&type=3";
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mContext, t, false)) {
                    // Each poll replaces the batch. An empty reply clears it, so the next request
                    // again has no last_comment_id.
                    giftList = SpotJsonUtil.getSpotLiveGiftLists(t);
                    if (giftList != null && giftList.size() > 0) {
                        // Iterates from the end, so the item at index 0, whose id is sent as
                        // last_comment_id, is animated last.
                        for (int i = giftList.size() - 1; i >= 0; i--) {
                            mSendGiftAnim.addGift(giftList.get(i));
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Every event is matched against this module's sign. "refresh_spot_program" carries the
        // new stream index as an Integer.
        if (EventUtil.isEvent(event, sign, "refresh_spot_program")) {
            currentPlayerIndex = (Integer) event.object;
            setVideoDatas();
        }
        if (EventUtil.isEvent(event, sign, "hasnewmessage")) {
            hasnewlivemessages = (Boolean) event.object;
            // The banner changes only if the page it belongs to is showing. Otherwise the flag
            // waits for the next page selection.
            if (current_index == 1) {
                if (hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
        }
        if (EventUtil.isEvent(event, sign, "hasnewreport")) {
            hasnewreport = (Boolean) event.object;
            if (current_index == 0) {
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
        }
        if (EventUtil.isEvent(event, sign, "DanMu_Content")) {
            Spot4LiveMessageBean spot4LiveMessageBean = (Spot4LiveMessageBean) event.object;
            if (spot4LiveMessageBean != null) {
                danmusendcolor = -1;
                // nextInt(5) + 1 lies in 1..5, so one of the five colour ids is always chosen.
                switch (randomColor.nextInt(5) + 1) {
                    case 1:
                        danmusendcolor = R.id.rb_danmu_color_white;
                        break;
                    case 2:
                        danmusendcolor = R.id.rb_danmu_color_red;
                        break;
                    case 3:
                        danmusendcolor = R.id.rb_danmu_color_yellow;
                        break;
                    case 4:
                        danmusendcolor = R.id.rb_danmu_color_blue;
                        break;
                    case 5:
                        danmusendcolor = R.id.rb_danmu_color_green;
                        break;
                }
                // The message is added at the player's current danmaku position, with text size
                // 14.
                danmakuUtil.addDanmaku(spot4LiveMessageBean.getContent(), 1, Util.toDip(5), false, true, danmakuUtil.getCurrentPosition(), 14, danmusendcolor);
            }
        }
    }

    public interface OnHasNewLiveReportClickListener {
        void OnNewLiveReportClick();
    }

    /**
     * btn_list must already be filled by setActionBarTab. The selected tab gets 15 sp in the
     * scheme colour, and the others get 14 sp in black.
     */
    private void changeState(int position) {
        current_index = position;
        btn_list.get(position).setChecked(true);
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextSize(15);
                btn_list.get(i).setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));
            } else {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.black));
                btn_list.get(i).setTextSize(14);
            }
        }
    }


    /**
     * 设置ActionBar上Tab指示
     *
     * @param tag_list
     */
    private void setActionBarTab(final ArrayList<TabData> tag_list) {
        /**
         * 二级导航之前先清空数据
         */
        btn_list.clear();
        // One shared parameter object gives every button weight 1, so the tabs split the group's
        // width evenly.
        RadioGroup.LayoutParams rad_lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        rad_lp.gravity = Gravity.CENTER;
        rad_lp.weight = 1;
        for (int index = 0; index < tag_list.size(); index++) {
            TabData bean = tag_list.get(index);
            RadioButton btn = new RadioButton(mContext);
            btn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            btn.setGravity(Gravity.CENTER);
            // The tag holds the page index. A click sets the pager's page, which runs
            // onPageSelect.
            btn.setTag(index);
            btn.setLayoutParams(rad_lp);
            btn.setText(bean.getTitle());
            btn.setTextSize(14);
            btn.setTextColor(getResources().getColor(R.color.live_detail_tabtv_color));
            btn.setBackgroundDrawable(null);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((Integer) (v.getTag()));
                }
            });
            mTab_radio_group.addView(btn, index);
            btn_list.add(btn);
        }
        dynamicChangeTab();
    }

    /**
     * 动态刷新适配头部二级导航
     */
    protected void dynamicChangeTab() {
        // Uses its own Handler, so onDestroy's cleanup of the class handler does not cancel it.
        // The delay lets the pager and tab buttons exist before the page is selected.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.onPageSelected(current_index);
                mPagerView.getViewPager().setCurrentItem(current_index);
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the gift/like poll and, in persistent mode, the heart loop. onResume
        // restarts them.
        if (!playerBack) {
            videoPlayer.onPause();
        }
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
            handler.removeMessages(Heart_TIME);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!playerBack) {
            videoPlayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, notification and receiver. The handler is then cleared and nulled
        // so no queued poll or heart tick runs afterwards, and the global API key is reset.
        if (videoPlayer != null)
            videoPlayer.onDestroy();
        if (mRadioNotification != null){
            mRadioNotification.remove();
        }
        if (spotBarBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(spotBarBroadcastReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        Variable.MODULE_API_KEY = null;
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void loadVideoUrl(String url) {
    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // In landscape the bundle matches sharePage's plus from_full_video "1". In portrait
        // sharePage is used unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (spotBean == null || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
                return;
            }
            String share_url = "";
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                share_url = spotBean.getContent_url();
            } else {
                share_url = spotBean.getShare_url();
            }
            String outlink = "";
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
            bundle.putString("title", spotStatus + ":" + spotBean.getTitle());
            bundle.putString("content_url", share_url + outlink);
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            bundle.putString("from_full_video", "1");
            bundle.putString(SHARE_BUNDLE_ID, sign);
            bundle.putString(SHARE_MODULE_ID, sign);
            bundle.putString(SHARE_COLUMN_ID, "");
            bundle.putString(SHARE_CONTENT_FROMID, topic_id);
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        } else {
            sharePage();
        }
    }

    @Override
    public void comment() {

    }

    @Override
    public void back() {
        // In full screen, Back returns to portrait rather than leaving the screen.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                // Back closes an open gift window first. The key is always consumed.
                if (mGiftWindow.isShowing()) {
                    mGiftWindow.dismiss();
                } else {
                    back();
                }
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the footer, hearts, gift area and banner, stops both loops and closes
        // the gift window.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mGiftWindow.dismiss();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (isPersistFloat && handler.hasMessages(Heart_TIME)) {
                handler.removeMessages(Heart_TIME);
            }
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait redraws the footer, restarts any loop not queued, and shows the banner for
            // the current page.
            mCanL2R = true;
            setReportAuthority();
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            if (!handler.hasMessages(GIFT_Heart_TIME)) {
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            }
            if (isPersistFloat && !handler.hasMessages(Heart_TIME)) {
                handler.sendEmptyMessage(Heart_TIME);
            }
            if (current_index == 0) {
                if (hasnewreport) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            } else {
                if (open_gift_state) {
                    // Restarts the poll immediately for the chat page. The removal keeps a single
                    // loop, since one may have just been queued above.
                    handler.removeMessages(GIFT_Heart_TIME);
                    handler.sendEmptyMessage(GIFT_Heart_TIME);
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
                if (hasnewlivemessages) {
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                } else {
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                }
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
        }

    }

    private int danmusendcolor;
    private Random randomColor = new Random();


    /**
     * Typed danmaku are posted as ordinary comments on the topic.
     */
    @Override
    public void sendDanMuMessage(final Button btn_send_danmu, String content) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("topic_id", topic_id);
        params.put("thread_id", thread_id);
        params.put("type", "comment");
        String sendMessageUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        DataRequestUtil.getInstance(mContext).post(sendMessageUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The send button is made clickable again on both success and error.
                btn_send_danmu.setClickable(true);
                if (ValidateHelper.isHogeValidData(mContext, t)) {
                    String copywriting = "";
                    String copywriting_credit = "";
                    try {
                        // The toast text comes from the first array item's copywriting, with a
                        // default success string. A non-empty copywriting_credit is appended after
                        // a full-width comma.
                        JSONArray jsonArray = new JSONArray(t);
                        JSONObject object = (JSONObject) jsonArray.get(0);
                        if (object != null) {
                            if (object.has("copywriting")) {
                                copywriting = JsonUtil.parseJsonBykey(object, "copywriting");
                            }
                            if (object.has("copywriting_credit")) {
                                copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Util.isEmpty(copywriting)) {
                        copywriting = getResources().getString(com.zenbefen.android.factory.modspotbase.R.string.spot_live_send_success);
                    }
                    if (!Util.isEmpty(copywriting_credit)) {
                        copywriting += "，" + copywriting_credit;
                    }
                    CustomToast.showToast(mContext, copywriting, 102);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                btn_send_danmu.setClickable(true);
                ValidateHelper.showFailureError(ModSpotStyle6LiveDetail2Activity.this, error);
            }
        }, params);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    public interface OnHasNewLiveMessagesClickListener {
        void OnNewLiveMessagesClick();
    }

    public interface SetOnGoldClickListener {
        void onGoldClickLsitener();
    }

    public interface SetOnSendClickListener {
        void onSendClickLsitener(SpotGiftContentBean bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the comment screen opened by sendMsg. Success is broadcast as "CommentSuccess".
        switch (requestCode) {
            case 111:
                EventUtil.getInstance().post(sign, "CommentSuccess", true);
                break;
            case REQCODE_BALANCE_RECHARGE:
                if (mGiftWindow != null) {
                    mGiftWindow.updateBalance();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Handles the notification's actions: pause and play control the player and redraw the
     * notification (1 when paused, 0 when playing), and stop pauses playback and removes the
     * notification.
     */
    private class SpotBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoPlayer != null) {
                String state = intent.getStringExtra("state");
                if (TextUtils.equals("pause", state)) {
                    videoPlayer.onPause();
                    mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle6LiveDetail2");
                } else if (TextUtils.equals("playing", state)) {
                    videoPlayer.onResume();
                    mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
                } else if (TextUtils.equals("stop", state)) {
                    videoPlayer.onPause();
                    mRadioNotification.remove();
                }
            }
        }
    }
}
