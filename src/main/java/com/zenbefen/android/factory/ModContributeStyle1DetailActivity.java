/*
 * Shows one contribution in detail: the contribution is fetched by the id passed in, drawn into a
 * list header (author, time, text, location, editor reply, audio or video, pictures), and its
 * comments are paged into the list below. getDataFromNet feeds setDataToView and then starts the
 * first comment load through onLoadMore, which shows cached comments before the network reply. A
 * tapped video plays in a floating overlay placed over the thumbnail. The scroll listener keeps
 * that overlay aligned with the thumbnail, and onConfigurationChanged stretches it to full screen
 * in landscape. Opening a comment screen sets isRefreshComment, and onResume then reloads the
 * comment list.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle1.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeAudioViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.jinhua.utils.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModContributeStyle1DetailActivity extends BaseSimpleActivity implements DataLoadListener, VideoPlayListener {
    /**
     * Aspect ratio handed to the player in videoSetParams; set only for video posts in
     * setDataToView.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Stays empty until setDataToView finds a non-audio video source; the thumbnail tap does
     * nothing while it is empty.
     */
    private String videoUrl = "";
    private String contributeId;
    private LinearLayout root_main, contribute_header_pic_layout, contribute_detail_edit_reply_layout;
    private LinearLayout contribute_detail_location_layout, comment_new_view_layout;
    private RelativeLayout contribute_detail_video_layout, contribute_views_layout;
    private ListViewLayout mListView;
    private FrameLayout comment_list_layout;
    private CircleImageView contribute_detail_head_img;
    private TextView contribute_detail_tag, contribute2_comment_num_tv, contribute_detail_commentnum;
    private TextView contribute_detail_name, contribute_detail_time;
    private TextView contribute_detail_content, contribute_detail_location;
    private TextView contribute_reply_content;
    private ImageView contribute_detail_video_img;
    private ContributeBean detailBean;
    private NewCommentListAdapter adapter;
    /**
     * Set to true when a comment screen is opened and to false by share or video taps; onResume
     * reloads the comment list while it is true, and nothing else resets it.
     */
    private boolean isRefreshComment;
    /**
     * Width shared by the video thumbnail, the floating player in portrait and every picture in
     * the header.
     */
    private int picWidth;
    private int picHeight;
    private View contribute_new_hot_view;
    private View detailHeaderView;
    private VideoPlayerBase mVideoViewLayout;
    private LinearLayout note_footer_ll, video_parent_ll, contribute2_detail_comment_layout;
    /**
     * The view the floating player is aligned to; the scroll listener does nothing until a video
     * tap sets it.
     */
    private View current_view;
    private LinearLayout.LayoutParams videoPlayer_LayoutParams;
    private RelativeLayout.LayoutParams videoPlayerParent_rl_params;
    private ContributeAudioViewLayout audio_layout;
    private String audioUrl = "";
    /**
     * Last first-visible list position from onScroll, read by onScrollStateChanged to decide
     * whether the header is still near enough to keep the overlay.
     */
    private int firstVisible;
    /**
     * Window position of the thumbnail when the video was opened, minus getMenuHeight on the y
     * axis; landscape-to-portrait returns the overlay here.
     */
    private int screen_location_x;
    private int screen_location_y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute2_detail_layout);
        // bundle comes from the base class; the id keys both the detail request and every comment
        // request.
        contributeId = bundle.getString("id");
        // Screen width less 24dp of margin, with height at 0.56 of it. Example: a 1080px screen at
        // density 3 gives 1080 - 72 = 1008 wide and (int) 564.48 = 564 high.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (picWidth * 0.56);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread for the
        // whole life of the screen.
        EventUtil.getInstance().register(this);
        // Order matters here. The header must be inflated before initViews sets it as the list
        // header. initVideoView and setListeners use views found in initViews.
        initHeader();
        initViews();
        initVideoView();
        setListeners();
        getDataFromNet();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // A 20dp square share icon with 12dp right margin, added as menu id 3, which onMenuClick
        // maps to showMenu.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.toDip(20),
                Util.toDip(20));
        lp1.setMargins(0, 0, Util.toDip(12), 0);
        ImageView shareImg = new ImageView(mContext);
        shareImg.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext, shareImg, R.drawable.contribute_detail_more);
        actionBar.addMenu(3, shareImg);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                showMenu();
                break;

            default:
                break;
        }
    }

    private void showMenu() {
        // Item order fixes the indexes in the callback below: 0 is report and 1 is share.
        String[] items = new String[]{getString(R.string.contribute_report), getString(R.string.contribute_share)};
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        // Report needs the loaded bean for title, brief and author, so the tap is
                        // ignored before the detail has arrived.
                        if (detailBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", contributeId);
                            bundle.putString("content_title", detailBean.getTitle());
                            bundle.putString("content", detailBean.getBrief());
                            bundle.putString("userid", detailBean.getUser_id());
                            bundle.putString("username", detailBean.getUserName());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeBaseReport", null), "", "", bundle);
                        }

                        break;
                    case 1:
                        clickOnShare("");
                        // Clearing the flag keeps the return from the share screen from reloading
                        // comments in onResume.
                        isRefreshComment = false;
                        break;
                }
            }
        });
    }

    /**
     * isFromFull is "1" only when called from the player's share button, which adds
     * from_full_video to the bundle.
     */
    private void clickOnShare(String isFromFull) {
        if (detailBean != null) {
            String content = "";
            String brief = detailBean.getBrief();
            if (!TextUtils.isEmpty(brief)) {
                // The brief is cut to its first 25 characters, then the client name is appended; a
                // 40-character brief therefore keeps characters 0 to 24.
                if (brief.length() > 25) {
                    content = brief.substring(0, 25);
                } else {
                    content = brief;
                }
            }
            content = content + ConfigureUtils.getShareClientName();
            String contentUrl = detailBean.getContent_url();
            String sharelink = "";
            // With no default share link, the item's content URL gets the out-link and id
            // parameters, joined with "&" if the URL already has a query string and "?" if not; a
            // missing content URL falls back to SHARE_URL_DEFAULT.
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                if (!TextUtils.isEmpty(contentUrl)) {
                    if (contentUrl.contains("?")) {
                        sharelink = contentUrl + "&_hgOutLink=contribute/contributeDetail" + "&id=" + contributeId;
                    } else {
                        sharelink = contentUrl + "?_hgOutLink=contribute/contributeDetail" + "&id=" + contributeId;
                    }

                } else {
                    sharelink = Variable.SHARE_URL_DEFAULT;
                }
            } else {
                // With a default share link configured, the link is always built from it and the
                // id, ignoring the content URL.
                sharelink = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + contributeId;
            }

            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("module", sign);
            bundle.putString("title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
            bundle.putString("content_url", sharelink);

            // The share picture is the index picture if present, otherwise the first entry of the
            // picture data list.
            String indexpic = "";
            if (!Util.isEmpty(detailBean.getIndexPic())) {
                indexpic = detailBean.getIndexPic();
            } else if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0 && detailBean.getPicList().get(0) != null) {
                indexpic = detailBean.getPicImageDataLists().get(0).getUrl();
            }

            if (TextUtils.equals("1", isFromFull)) {
                bundle.putString("from_full_video", "1");
            }

            bundle.putString("pic_url", indexpic);

            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    /**
     * Looks the views up in the inflated header rather than the activity, because the header is
     * not in the activity's view tree until initViews adds it to the list.
     */
    private void assignViews(View detailHeaderView) {
        root_main = (LinearLayout) detailHeaderView.findViewById(R.id.root_main);
        contribute_detail_head_img = (CircleImageView) detailHeaderView.findViewById(R.id.contribute_detail_head_img);
        contribute_detail_tag = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_tag);
        contribute_detail_name = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = (ImageView) detailHeaderView.findViewById(R.id.contribute_detail_video_img);
        audio_layout = (ContributeAudioViewLayout) detailHeaderView.findViewById(R.id.audio_layout);
        contribute_header_pic_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_header_pic_layout);
        contribute_detail_location_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_detail_location_layout);
        contribute_detail_location = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_location);
        contribute_detail_commentnum = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_commentnum);
        contribute_detail_edit_reply_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_detail_edit_reply_layout);
        contribute_new_hot_view = detailHeaderView.findViewById(R.id.contribute_new_hot_view);
        contribute_reply_content = (TextView) detailHeaderView.findViewById(R.id.contribute_reply_content);
        contribute_views_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.contribute_views_layout);
        comment_new_view_layout = (LinearLayout) detailHeaderView.findViewById(R.id.comment_new_view_layout);
    }

    private void initHeader() {
        // Inflated with no parent, so the header's root layout parameters come from the list once
        // setHeaderView adds it.
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute2_detail_header_layout, null);
        assignViews(detailHeaderView);
        // Gives the thumbnail the same picWidth by picHeight box the floating player uses in
        // portrait, so the overlay covers it exactly.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        contribute_detail_video_img.setLayoutParams(videoParams);

        // Grey 3dp stroke round the category tag and a light grey rounded background with 15dp
        // radius behind the location row.
        ThemeUtil.setStrokeBg(contribute_detail_tag, Color.parseColor("#999999"), Util.toDip(3));

        contribute_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));

    }

    private void setListeners() {
        contribute_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Stops the audio service before the video starts, so the two do not play over
                    // each other.
                    stopService(new Intent(mContext, AudioService.class));

                    current_view = contribute_detail_video_img;
                    int[] startLocation = new int[2];// 用来存储获取的开始坐标
                    current_view.getLocationInWindow(startLocation);
                    screen_location_x = startLocation[0];
                    // The overlay is placed in the activity's content area, so the action bar and
                    // status bar height from getMenuHeight is taken off the window y coordinate.
                    screen_location_y = startLocation[1] - getMenuHeight();
                    // Builds a new player in place of the last one every time a video is opened.
                    initVideoView();
                    videoSetParams(picWidth, picHeight, screen_location_x, screen_location_y);
                    isRefreshComment = false;
                }
            }
        });
        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // This entry needs the loaded title, so it does nothing until the detail has
                // arrived; it calls goToComment with true, while the list entry below passes
                // false.
                if (detailBean == null || Util.isEmpty(contributeId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content_id", contributeId);
                bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                Go2Util.goToComment(mContext, sign, true, bundle);
                isRefreshComment = true;
            }
        });
        // Unlike the entry above, this one works before the detail loads, since it sends only the
        // id.
        comment_list_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("cid", contributeId);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", contributeId);
                Go2Util.goToComment(mContext, sign, false, bundle);
                // Marks the list for reload, so comments posted on the next screen appear when
                // this one resumes.
                isRefreshComment = true;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onDestroy; the audio view listens for playback broadcasts
        // while the screen lives.
        audio_layout.registerReceiver();
    }

    @Override
    protected void onDestroy() {
        audio_layout.unregisterReceiver(false);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        note_footer_ll = (LinearLayout) findViewById(R.id.note_footer_ll);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);
        // Shows 0 until setDataToView puts in the real count.
        contribute2_comment_num_tv.setText("0");
        contribute2_comment_num_tv.setVisibility(View.VISIBLE);
        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);
        // The list calls back into onLoadMore for paging. Pull-to-load starts off and is turned on
        // only when a full page of comments arrives.
        mListView.setListLoadCall(this);
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        mListView.setAdapter(adapter);
        mListView.getListView().setPullLoadEnable(false);
        mListView.getListView().setDividerHeight(0);
        // Uses detailBean's header view, so initHeader must already have run.
        mListView.setHeaderView(detailHeaderView);
    }

    private void setDataToView() {
        // A null bean, from an empty parse result, leaves the header hidden and all views at their
        // defaults.
        if (detailBean != null) {

            // Gives the comment adapter the id, module and title it needs for actions on single
            // comments.
            adapter.setBundleData(sign, "", contributeId, "contribute", "contribute", "", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            Util.setVisibility(root_main, View.VISIBLE);
            ImageData imageData = detailBean.getAvatarUrl();
            if (imageData != null) {
                ImageLoaderUtil.loadingImg(mContext, imageData.url, contribute_detail_head_img, R.drawable.contribute2_user_default_icon,
                        Util.toDip(30), Util.toDip(30));
            } else {
                ThemeUtil.setImageResource(mContext, contribute_detail_head_img, R.drawable.contribute2_user_default_icon);
            }


            // The display name falls back in order: nickname, user name, masked phone number from
            // getTelText, then a label for the posting client from getNameText.
            if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }


            Util.setText(contribute_detail_tag, detailBean.getName());

            Util.setText(contribute2_comment_num_tv, detailBean.getComm_num());
            Util.setText(contribute_detail_commentnum, detailBean.getComm_num());

            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(contribute_detail_location_layout, View.VISIBLE);
                contribute_detail_location.setText(detailBean.getAddr());
            } else {
                Util.setVisibility(contribute_detail_location_layout, View.GONE);
            }
            // create_time holds seconds, so it is multiplied by 1000 to get the milliseconds
            // timestampToString takes; an empty value shows no time.
            contribute_detail_time
                    .setText(Util.isEmpty(detailBean.getCreate_time()) ? "" : DataConvertUtil.timestampToString(
                            Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy年MM月dd日 HH:mm"));
            contribute_detail_content.setText(detailBean.getText());
            if (!TextUtils.isEmpty(detailBean.getOpinion())) {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.VISIBLE);
                contribute_reply_content.setText(detailBean.getOpinion());
            } else {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.GONE);
            }
            // A single media source serves both kinds: is_audio equal to "1" shows the audio
            // player, any other value shows the video thumbnail, and no source hides both.
            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                if (!TextUtils.isEmpty(detailBean.getIs_audio()) && "1".equals(detailBean.getIs_audio())) {
                    contribute_detail_video_layout.setVisibility(View.GONE);

                    audio_layout.setVisibility(View.VISIBLE);
                    audioUrl = detailBean.getVideoSource();
                    audio_layout.setAudioUrl(audioUrl);

                } else {
                    audio_layout.setVisibility(View.GONE);
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), contribute_detail_video_img, ImageLoaderUtil.loading_400, picWidth,
                                picHeight);
                    } else {
                        ThemeUtil.setImageResource(mContext, contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }

                    videoUrl = detailBean.getVideoSource();

                    // Unparseable ratio values fall back to the defaults 4 and 3 passed to
                    // ConvertUtils.toInt.
                    ratioWidth = ConvertUtils.toInt(detailBean.getRatioWidth(), 4);
                    ratioHeight = ConvertUtils.toInt(detailBean.getRatioHeight(), 3);
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
                audio_layout.setVisibility(View.GONE);
            }

            // Pictures are drawn only when the list is non-empty; setImgView then appends one
            // ImageView per entry.
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                Util.setVisibility(contribute_header_pic_layout, View.VISIBLE);
                setImgView();
            } else {
                Util.setVisibility(contribute_header_pic_layout, View.GONE);
            }
        }
    }

    private void setImgView() {
        // Each picture is picWidth wide with a height that keeps its own aspect ratio, and tapping
        // one opens the image viewer at that index.
        final ArrayList<ImageData> picList = detailBean.getPicImageDataLists();
        for (int i = 0; i < picList.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            // A null entry still adds an empty ImageView below, so view tags stay equal to indexes
            // into picList.
            if (picList.get(i) != null) {
                int pic_width = picList.get(i).getWidth();
                int pic_height = picList.get(i).getHeight();

                int itemHeight;
                if (pic_width > 0 && pic_height > 0) {
                    // The height is scaled to the width and multiplied before dividing, so integer
                    // division loses little. Example: an 800x600 picture at picWidth 1008 gives
                    // 1008 * 600 / 800 = 756.
                    itemHeight = picWidth * pic_height / pic_width;
                } else {
                    // Pictures without usable sizes get the same 0.56 ratio as the video box.
                    itemHeight = (int) (picWidth * 0.56);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, itemHeight);
                params.setMargins(0, Util.toDip(10), 0, 0);
                img.setLayoutParams(params);

                ImageLoaderUtil.loadingImg(mContext, img,
                        ImageLoaderUtil.setImageLoadMap(picList.get(i).getUrl(), ImageLoaderUtil.loading_400, picWidth, itemHeight, pic_width, pic_height), null);
            }

            contribute_header_pic_layout.addView(img);
            // The tag holds the index so the shared click handler knows where the viewer should
            // open.
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> pic = new ArrayList<String>();
                    for (int i = 0; i < picList.size(); i++) {
                        // Null entries become empty strings, so the URL array stays the same
                        // length as picList and the tag index stays valid.
                        pic.add(picList.get(i) == null ? "" : picList.get(i).getUrl());
                    }
                    String[] pics = new String[pic.size()];
                    pic.toArray(pics);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", pics);
                    bundle.putInt("position", (int) v.getTag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    // 获取详情内容
    private void getDataFromNet() {
        // The detail URL comes from the api_data configuration with the contribution id added.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + contributeId;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    // The raw reply is cached under its URL before parsing.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    List<ContributeBean> submits = ContributeJsonUtil.getSubmitList(response);
                    // Only the first parsed item is used; an empty list leaves detailBean null,
                    // and then no comments are loaded.
                    detailBean = submits.isEmpty() ? null : submits.get(0);
                    setDataToView();
                    if (detailBean != null) {
                        // The first comment page is loaded only after the detail exists, with
                        // isRefresh true so it starts at offset 0.
                        onLoadMore(mListView, true);
                    }
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                // Tapping the failure view shows the loading view again and retries the whole
                // detail request.
                mListView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet();
                    }
                });
            }
        });

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {

            // A refresh starts from offset 0; a page load starts after the items already shown.
            // Example: with DEFAULT_COUNT 20 and 20 comments shown, the next request uses offset
            // 20.
            int offset = !isRefresh ? adapter.getCount() : 0;

            Map<String, String> map = new HashMap<String, String>();
            map.put("cid", contributeId);
            map.put("offset", offset + "");
            map.put("count", Variable.DEFAULT_COUNT + "");
            map.put("mod_uniqueid", "contribute");
            map.put("app_uniqueid", "contribute");
            // The offset is part of the URL, so a refresh URL matches the one its cached reply was
            // saved under below.
            final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
            DBListBean bean;
            ArrayList<CommentBean> newItems;
            // On a refresh into an empty list, cached comments for the same URL are shown at once,
            // before the network reply replaces them.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    newItems = JsonUtil.getCommentBeanList(bean.getData());
                    if (newItems != null && newItems.size() != 0) {
                        adapter.clearData();
                        xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                        xListLayout.setRefreshTime(bean.getSave_time());
                        adapter.appendData(newItems);
                        xListLayout.showData(false);
                    }
                }
            }

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                                         @Override
                                         public void successResponse(String response) {
                                             try {
                                                 if (ValidateHelper.isValidData(mActivity, response, false)) {
                                                     // A valid reply shows the comment area headers; an
                                                     // invalid one hides them.
                                                     Util.setVisibility(contribute_views_layout, View.VISIBLE);
                                                     Util.setVisibility(comment_new_view_layout, View.VISIBLE);
                                                     if (isRefresh) {
                                                         // Only first pages are cached, matching the offset-0
                                                         // lookup above.
                                                         Util.save(fdb, DBListBean.class, response, url);
                                                     }
                                                     ArrayList<CommentBean> newItems = JsonUtil.getCommentBeanList(response);
                                                     if (newItems.size() == 0) {
                                                         // An empty page is silent on refresh and shows a "no
                                                         // more data" toast when paging.
                                                         if (!isRefresh) {
                                                             CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data),
                                                                     0);
                                                         }

                                                     } else {
                                                         if (isRefresh) {
                                                             // A refresh clears the list, including any cached
                                                             // items shown earlier, before appending.
                                                             adapter.clearData();
                                                             xListLayout.updateRefreshTime();
                                                         }

                                                         adapter.appendData(newItems);
                                                     }

                                                     // Paging stays on only when a full page came back.
                                                     // Example: with a count of 20, a reply of 13 items
                                                     // turns pull-to-load off.
                                                     xListLayout
                                                             .setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT ? true : false);


                                                 } else {
                                                     Util.setVisibility(contribute_views_layout, View.GONE);
                                                     Util.setVisibility(comment_new_view_layout, View.GONE);
                                                 }
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             } finally {
                                                 // In finally, so the list leaves its loading state
                                                 // even when parsing throws.
                                                 xListLayout.showData(true);
                                             }
                                         }

                                     },
                    new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            xListLayout.showFailure();
                            ValidateHelper.showFailureError(mActivity, error);
                        }
                    });
        }
    }

    private String getTelText(String tel) {
        String result;
        if (Util.isEmpty(tel)) {
            result = "";
        } else {
            try {
                // Keeps the first three and last four characters. Example: a number "12345678901"
                // becomes "123****8901"; a string too short for both ends throws and yields "".
                result = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    private String getNameText(String client) {
        // Matches the client label exactly; any other or null value gets the generic user label.
        if ("Android客户端".equals(client)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            return getString(R.string.user_ios);
        } else {
            return getString(R.string.user_other);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from a comment or share screen while the flag is set, reloading
        // page one of the comments.
        if (isRefreshComment) {
            onLoadMore(mListView, true);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Comment events are matched by module sign and action name; a "success" payload currently
        // leads to no action.
        if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
            if (event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
                // 暂时不做处理
            }
        }
    }

    private void initVideoView() {
        // The overlay starts hidden. Only videoSetParams makes it visible and places it over the
        // thumbnail.
        video_parent_ll.setVisibility(View.GONE);
        // The last player is released before a new one takes its place.
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        mVideoViewLayout = VideoPlayer.getStandardPlayer(mContext);

        videoPlayer_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        videoPlayer_LayoutParams.gravity = Gravity.CENTER;
        // Both parameter objects are kept in fields and reused. videoSetParams and
        // onConfigurationChanged resize the player by changing their width and height, not by
        // setting new parameters.
        mVideoViewLayout.setLayoutParams(videoPlayer_LayoutParams);
        videoPlayerParent_rl_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);

        video_parent_ll.setLayoutParams(videoPlayerParent_rl_params);
        video_parent_ll.removeAllViews();
        video_parent_ll.addView(mVideoViewLayout, videoPlayer_LayoutParams);

        mVideoViewLayout.setOnVideoPlayListener(this);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion() {
                // At the end of playback the overlay is hidden, and a full-screen player first
                // returns the screen to portrait.
                if (module_data != null) {
                    Util.setVisibility(video_parent_ll, View.GONE);
                    if (mVideoViewLayout.isFull()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

            }
        });

        // Each new player replaces the list's scroll listener. Both callbacks run the same
        // follow-or-hide logic on the overlay.
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (video_parent_ll.getVisibility() == View.VISIBLE && current_view != null && mVideoViewLayout != null) {
                    // While the header is among the first five list positions, the overlay is
                    // moved to the thumbnail's current window y. Further down, playback stops and
                    // the overlay hides.
                    if (firstVisible < 5) {
                        int[] startLocation = new int[2];// 用来存储获取的开始坐标
                        current_view.getLocationInWindow(startLocation);
                        screen_location_y = startLocation[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else {
                        if (mVideoViewLayout != null) {
                            mVideoViewLayout.onStop();
                        }
                        Util.setVisibility(video_parent_ll, View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored for onScrollStateChanged, which has no position argument of its own.
                firstVisible = firstVisibleItem;

                if (video_parent_ll.getVisibility() == View.VISIBLE && current_view != null && mVideoViewLayout != null) {
                    if (firstVisibleItem < 5) {
                        int[] startLocation = new int[2];// 用来存储获取的开始坐标
                        current_view.getLocationInWindow(startLocation);
                        screen_location_y = startLocation[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else {
                        if (mVideoViewLayout != null) {
                            mVideoViewLayout.onStop();
                        }
                        Util.setVisibility(video_parent_ll, View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fixed 45dp bar plus the status bar. Example: at density 3 with a 72px status bar this is 135
     * + 72 = 207px.
     */
    private int getMenuHeight() {
        int defaultHeight = Util.dip2px(45);
        return defaultHeight + ScreenUtil.getStatusBarHeight(this);
    }

    /**
     * Places the overlay at x, y and sizes both the container and the player to w by h, then sets
     * up the player in portrait without auto-rotation.
     */
    private void videoSetParams(int w, int h, int x, int y) {
        video_parent_ll.setY(y);
        video_parent_ll.setX(x);

        videoPlayerParent_rl_params.width = w;
        videoPlayerParent_rl_params.height = h;
        videoPlayer_LayoutParams.width = w;
        videoPlayer_LayoutParams.height = h;
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setProgramName(getResources().getString(R.string.contribute_detail))
                .setAutoRoate(false)
                .setOnVideoPlayListener(this)
                .onOrientationPortrait();

        // Stops any earlier playback, then sets the URL through a posted Runnable instead of
        // inline, so the load runs after this setup has finished.
        mVideoViewLayout.onStop();
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                loadVideoUrl(videoUrl);
            }
        });

        video_parent_ll.setVisibility(View.VISIBLE);

    }

    @Override
    public void loadVideoUrl(String url) {
        // Also the player's callback for loading a URL, so every load path ends here.
        mVideoViewLayout.setVideoUrl(url);
    }

    @Override
    public void fullScreen() {
        // Asks for landscape; the resize to full screen happens in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // Passes "1" so the share screen is told the request came from the full-screen player.
        clickOnShare("1");
    }

    @Override
    public void comment() {

    }

    @Override
    public void back() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Saves the playback position before rotating back, so playback can continue from there in
        // portrait.
        mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from current resources rather than newConfig. Landscape hides the
        // action bar, footer and list and pins the overlay full size at 0,0.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(mListView, View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);

            video_parent_ll.setY(0);
            video_parent_ll.setX(0);
            videoPlayerParent_rl_params.width = LayoutParams.MATCH_PARENT;
            videoPlayerParent_rl_params.height = LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.width = LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.height = LayoutParams.MATCH_PARENT;

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            enabledActionBar(true);
            Util.setVisibility(note_footer_ll, View.VISIBLE);
            Util.setVisibility(mListView, View.VISIBLE);
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);

            // Portrait brings back the bars and list and returns the overlay to the stored
            // thumbnail position and picWidth by picHeight size.
            video_parent_ll.setY(screen_location_y);
            video_parent_ll.setX(screen_location_x);
            videoPlayerParent_rl_params.width = picWidth;
            videoPlayerParent_rl_params.height = picHeight;
            videoPlayer_LayoutParams.width = picWidth;
            videoPlayer_LayoutParams.height = picHeight;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back in landscape leaves full screen and saves the position instead of closing; back in
        // portrait closes the screen. Back returns true in both cases, and other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
