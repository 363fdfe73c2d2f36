/*
 * Builds one scrolling list page per column tab and places the pages in a swipeable pager with a
 * column bar above them. Each list page gets its own adapter and the same set of headers: a
 * slider, a "newest" label, a module card, a marquee and, optionally, a search bar. The pages are
 * cached in dataViews. The key is the tab's TagBean id when it has one, otherwise the page index
 * as a string, and page selection uses the same rule to find the list. Set the tabs, list type,
 * load listener and FinalDb before calling show, because show reads them when it builds the pages.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.views.ListHeadViewForGZ;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * The pages it shows come from show(); reinit, destory and isNonLeftView only inspect the adapter
 * header of an existing page.
 */
public class MultipleDataListTypeTwo extends SimplePagerView implements BaseDataList {
    /**
     * Both list-type constants give a two-column WaterFallViewLayout with 5dp side padding; any
     * other listType value gives a plain ListViewLayout.
     */
    public static final int LIST_WATERFALLSFLOW = 1;
    public static final int LIST_WATERFALLSFLOW2 = 2;
    /**
     * When isShowColumn is false, show replaces this list with a single placeholder tab titled
     * "NO".
     */
    private ArrayList<TabData> tabs;
    private DataLoadListener dataLoadListener;
    private TabSortBaseView.ITabSort listener;
    /**
     * haveSecondColumn, fid and name are read only when a tab carries no TagBean, to build one for
     * sub-column loading; a non-empty searchSign adds the search header and is the route that
     * header opens.
     */
    private String haveSecondColumn, name, fid, searchSign;
    /**
     * Selected page index. The column bar and the tab sort panel read it, and onPageSelected
     * updates it.
     */
    public int index;
    /**
     * 列表数据源recommend
     */
    private ArrayList<TagBean> tagBeans = new ArrayList<TagBean>();

    /**
     * Keyed by tag id, or by the loop index as a string (for example "0") when the tab's TagBean
     * is missing or has an empty id.
     */
    private HashMap<String, DataListView> dataViews = new HashMap<String, DataListView>();
    private FinalDb fdb;
    private Context mContext;
    private int listType;
    /**
     * Passed to each newly created list and to setSubTagDates; show sets it to 35dp for the
     * Default column style and to SMALLTABHIGHT for "around" when columns are shown.
     */
    private int listTopMargin = 0;
    /**
     * Reset to 20 for every new list and raised by the menu height in tabbed main UI, so list
     * content clears the bottom menu.
     */
    private int bottomMargin = 20;
    private List<TagBean> net_list = new ArrayList<TagBean>(); //二级栏目数据，需要从底层传到下维护
    private String shouldShowSlideTitle;//在列表轮播图和推荐位大图模式的时候，相应模块上部是否需要显示title
    /**
     * Read from the global config key navToNewVodDetail (default 0) and handed to every adapter.
     */
    private int isVodTypeTwo;

    /**
     * The tab strip's top margin is set to 0 here. list_data is parsed from the module's
     * attrs/_listStyleSet, and every adapter later receives it alongside module_data.
     */
    public MultipleDataListTypeTwo(Context context, boolean isShowColumn, String shouldShowSlideTitle, Map<String, String> module_data, HogeActionBar actionBar, String searchSign) {
        super(context, 0, module_data, actionBar);
        this.searchSign = searchSign;
        mContext = context;
        this.isShowColumn = isShowColumn;
        listTopMargin = Util.toDip(0);
        RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lpTab.topMargin = listTopMargin;
        tabLayout.setLayoutParams(lpTab);
        this.shouldShowSlideTitle = shouldShowSlideTitle;
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        isVodTypeTwo = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "navToNewVodDetail", 0);
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setListType(int type) {
        this.listType = type;
    }

    public void setTabListener(TabSortBaseView.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
        this.fdb = fdb;
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void show(boolean isLocal) {
        show(isLocal, false);
    }

    /**
     * When isChangedTab is true, all cached list views are discarded and rebuilt; otherwise a view
     * is reused whenever one already exists at that position.
     */
    public void show(boolean isLocal, boolean isChangedTab) {
        // Margins are recomputed only on a first or local show, so a tab change keeps the margins
        // from the previous call.
        if (!isChangedTab) {
            if (isShowColumn && columnStyle == ColumnStyleEnum.Default) {
                listTopMargin = Util.toDip(35);
            } else if (isShowColumn && columnStyle == ColumnStyleEnum.around) {
                listTopMargin = SMALLTABHIGHT;
            }
        }
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabs = new ArrayList<TabData>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> newViews = new ArrayList<View>();
        int tabpagersize = tabs.size();

        // Every drop style collapses the pager to one page built from tabs.get(0); for example, 4
        // tabs with drop_nopop give a single list. Default and around keep one page per tab.
        switch (columnStyle) {
            case Default:
                break;
            case drop_fullpop:
                tabpagersize = 1;
                break;
            case drop_nopop:
                tabpagersize = 1;
                break;
            case drop:
                tabpagersize = 1;
                break;
        }
        // Any style other than Default hides the tab strip and the action bar divider.
        if (columnStyle != ColumnStyleEnum.Default) {
            tabLayout.setVisibility(View.GONE);
            actionBar.hideDivider();
        }

        // Emptying the map makes i >= dataViews.size() true for every index, so each tab gets a
        // fresh list view.
        if (isChangedTab) {
            dataViews.clear();
            dataViews = new HashMap<String, DataListView>();
        }

        // Rebuilt on each call, holding only tabs that carry a TagBean, in tab order.
        tagBeans.clear();
        tagBeans = new ArrayList<TagBean>();
        for (int i = 0; i < tabpagersize; i++) {
            TabData mTabData = tabs.get(i);
            TagBean tagBean = null;
            if (mTabData.getTag() instanceof TagBean) {
                tagBean = (TagBean) mTabData.getTag();
            }
            DataListView listView;
            // The reuse test compares the index with the number of cached views, not with the key:
            // with 3 cached views, indexes 0 to 2 are looked up and index 3 onward are created.
            if (i >= dataViews.size()) {
                bottomMargin = 20;
                if (ConfigureUtils.mainUI == MainUI.tabbed) {
                    // menuActualHeight is preferred, falling back to menuHeight and then 0, and is
                    // converted to pixels before being added.
                    bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
                }
                if (listType == LIST_WATERFALLSFLOW) {
                    listView = new WaterFallViewLayout(mContext, null, listTopMargin, bottomMargin);
                    ((View) listView).setPadding(Util.toDip(5), 0, Util.toDip(5), 0);
                    listView.setColumnCount(2);
                } else if (listType == LIST_WATERFALLSFLOW2) {
                    listView = new WaterFallViewLayout(mContext, null, listTopMargin, bottomMargin);
                    ((View) listView).setPadding(Util.toDip(5), 0, Util.toDip(5), 0);
                    listView.setColumnCount(2);
                } else {
                    listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                }

                // Sub-column loading is skipped for drop_fullpop; otherwise it runs when the tab's
                // own TagBean, or the fallback haveSecondColumn flag, converts to true.
                if (columnStyle != ColumnStyleEnum.drop_fullpop) {
                    if (tagBean != null) {
                        if (ConvertUtils.toBoolean(tagBean.getHaveSecondColumn())) {
                            listView.setModule_data(module_data);
                            loadSubTag(listView, tagBean);
                        }
                    } else {
                        if (ConvertUtils.toBoolean(haveSecondColumn)) {
                            listView.setModule_data(module_data);
                            // The synthesized TagBean is only passed to loadSubTag; a later line
                            // adds it to tagBeans and uses its id as the key.
                            tagBean = new TagBean();
                            tagBean.setId(fid);
                            tagBean.setName(name);
                            loadSubTag(listView, tagBean);
                        }
                    }
                }

                listView.setListLoadCall(dataLoadListener);
                int tagsize = 0;
                // tagsize stays 0 for a single tab: 3 tabs pass 3, 1 tab passes 0.
                if (tabs != null && tabs.size() > 1) {
                    tagsize = tabs.size();
                }
                if (columnStyle == ColumnStyleEnum.drop) {
                    // The column head view and the first tab's title are added only in drop style.
                    listView.setColumnHeaderView(getColumnHeadView(), actionBar, ConfigureUtils.getMultiValue(module_data, "name", ""), tagsize, tabs.get(0).getTitle());
                }

                //在列表页面中加入一条搜索栏
                if (!TextUtils.isEmpty(searchSign)) {
                    addNewsSearchLayout(((ListViewLayout) listView).getListView());
                }

                // The slider, the newest-news label and the module card are created per list view,
                // so pages never share a header instance.
                listView.setHeaderView(getSlideImage());
                listView.setSecondHeaderView(getNewMessageView());
                listView.setCardHeaderView(getModuleView(), false);

                // The returned marquee is not needed here; the call is made so that it attaches
                // one to the layout.
                getMarqueeView((ListViewLayout) listView);
                TDataAdapterTypeTwo adapter = new TDataAdapterTypeTwo(mContext, null, fdb, isVodTypeTwo);
                adapter.setModuleData(module_data, list_data);
                adapter.setShouldShowSlideTitle(shouldShowSlideTitle);
                adapter.setListType(listType);
                // An exception while attaching the adapter is printed and ignored, so the page is
                // still added to the pager.
                try {
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.setEmptyImage(R.drawable.mix_list_nodata);
                listView.setPullLoadEnable(false);
                listView.setListLoadCall(dataLoadListener);

                // Same key rule as the lookup branch below; tags with an empty id fall back to the
                // index key.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), listView);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put(i + "", listView);
                } else {
                    dataViews.put(i + "", listView);
                }

            } else {
                // The reused view is found with the key rule used when it was stored, then put
                // back under the same key and recorded in tagBeans again.
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    listView = dataViews.get(tagBean.getId());
                } else {
                    listView = dataViews.get(i + "");
                }
                if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
                    tagBeans.add(tagBean);
                    dataViews.put(tagBean.getId(), listView);
                } else if (tagBean != null) {
                    tagBeans.add(tagBean);
                    dataViews.put(i + "", listView);
                } else {
                    dataViews.put(i + "", listView);
                }
            }
            // Local mode and tab data are applied on every show, whether the view is new or
            // reused.
            listView.setLocal(isLocal);
            listView.setTabData(mTabData);
            newViews.add(listView.getView());
        }

        // The column bar receives the full tab list even when a drop style limited the pager to
        // one page; its selections are forwarded to onPageSelected.
        setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColumnBar();
        mCompColumnBarBase.setCurrentIndex(index);
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                MultipleDataListTypeTwo.this.onPageSelected(position);
            }
        });

    }

    /**
     * Adds a 55dp header showing today's date in MM月dd日 form followed by the weekday; tapping its
     * content area opens the searchSign route via Go2Util.
     */
    private void addNewsSearchLayout(XListView listView) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.mix1_extra_search_header, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(55));
        view.setLayoutParams(params);
        listView.setExtraHeaderView(view, Util.toDip(55));

        TextView time_text = (TextView) view.findViewById(R.id.time_text);
        LinearLayout content_ll = (LinearLayout) view.findViewById(R.id.search_content_ll);

        String date = DataConvertUtil.timestampToString(System.currentTimeMillis(), "MM月dd日");
        String day = DataConvertUtil.getNowWeek();
        Util.setText(time_text, date + " " + day);

        content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
            }
        });
    }

    /**
     * Requests the sub-columns of a tag and hands them to the list as TabData titled by each tag's
     * name. Nothing happens when the JSON parser returns null, and no error listener is
     * registered.
     */
    private void loadSubTag(final DataListView listView, TagBean tagBean) {
        Map<String, String> map;
        // Without module_data the api map is null, and getUrl is given null as its default.
        if (module_data != null) {
            map = ConfigureUtils.toMap(module_data.get("api"));
        } else {
            map = null;
        }
        // fid and the encoded name are appended to the configured column_url as query parameters.
        String subTagUrl = ConfigureUtils.getUrl(map, "column_url", null) + "&fid=" + tagBean.getId() + "&name=" + Uri.encode(tagBean.getName());
        DataRequestUtil.getInstance(mContext).request(subTagUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                ArrayList<TagBean> tag_list = JsonUtil.getTagBeanList(result);
                if (tag_list != null) {
                    List<TabData> datas = new ArrayList<TabData>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    listView.setSubTagDates(datas, listTopMargin, bottomMargin);
                }
            }
        }, null);
    }

    private Map<String, String> list_data;

    /**
     * Used only for the drop column style.
     */
    private View getColumnHeadView() {
        ListHeadViewForGZ view = new ListHeadViewForGZ(mContext);
        view.setDate(module_data, "");
        return view;
    }

    private View staticSlideImageView;

    /**
     * Width is the full screen width. Height starts from attrs/slideHeight (default 200, scaled by
     * parseSize320), but any ratio other than empty or "0" replaces it; with the default 0.563 and
     * width 1080, height becomes (int) 608.04 = 608.
     */
    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;
        int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            height = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(ratio));
        }
        // The slider starts hidden (GONE); null is returned when CompUtil supplies no slider for
        // the module.
        SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
        if (slideImageView != null) {
            slideImageView.setAttr(mContext, module_data, width, height);
            slideImageView.setPageIndicator(0);
            slideImageView.setVisibility(View.GONE);
        } else {
            slideImageView = null;
        }
        return slideImageView;
    }

    /**
     * Creates and attaches a marquee only if the layout has none yet, so repeated calls on the
     * same layout return the existing one.
     */
    public MarqueeFlipperView getMarqueeView(ListViewLayout listViewLayout) {
        MarqueeFlipperView marqueeView;
        if (listViewLayout.getMarqueeView() == null) {
            marqueeView = MarqueeFlipperView.getInstance(mContext);
            marqueeView.setModule_data(module_data);
            listViewLayout.setMarQHeaderView(marqueeView, true);
        } else {
            marqueeView = (MarqueeFlipperView) listViewLayout.getMarqueeView();
        }
        return marqueeView;
    }

    /**
     * Bold orange label on black, hidden by default.
     */
    private TextView getNewMessageView() {
        TextView textView = Util.getNewTextView(mContext);
        textView.setText(Util.getString(R.string.mix_newest_news));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.parseColor("#ff8a08"));
        textView.setBackgroundColor(Color.parseColor("#000000"));
        textView.setTextSize(Util.dip2px(7));
        textView.setPadding(Util.dip2px(10), Util.dip2px(10), 0, Util.dip2px(10));
        textView.setVisibility(View.GONE);//默认设置为不显示.
        return textView;
    }

    public CompModuleBase getModuleView() {
        return CompUtil.getCompModule(mContext, module_data);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    /**
     * Makes the given view focusable in touch mode; its key listener returns false, so no key
     * event is consumed.
     */
    public void setContentView(View mContentView) {
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);
        mContentView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Acts as a toggle: a visible sort panel is hidden, otherwise the panel first receives the
     * current tagBeans, net_list, fdb and the module uniqueid (default "news"), then is shown.
     */
    @Override
    protected void openColumnSort() {
        if (tabSortLayout.getVisibility() == View.VISIBLE) {
            mTabSortBase.setTabSortVisibility(false, index,
                    listener, tab_sort_top_layout,
                    tabSortLayout, tab_right_sort);
        } else {
            mTabSortBase.setTagList(tagBeans, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            mTabSortBase.setTabSortVisibility(true, index,
                    listener, tab_sort_top_layout,
                    tabSortLayout, tab_right_sort);
        }
    }

    /**
     * Records the index and caches the first page's adapter header in staticSlideImageView. The
     * action bar is pointed at the selected list right away, while the list's firstLoad runs after
     * 300 ms.
     */
    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        index = position;
        //slide_image 处理
        try {
            // Any failure here, such as a non-matching adapter type, is printed and leaves
            // staticSlideImageView unchanged.
            DataListView lv = (DataListView) views.get(0);
            staticSlideImageView = ((TDataAdapterTypeTwo) lv.getAdapter()).getHeaderView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page's list is found with the same key rule show used to store it: tag id if
                // tagBeans has a non-empty id at this position, otherwise the index string.
                if (tagBeans != null && tagBeans.size() != 0) {
                    if (tagBeans.get(position) != null && !TextUtils.isEmpty(tagBeans.get(position).getId())) {
                        dataViews.get(tagBeans.get(position).getId()).firstLoad();
                    } else {
                        dataViews.get(position + "").firstLoad();
                    }
                } else {
                    dataViews.get(position + "").firstLoad();
                }
            }
        }, 300);
        // The action bar is skipped when absent; otherwise it is bound to the inner list of the
        // selected page.
        if (actionBar != null) {
            if (tagBeans != null && tagBeans.size() != 0) {
                if (tagBeans.get(position) != null && !TextUtils.isEmpty(tagBeans.get(position).getId())) {
                    actionBar.setListView(dataViews.get(tagBeans.get(position).getId()).getListView());
                } else {
                    actionBar.setListView(dataViews.get(position + "").getListView());
                }
            } else {
                actionBar.setListView(dataViews.get(position + "").getListView());
            }
        }
    }

    @Override
    public void reinit() {
        // Only runs once onPageSelected has cached a header; it reads the header of the page at
        // the column bar's current position.
        if (staticSlideImageView != null) {
            try {
                DataListView lv = (DataListView) views.get(getCompColumnBarBase().getPosition());
                ((TDataAdapterTypeTwo) lv.getAdapter()).getHeaderView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destory() {
        if (staticSlideImageView != null) {
        }
    }

    /**
     * True only when the column bar is at position 0, views is non-empty, and the first page's
     * header is not a slider or is a slider showing item 0. Position 0 with the slider on item 2
     * gives false.
     */
    @Override
    public boolean isNonLeftView() {
        boolean flag;
        if (getCompColumnBarBase().getPosition() == 0 && views != null && views.size() > 0) {
            DataListView lv = (DataListView) views.get(0);
            View siv = ((TDataAdapterTypeTwo) lv.getAdapter()).getHeaderView();
            if (siv == null || !(siv instanceof SliderImageViewBase)) {
                flag = true;
            } else {
                SliderImageViewBase sliderImage = (SliderImageViewBase) siv;
                if (sliderImage.getCurrentPos() == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    /**
     * Delegates to the column bar, so it reflects the bar's selection rather than the index field.
     */
    @Override
    public int getPosition() {
        return getCompColumnBarBase().getPosition();
    }

    @Override
    public void setListAdapterType(int type) {

    }
}
