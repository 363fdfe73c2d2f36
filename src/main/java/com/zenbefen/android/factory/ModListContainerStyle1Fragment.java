/*
 * A fragment that shows a paged list of columns below the action bar, can add a configurable
 * search box to that bar, and loads its column tabs over the network. getContentView reads the
 * module settings, builds the pager view, pads it above the bottom menu, and then calls
 * initLocalNavigator. initLocalNavigator gets an optional location tab and passes it to
 * initNavigator, which fetches the column list. The fetched tags are sorted, handed to the pager
 * by setTagsToView, and shown after a short delay on the shared handler. Reordered lists from the
 * tab-sort listener go back through the same setTagsToView and showInPagerView path.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModListContainerStyle1Fragment extends BaseSimpleFragment {
	private IColumnSortUtil sortUtil;
	private String subscribeSign;
	/**
	 * Read from attrs/CompColumnBar/openColumnSort, with 0 as the default. It is passed to the
	 * sorter, and when it is 0 a single tab hides the tab bar.
	 */
	private int openColumnSort;
	/**
	 * -1 means no index is waiting. setTagsToView applies any other value once and then resets it
	 * to -1.
	 */
	private int currentIndex = -1;
	protected final int READNEWS_COLUMN = 6;
	protected final int DOWNLOAD_COLUMN = 7;
	/**
	 * Menu id for the search box. onMenuClick matches it to open the configured link.
	 */
	protected final int SEARCHLINK_NAVABAR = 4641;
	private boolean canReadNews = true;
	/**
	 * Shared by the delayed show in showInPagerView. It is cleared in onDestroy so no queued show
	 * runs after the fragment is destroyed.
	 */
	private Handler handler = new Handler();
	/**
	 * tag_list is the sorted working list that is shown. net_list is built separately from the
	 * same response and stays unsorted.
	 */
	private ArrayList<TagBean> tag_list;
	private ArrayList<TagBean> net_list;
	/**
	 * Key/value pairs parsed by initModuleData. They drive the search box layout and its click
	 * target.
	 */
	private Map<String, String> navigation_columns = new HashMap<>();
	private ModListContainerStyle1PagerView dataView;


	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.list_container_layout, null);
		initBaseViews(mContentView);
		// Fills subscribeSign, openColumnSort and navigation_columns, which initNavigator and the
		// search box read later.
		initModuleData();
		dataView = new ModListContainerStyle1PagerView(mActivity, module_data, actionBar, getChildFragmentManager(), fdb);
		dataView.setTabListener(listener);
		dataView.setDynamicChangeTabIndex(index);
		((ViewGroup)mContentView).addView(dataView);
		// A height of 0 from the arguments falls back to attrs/menuActualHeight, then
		// attrs/menuHeight, then 0. A "more" module skips this fallback. The value becomes bottom
		// padding so the content clears the bottom menu.
		int menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
		if (menuHight == 0&&!ConfigureUtils.isMoreModule(sign)) {
			menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
		}
		mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));
		// Must exist before initLocalNavigator starts, because the success callback sorts with it.
		sortUtil = new ColumnSortUtil(fdb, sign );
		setlistener();
		// The progress view stays until showInPagerView swaps in the content or a failure shows
		// the retry layout.
		showProgressView(false, dataView);
		initLocalNavigator();
		GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_1920_mixlistcontainer_style1");
		return mContentView;
	}

	@Override
	protected void initActionBar() {
		LinearLayout search_ll = null;
		// The box is built only when some search settings were parsed. Otherwise search_ll stays
		// null and the margin step at the end is skipped.
		if (navigation_columns != null && navigation_columns.size() > 0) {
			int width = SizeUtils.dp2px(200);
			int height = SizeUtils.dp2px(30);
			// scale is a fraction of Variable.WIDTH, so scale 0.6 with a width of 1080 gives 648
			// px. Without it the box is 200dp wide.
			if (!Util.isEmpty(navigation_columns.get("scale"))) {
				width = (int) (ConvertUtils.toFloat(navigation_columns.get("scale")) * Variable.WIDTH);
			}
			if (!Util.isEmpty(navigation_columns.get("searchHeight"))) {
				height = SizeUtils.dp2px(ConvertUtils.toFloat(navigation_columns.get("searchHeight")));
			}
			search_ll = new LinearLayout(mContext);
			search_ll.setOrientation(LinearLayout.HORIZONTAL);
			search_ll.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			search_ll.setLayoutParams(lp);
			TextView search_tv = new TextView(mContext);
			LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			search_tv.setMaxLines(1);
			search_tv.setGravity(Gravity.CENTER_VERTICAL);
			search_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, !Util.isEmpty(navigation_columns.get("searchTextSize")) ? ConvertUtils.toInt(navigation_columns.get("searchTextSize")) : 14);
			search_tv.setTextColor(!Util.isEmpty(navigation_columns.get("searchTextColor")) ? ConfigureUtils.parseColor(navigation_columns.get("searchTextColor")) : ConfigureUtils.parseColor("#333333"));
			ImageView search_iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp_search_iv = new LinearLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
			search_iv.setBackgroundResource(R.drawable.navbar_center_search_2x);
			ImageView scan_iv = new ImageView(mContext);
			LinearLayout.LayoutParams lp_scan_iv = new LinearLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
			scan_iv.setBackgroundResource(R.drawable.navbar_center_search_scan);
			// Defaults to 15dp. The same value is the outer margin of the first and last icon,
			// which keeps them clear of the rounded ends.
			int corner = SizeUtils.dp2px(15);
			if (!Util.isEmpty(navigation_columns.get("searchCorner"))) {
				corner = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("searchCorner")));
			}
			Drawable drawable = ShapeUtil.getDrawable(corner, ConfigureUtils.parseColor("#ffffff"));
			search_ll.setBackgroundDrawable(drawable);
			// searchLocation "0" orders the row as search icon, text, scan icon. Any other value,
			// or none, mirrors the row to scan, text, search.
			if (!Util.isEmpty(navigation_columns.get("searchLocation")) && TextUtils.equals("0", navigation_columns.get("searchLocation"))) {
				lp_search_iv.leftMargin = corner;
				search_ll.addView(search_iv);
				lp_tv.leftMargin = SizeUtils.dp2px(5);
				lp_tv.rightMargin = SizeUtils.dp2px(5);
				search_ll.addView(search_tv);
				lp_scan_iv.rightMargin = corner;
				search_ll.addView(scan_iv);
			} else {
				lp_scan_iv.leftMargin = corner;
				search_ll.addView(scan_iv);
				lp_tv.leftMargin = SizeUtils.dp2px(5);
				lp_tv.rightMargin = SizeUtils.dp2px(5);
				search_ll.addView(search_tv);
				lp_search_iv.rightMargin = corner;
				search_ll.addView(search_iv);
			}
			// The margins were set on these params objects above. Assigning them here replaces the
			// default params that addView gave each child.
			search_iv.setLayoutParams(lp_search_iv);
			search_tv.setLayoutParams(lp_tv);
			scan_iv.setLayoutParams(lp_scan_iv);
			// When the flag is false the scan icon is GONE, so it takes no space in the row.
			if (ConvertUtils.toBoolean(navigation_columns.get("showScanCode"))) {
				Util.setVisibility(scan_iv, View.VISIBLE);
			} else {
				Util.setVisibility(scan_iv, View.GONE);
			}
			scan_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Go2Util.goTo(mContext, "", "qrScanList", "", null);
				}
			});
			if (!Util.isEmpty(navigation_columns.get("searchText"))) {
				search_tv.setText(navigation_columns.get("searchText"));
			}
			// Added before super.initActionBar runs. A click reaches onMenuClick under
			// SEARCHLINK_NAVABAR.
			actionBar.addMenu(SEARCHLINK_NAVABAR, search_ll, false);
		}
		super.initActionBar();
		// Module-level colours win. Otherwise the global navBar values are used, with white as the
		// default title colour.
		actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "")));
		actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		if (search_ll != null) {
			LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) search_ll.getLayoutParams();
			// The right layout is checked after super.initActionBar. The margin is 15dp when the
			// box is its only child and 5dp when other menus share the row.
			ps.rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? SizeUtils.dp2px(15) : SizeUtils.dp2px(5);
			search_ll.setLayoutParams(ps);
		}
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
			case SEARCHLINK_NAVABAR:
				// Uses the "link" value from navigationSearchLink.
				Go2Util.goTo(mContext, "", navigation_columns.get("link"), "", null);

				break;

			default:
				break;
		}
	}

	private void setlistener() {
		mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// A retry reruns the whole chain, starting again from the location tab.
				initLocalNavigator();
			}
		});
	}

	private void initModuleData() {
		subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
		openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
		String navigationSearchLink = ConfigureUtils.getMultiValue(module_data, "attrs/navigationSearchLink", "");
		if (!TextUtils.isEmpty(navigationSearchLink)) {
			// Entries are split on ';' and each key from its value on ':'. For example
			// "searchText:Find;showScanCode:1" gives searchText=Find and showScanCode=1.
			String[] navigation = navigationSearchLink.split(";");
			if (navigation != null && navigation.length > 0) {
				for (String s : navigation) {
					String[] columnarray = s.split(":");
					// A piece with no colon is skipped. The value is only the text between the
					// first and second colon, and a repeated key keeps its last value.
					if (columnarray != null && columnarray.length > 1) {
						navigation_columns.put(columnarray[0], columnarray[1]);
					}
				}
			}
		}
	}

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	private void initLocalNavigator() {
		NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {
			@Override
			public void doNext(TagBean localTag) {
				initNavigator(localTag);
			}
		});
	}

	private void initNavigator(final TagBean localTag) {
		// With no column bar, no request is made and the progress view is left as it is.
		if (dataView.getCompColumnBarBase() != null) {
			dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {

				@Override
				public void success(NavBean mNavBean, String response) {
					// A null NavBean means the raw response is parsed instead. Each list comes
					// from its own call, so the two lists do not share TagBean objects.
					if (mNavBean == null) {
						tag_list = JsonUtil.getTagBeanList(response);
						net_list = JsonUtil.getTagBeanList(response);
					} else {
						tag_list = JsonUtil.convertNavList2TagList(mNavBean);
						net_list = JsonUtil.convertNavList2TagList(mNavBean);
					}
					// The location tab is added to the end of both lists, and net_list gets a
					// clone of it.
					if (localTag != null) {
						tag_list.add(localTag);
						net_list.add(localTag.clone());
					}
					// The pager receives net_list before sorting, so it holds the server order.
					dataView.setNetList(net_list);
					tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2( tag_list, openColumnSort, null, subscribeSign);
					setTagsToView();
					// false, false marks a first display rather than a tab change.
					showInPagerView(false, false);
				}

				// Failure shows the loading-failure layout, whose click calls initLocalNavigator
				// again to retry.
				@Override
				public void error() {
					showLoadingFailureContainer(false, dataView);
				}
			});
		}
	}

	private void setTagsToView() {
		// A null or empty result still shows one page. The default tag uses the module name and
		// column_id, and the tab bar is turned off.
		if (tag_list == null) {
			tag_list = new ArrayList<>();
		}
		if (tag_list.size() == 0){
			TagBean def = new TagBean();
			def.setName(module_data.get("name"));
			def.setId(ConfigureUtils.getMultiValue(module_data, "column_id",""));
			module_data.put("attrs/CompColumnBar/openColumn", "0");
			dataView.enableTabBar(false);
			tag_list.add(def);
		}
		// A single tab hides the bar only while sorting is off. With sorting on, the bar stays so
		// the sort control is still reachable.
		if (tag_list.size() == 1&& openColumnSort == 0) {
			module_data.put("attrs/CompColumnBar/openColumn", "0");
			dataView.enableTabBar(false);
		}
		// Applied before setTabList so the pager opens on the pending index.
		if (currentIndex != -1) {
			dataView.setIndex(currentIndex);
			currentIndex = -1;
		}
		dataView.setTabList(tag_list);
		dynamicChangeTab();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (dataView.getCompColumnBarBase() != null) {
			// Refreshes the sort icon when the fragment comes back to the foreground.
			dataView.getCompColumnBarBase().refreshSortLogo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void showInPagerView(final boolean isChangedTab, final boolean  justAddData) {
		dataView.show(isChangedTab, justAddData);
		// The progress view stays for 100 ms after dataView.show before the content is shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showContentView(false, dataView);
			}
		}, 100);
	}

	//动态配置点击的tab
	@Override
	public void setDynamicBundle(Bundle bundle) {
		super.setDynamicBundle(bundle);
		// change_position must be a decimal integer string, because Integer.parseInt throws on
		// anything else. An empty or missing value leaves the index unchanged.
		if (!TextUtils.isEmpty(bundle.getString("change_position", ""))) {
			String position = bundle.getString("change_position", "");
			dataView.setCurrentIndex(Integer.parseInt(position));
		}
	}

	@Override
	protected void dynamicChangeTab() {
		super.dynamicChangeTab();
	}

	TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {
		@Override
		public void callBack(ArrayList<TagBean> tagBeans, int index, boolean justAddData) {
			// A null or empty list from the sorter is ignored. Otherwise the new order and
			// selected index replace the current ones and are redisplayed as a tab change.
			if (tagBeans != null && !tagBeans.isEmpty()) {
				tag_list = tagBeans;
				dataView.setIndex(index);
				setTagsToView();
				showInPagerView(true, justAddData);
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Guarded because onPause can run before getContentView has created the pager view.
		if (dataView != null) {
			dataView.onPause();
		}
	}
}
