/*
 * Feeds a news list that mixes article rows of many styles, ads, a subscription component and
 * inline video rows. appendData merges ad beans and subscription entries into each incoming page
 * and pins top stories first. getView then builds a row view from the bean's cssid through
 * getViewByCssid, and getItemViewType decides which recycled views can be reused for a row. Rows
 * of style 34 or 41 get a click handler that plays the bean's video in place. The adapter tracks
 * one playing row at a time through the last* fields and playPosition, which resetVideo clears.
 * mOnItemView9Listener is shared by styles 36, 9 and 40 for refresh, read-aloud, collect and share
 * actions.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.ModMixListStyle1SubFragment;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.mixlist.ItemView36;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView40;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * The adapter is also the VideoPlayListener of each player it creates, so a player's back action
 * returns the row to its cover image.
 */
public class ModMixListStyle1Adapter extends DataListAdapter implements VideoPlayListener {
    /**
     * Holds the view type last returned by getItemViewType; nothing else in this class reads it.
     */
    private int item_Type = 1;
    private FinalDb fdb;
    /**
     * Passed unchanged to each new row view through setParams.
     */
    private int isVodTypeTwo = 0;
    private DataListView listViewLayout;

    /**
     * When set, it is shown as its own row at subscribeLine, and its setDataList may reshape the
     * first page.
     */
    protected CompSubscirbeBase compSubscirbeBase;
    /**
     * Ad beans whose adPos is a 1-based position in the whole list, not just in the new page; see
     * appendData.
     */
    protected ArrayList adHubData;
    /**
     * Text from the module config that getView parses as the subscribe row index; a value that is
     * not a number, like the default empty string, means no subscribe row.
     */
    private String subscribeLine;
    private Map<String, String> list_data;
    private Map<String, String> module_data;
    private Context mContext;
    private ModMixListStyle1SubFragment mModMixListStyle1Fragment;
    /**
     * Views of the row currently playing inline, or null when none; setListener fills these and
     * resetVideo restores and clears them.
     */
    private ImageView lastIndexImage = null;
    private ImageView lastPlayImage = null;
    private VideoPlayerBase lastVideoView = null;
    private LinearLayout lastVideoLayout;
    private VideoPlayerBase live_video_play_layout;
    /**
     * Lets getView keep the video visible when the playing row is rebound after scrolling.
     */
    private int playPosition = -1;

    private static int MAX_ITEM_COUNT = 101;// 列表项视图类型数量
    /**
     * Passed to the share screen together with isFavor.
     */
    private String hgOutlink = "news/NewsDetail";
    private boolean isFavor = false;
    private String mSign;
    private NewsDetailUtil mNewsDetailUtil;
    private DataRequestUtil mDataRequestUtil;

    /**
     * Class that the read-aloud action calls by reflection.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    public static final int LIST_WATERFALLSFLOW = 1;//瀑布流1
    public static final int LIST_WATERFALLSFLOW2 = 2;//瀑布流2

    /**
     * sign identifies this module on the EventUtil bus and is passed on to players and share
     * screens.
     */
    public ModMixListStyle1Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fDB, int isVodTypeTwo, ModMixListStyle1SubFragment modMixListStyle1Fragment, String sign) {
        super(itemViewCallBack);
        this.mContext = context;
        this.fdb = fDB;
        this.isVodTypeTwo = isVodTypeTwo;
        this.mModMixListStyle1Fragment = modMixListStyle1Fragment;
        this.mSign = sign;
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);

    }

    /**
     * Call this before rows are created: each new row view copies both maps, and subscribeLine is
     * read only here.
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
    }

    /**
     * Also caches listView as listViewLayout, which appendData uses; returns null when no list is
     * attached.
     */
    public View getHeaderView() {
        listViewLayout = (DataListView) listView;
        if (listViewLayout != null) {
            return listViewLayout.getHeaderView();
        } else {
            return null;
        }

    }

    /**
     * Refreshes the listViewLayout cache the same way getHeaderView does.
     */
    public View getSecondHeaderView() {
        listViewLayout = (DataListView) listView;
        return listViewLayout.getSecondHeaderView();
    }

    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }

    /**
     * Hides the header once the base class has cleared the items.
     */
    @Override
    public void clearData() {
        super.clearData();
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(ArrayList newDatas) {
        if (exData != null) {
            // Sorting ascending by adPos lets each ad go in before any larger position is counted.
            // Here adPos is an index into the new page, so adPos 3 makes the ad the fourth bean;
            // List.add throws if adPos exceeds the page size at that moment.
            Collections.sort(exData, new Comparator<NewsBean>() {
                @Override
                public int compare(NewsBean lhs, NewsBean rhs) {
                    return lhs.getAdPos() - rhs.getAdPos();
                }
            });
            for (int i = 0; i < exData.size(); i++) {
                NewsBean adbean = (NewsBean) exData.get(i);
                int position = adbean.getAdPos();
                newDatas.add(position, adbean);
            }
        }
        if (adHubData != null) {
            Collections.sort(adHubData, new Comparator<NewsBean>() {
                @Override
                public int compare(NewsBean lhs, NewsBean rhs) {
                    return lhs.getAdPos() - rhs.getAdPos();
                }
            });
            for (int i = 0; i < adHubData.size(); i++) {
                NewsBean adbean = (NewsBean) adHubData.get(i);
                // Only ads whose 1-based position falls inside this page are inserted. With
                // getCount() 10 and a 5-bean page, adPos 13 passes (5+10+1 >= 13 and 10 < 13) and
                // goes in at index 13-10-1 = 2, while adPos 10 or lower is skipped.
                if (newDatas.size() + getCount() + 1 >= adbean.getAdPos() && getCount() < adbean
                        .getAdPos()) {
                    newDatas.add(adbean.getAdPos() - getCount() - 1, adbean);
                }
            }
        }
        // getSecondHeaderView sets listViewLayout, which this branch relies on; the second header
        // stays only while the list reports a new message.
        if (getSecondHeaderView() != null) {
            if (!listViewLayout.getNewMsg()) {
                listViewLayout.removeSecondHeaderView();
            } else {
                View secondHeaderView = getSecondHeaderView();
                secondHeaderView.setVisibility(View.VISIBLE);
            }
        }
        // Only while items is still empty, that is for the first page, the subscription component
        // may replace the page with its own list.
        if (compSubscirbeBase != null && items.size() == 0) {
            newDatas = compSubscirbeBase.setDataList(newDatas, new NewsBean());
        }
        int length = newDatas.size();
        // Top beans go in at index 0 one at a time, so top beans A then B end up as B, A, ahead of
        // all earlier rows.
        for (int i = 0; i < length; i++) {
            NewsBean newsBean = (NewsBean) newDatas.get(i);
            boolean isTop = ConvertUtils.toBoolean(newsBean.getIsTop());
            if (isTop) {
                items.add(0, newsBean);
            } else {
                items.add(newsBean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        try {
            // parseInt throws on empty or non-numeric config, and the catch below then treats the
            // list as having no subscribe row.
            int _subscribeLine = Integer.parseInt(subscribeLine);
            if (_subscribeLine >= items.size()) {
                // A line at or past the end is clamped to the last row.
                _subscribeLine = items.size()-1;
            }
            if (_subscribeLine == position && compSubscirbeBase != null) {
                // The subscribe component itself, whatever view the list recycled into this row.
                if (convertView != compSubscirbeBase) {
                    convertView = compSubscirbeBase;
                }
                return convertView;
            }

        } catch (Exception e) {

        }
        // The subscribe component recycled into a normal row is not reused for it.
        BaseItemView view = convertView == compSubscirbeBase ? null : (BaseItemView) convertView;
        ListViewHolder holder;
        // A new row view is built for the bean's cssid and configured once; the binding below runs
        // on every call.
        if (view == null) {
            holder = new ListViewHolder();
            view = getViewByCssid(bean.getCssid(), bean.getModule_id());
            view.setModuleData(module_data, list_data);
            view.initView(holder, view, fdb);
            // The row view is given the adapter's own items list, not a copy.
            view.setList((ArrayList) items);
            view.setParams(isVodTypeTwo);
            view.setImageSize();
            view.resetView(holder, view);
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) view.getTag();
        }
        // An ad impression is reported each time an ad row is bound, while the AdHub flag is on
        // and the bean carries a response.
        if (bean.isAd() && Variable.IS_OPEN_ADHUB && null != bean.getResponse()) {
            Util.AdHubTrankEvent(bean.getResponse());
        }
        view.setOnMoreClickListener(bean);
        // Passes the fragment's current news id to the row.
        view.getNewsId(mModMixListStyle1Fragment.mNowNewsId);
        view.setData(holder, bean);
        view.setPosition(position);
        // Styles 34 and 41 are the rows that can play their video inline.
        if (TextUtils.equals(bean.getCssid(), "34") || TextUtils.equals(bean.getCssid(), "41")) {
            setListener(holder, bean, position);
            Log.i("mixlist", position + ">>>>>" + playPosition + ">>>>>>");
            // When the playing row is rebound, the player stays shown instead of the cover images.
            if (playPosition != -1 && position == playPosition) {
                Util.setVisibility(holder.play_img, View.INVISIBLE);
                Util.setVisibility(holder.index_img, View.INVISIBLE);
                Util.setVisibility(holder.video_view, View.VISIBLE);
            }
        }
        return view;
    }


    /**
     * Only one row plays at a time. A click first restores the previously playing row and detaches
     * its player, then builds a new player inside this row's video_view.
     */
    private void setListener(final ListViewHolder holder, final ItemBaseBean bean, final int position) {
        holder.index_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (lastIndexImage != null) {
                    lastIndexImage.setVisibility(View.VISIBLE);
                    lastPlayImage.setVisibility(View.VISIBLE);
                    lastVideoView.setVisibility(View.INVISIBLE);
                    lastVideoView.onreset();
                    lastVideoLayout.removeAllViews();
                    lastVideoView = null;
                }
                v.setVisibility(View.INVISIBLE);
                holder.play_img.setVisibility(View.INVISIBLE);
                holder.index_img.setVisibility(View.INVISIBLE);
                holder.video_view.setVisibility(View.VISIBLE);
                // The player's height is the screen width divided by the configured ratio, so a
                // width of 1080 and a ratio of 2 give 540; the default of 2 stays if the
                // conversion throws.
                float imgHeightRatio = 2;
                try {
                    imgHeightRatio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", "2"));
                } catch (Exception e) {
                }
                live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
                live_video_play_layout.setVideoLayoutBaseData(mSign, module_data, Variable.WIDTH,
                        (int) (Variable.WIDTH / imgHeightRatio), Variable.WIDTH)
                        .setOnVideoPlayListener(ModMixListStyle1Adapter.this)
                        .setAutoRoate(true).hideFullScreenBtn().showVideoCloseBtn().onOrientationPortrait();
                holder.video_view.removeAllViews();
                holder.video_view.addView(live_video_play_layout);
                // The bean's video URL is given both as the play bean's m3u8 source and as the
                // player URL.
                PlayBean cutPlayBean = new PlayBean();
                cutPlayBean.setId("11111");
                cutPlayBean.setM3u8(bean.getVideo());
                live_video_play_layout.setPlayBean(cutPlayBean);
                live_video_play_layout.setVideoUrl(bean.getVideo());
                // When playback ends, the row goes back to its cover image.
                live_video_play_layout.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        resetVideo();
                    }
                });
                live_video_play_layout.setAutoRoate(false);
                // These references let the next click or resetVideo restore this row.
                lastIndexImage = holder.index_img;
                lastPlayImage = holder.play_img;
                lastVideoView = live_video_play_layout;
                lastVideoLayout = holder.video_view;
                // playPosition is -1 whenever nothing is playing.
                playPosition = position;
            }
        });
    }

    /**
     * Takes effect from the next appendData, which sorts this list in place.
     */
    public void setAdHubData(ArrayList list) {
        this.adHubData = list;
    }

    /**
     * Looks up listStyleName in the style-34 section of list_data, then falls back to the global
     * list style map with defaultValue.
     */
    public String getConfigData(String listStyleName, String defaultValue) {
        //取样式34的配置
        Map<String, String> configdata = list_data == null ? null : ConfigureUtils.toMap
                (ConfigureUtils.getMultiValue(list_data, "34", ""));
        String value = ConfigureUtils.getMultiValue(configdata, listStyleName, "");
        if (TextUtils.isEmpty(value)) {
            //未配置时取全局列表样式
            value = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, listStyleName, defaultValue);
        }
        return value;
    }


    /**
     * Player callbacks the adapter does not act on are left empty; only back does anything.
     */
    @Override
    public void loadVideoUrl(String url) {

    }

    @Override
    public void finish() {

    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void share() {

    }

    @Override
    public void back() {
        resetVideo();
    }

    @Override
    public void comment() {

    }

    /**
     * Reports the row set by the last play click.
     */
    public int getPlayPos() {
        return playPosition;
    }

    /**
     * Hides the old player with GONE and leaves it inside its layout, whereas a new click removes
     * it. It does nothing when no row is playing, so calls from both the completion handler and
     * back can follow each other.
     */
    public void resetVideo() {
        Log.i("dddddddddd", ">>>" + System.currentTimeMillis());
        if (lastIndexImage != null) {
            lastIndexImage.setVisibility(View.VISIBLE);
            lastPlayImage.setVisibility(View.VISIBLE);
            lastVideoView.setVisibility(View.GONE);
            lastVideoView.onreset();
            lastVideoView = null;
            lastPlayImage = null;
            lastIndexImage = null;
            playPosition = -1;
        }
        Log.i("dddddddddd", ">" + System.currentTimeMillis());
    }

    /**
     * One instance is shared by styles 36, 9 and 40 through their static setters, so actions from
     * any of those rows are posted under this adapter's sign.
     */
    onItemViewNewsListener mOnItemView9Listener = new onItemViewNewsListener() {

        @Override
        public void onReFrashListViewListener() {
            // Asks listeners of this module's sign to refresh the list.
            EventUtil.getInstance().post(mSign, "refresh", "");
        }


        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReadNewsClickListener(ItemBaseBean item) {
            // ExitsSpeechFile is called by reflection, and a null result skips the action. If it
            // returns false, a download dialog opens on the fragment's manager. Otherwise reading
            // needs the floating-window permission, which is requested first if it is missing.
            if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
                if (!(boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0])) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, mModMixListStyle1Fragment.getFragmentManager());
                } else {
                    if (FloatPermissionUtil.checkPermission(mContext)) {
                        String id = item.getId();
                        String column_id = item.getColumn_id();
                        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, column_id);
                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                    }
                }
            }
        }


        @Override
        public void onConllectClickListener(ItemBaseBean item) {
            // Posts a collect event for this module and shows a short confirmation toast.
            EventUtil.getInstance().post(mSign, "share_action_collect", null);
            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onDownloadClickListener(ItemBaseBean item) {

        }


        @Override
        public void onShareClickListener(ItemBaseBean item) {
            // Fetches the article detail for the item's id, for example the configured detail URL
            // plus "&id=42", and opens the share screen with the parsed result. Request errors are
            // ignored and parse failures are only logged.
            final String id = item.getId();
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
            // A new helper is made for each share and kept in a field for the response callback.
            mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {
                        NewsDetailBean result = DetailJsonUtil.getNewsDetailContent(response);
                        mNewsDetailUtil.goShareActivity(mSign, result, id, hgOutlink, isFavor, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String stateCode) {

                }
            });
        }


    };


    /**
     * Builds ItemView<cssid> by reflection, so cssid 37 names ItemView37, passing a Context to a
     * constructor or to a static getInstance. When cssid is empty or no view results, it falls
     * back to style 5 for module tuji and to style 9 otherwise, and setCssid records that fallback
     * cssid.
     */
    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView view = null;
        if (!TextUtils.isEmpty(cssid)) {
             view = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        if (null == view) {
            if (TextUtils.equals("tuji", module_id)) {
                cssid = "5";
                view = ItemView5.getInstance(mContext);
            } else {
                cssid = "9";
                view = ItemView9.getInstance(mContext);
            }
        }

        // Only these three styles receive the shared action listener; the setter is static, so it
        // applies to the whole style and not to one row.
        if (TextUtils.equals("36", cssid)) {
            ItemView36.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("9", cssid)) {
            ItemView9.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("40", cssid)) {
            ItemView40.setOnItemViewListener(mOnItemView9Listener);
        }
        // Style 37 also needs the module sign and the list view.
        if (view instanceof ItemView37) {
            ((ItemView37) view).setSign(mSign);
            ((ItemView37) view).setDataListView((DataListView) listView);
        }
        view.setCssid(cssid);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", cssid)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }

        item_Type = ConvertUtils.toInt(cssid, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

}
