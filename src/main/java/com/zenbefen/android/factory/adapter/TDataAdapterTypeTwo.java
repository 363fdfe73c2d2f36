/*
 * Feeds NewsBean rows into a list view and fills the extras above it. On the first batch,
 * appendData pulls the leading module, slide, turn and roll beans out into the card view, the
 * image slider and the marquee. It then inserts exData at their ad positions and hands the rest to
 * the base adapter. getItemViewType and getViewByCssid both turn a row's cssid into one item view
 * class, with 5 or 9 as the fallback, so getView only reuses a recycled row for a matching type.
 * Slider images and their clicks are set up on demand in initImageView through the slider's
 * callback.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.mixlist.WaterfallFlowView;
import com.zenbefen.android.factory.views.mixlist.WaterfallFlowView2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class TDataAdapterTypeTwo extends DataListAdapter{
	private Context mContext;
	private String shouldShowSlideTitle;
	/**
	 * Assigned only in getHeaderView and getSecondHeaderView, by casting the inherited listView.
	 * appendData reads it in its header, marquee and card blocks before its own
	 * getSecondHeaderView call, so those blocks do nothing until one of these has run, for example
	 * through clearData.
	 */
	private DataListView listViewLayout;
	private int listType;
	private Map<String, String> module_data, list_data;
	private int item_Type = 1;
	/**
	 * Number of view types reported to the list, one slot for each numeric cssid from 0 to 100.
	 */
	private static int MAX_ITEM_COUNT = 101;
	/** For each cssid asked, whether a view class stands for it: looked up once, not on every row. */
	private static final Map<String, Boolean> VIEW_CLASS_FOUND = new HashMap<>();
	/**
	 * A value of 1 sends vod slides to the VodDetailsTypeTwoPlayer screen on click, and the value
	 * is also passed to every new item view through setParams.
	 */
	private int isVodTypeTwo = 0;
	/**
	 * Handed to every new item view in initView and used to record each slider click in the browse
	 * history.
	 */
	private FinalDb fdb ;//浏览记录
	public TDataAdapterTypeTwo(Context context, ItemViewCallBack itemViewCallBack,FinalDb fdb,int isVodTypeTwo) {
		super(itemViewCallBack);
		this.mContext = context;
		this.fdb = fdb;
		this.isVodTypeTwo = isVodTypeTwo;
	}

	public void setShouldShowSlideTitle(String isShowSlideTitle){
		this.shouldShowSlideTitle = isShowSlideTitle;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
		this.module_data = module_data;
		this.list_data = list_data;
	}

	/**
	 * @Description 获取轮播头
	 */
	public View getHeaderView() {
		listViewLayout = (DataListView) listView;
		return listViewLayout != null ? listViewLayout.getHeaderView() : null;
	}
	/**
	 * @Description 获取首页有新闻时候加的提示item
	 */
	public View getSecondHeaderView() {
		// Unlike getHeaderView this has no null check, so listView must be set before appendData
		// reaches this call.
		listViewLayout = (DataListView) listView;
		return listViewLayout.getSecondHeaderView();
	}
	
	@Override
	public void clearData() {
		// Hides the slider, so an emptied list shows none until the next first batch fills it
		// again.
		super.clearData();
		View headerView = getHeaderView();
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void appendData(ArrayList newDatas) {
		// Header content is taken only from the first batch; later pages are appended as plain
		// rows.
		if(getCount() == 0) {
			//列表为空时在这添加轮播图等头部数据
			SliderImageViewBase slideImageView = null;
			if(listViewLayout != null) {
				slideImageView = (SliderImageViewBase) listViewLayout.getHeaderView();
			}
			//轮播图片个数
			int count = 0;
			List<NewsBean> moduleItems = new ArrayList<>();
			final List headerItems = new ArrayList<>();
			List<String> titles = new ArrayList<>();

			List<NewsBean> marqueeItems = new ArrayList<>();
			NewsBean rollweather = null;

			//计算头部轮播个数  并 放入list中
			for (int i = 0; i < newDatas.size(); i++) {
				NewsBean bean = (NewsBean) newDatas.get(i);
				if (bean.isModule()) {
					moduleItems.add(bean);
				}
				else if(bean.isSlide()){
					headerItems.add(newDatas.get(i));
					titles.add(bean.getTitle());
					count++;
				} else if(bean.isTurn()){
					marqueeItems.add(bean);
				} else if(bean.isRoll()){
					rollweather = bean;
				}
			}
			if(slideImageView != null) {
				if(count == 0) {
					slideImageView.setVisibility(View.GONE);
				}else {
					slideImageView.setVisibility(View.VISIBLE);
					slideImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));//是否带有标题
					slideImageView.setTitles(titles);
					slideImageView.setHeadItems(headerItems);
					// The slider asks for each image by position, so initImageView reads
					// headerItems, which has the same order as titles.
					slideImageView.setImages(count, new LoadImageCallback() {
						@Override
						public void loadImage(int pos,SliderImageViewItem slideItem) {
							initImageView(headerItems,pos, slideItem);
						}
					});
					slideImageView.show(mContext);
				}
			}

			//跑马灯与天气
			MarqueeFlipperView marqueeView = null;
			if(listViewLayout != null) {
				marqueeView = (MarqueeFlipperView) listViewLayout.getMarqueeView();
			}
			if((marqueeItems != null && marqueeItems.size() > 0) || rollweather != null) {
				if(marqueeView != null) {
					marqueeView.initData(marqueeItems, rollweather);
					marqueeView.setVisibility(View.VISIBLE);
				}
			}else {
				if(marqueeView != null) {
					marqueeView.setVisibility(View.GONE);
				}
			}


			ArrayList tempList = new ArrayList<>();
			tempList.addAll(newDatas);
			newDatas.clear();
			// The special beans are dropped by count, not by identity, so they must lead the
			// batch. Example: one module, two slides, one turn and a roll bean give start 1+2+1+1
			// = 5, and rows begin at index 5.
			int start = moduleItems.size()+count;
			start = start + marqueeItems.size();
			if(rollweather != null) {
				start++;
			}
			newDatas.addAll(tempList.subList(start,tempList.size()));

			//卡片
			CompModuleBase cardItem = null;
			if(listViewLayout != null) {
				cardItem = (CompModuleBase) listViewLayout.getCardView();
			}
			if(cardItem != null) {
				// When the card reports it should not show, its header is removed from the list;
				// this cast requires listViewLayout to be a ListViewLayout.
				cardItem.initData(moduleItems, new CompModuleBase.INavigatorListener() {
					@Override
					public void handleCompModuleView(boolean show) {
						if (!show) {
							ListViewLayout listView = (ListViewLayout) listViewLayout;
							listView.removeCardHeaderView();
						}
					}
				});
			}

		}

		if (exData != null){
			// Sorting by adPos ascending puts each ad exactly at its adPos. Example: in ten rows,
			// ads at 2 and 5 are inserted at 2, then at 5 after the shift, and end at indexes 2
			// and 5. Any adPos above the current size makes add throw IndexOutOfBoundsException.
			Collections.sort(exData, new Comparator<NewsBean>() {
				@Override
				public int compare(NewsBean newsBean, NewsBean t1) {
					return newsBean.getAdPos()-t1.getAdPos();
				}
			});
			for (int i = 0; i < exData.size(); i++) {
				NewsBean adbean = (NewsBean) exData.get(i);
				int position = adbean.getAdPos();
				newDatas.add(position, adbean);
			}
		}

		// The second header stays only while getNewMsg is true; otherwise it is removed from the
		// list rather than hidden.
		if (getSecondHeaderView() != null){
			if (!listViewLayout.getNewMsg()){
				listViewLayout.removeSecondHeaderView();
			}else{
				getSecondHeaderView().setVisibility(View.VISIBLE);
			}
		}


		super.appendData(newDatas);
	}

	@Override
	public View getView(final int position, View conView, final ViewGroup parent) {
		final ItemBaseBean bean = (ItemBaseBean) items.get(position);
		BaseItemView itemView = (BaseItemView) conView;
		ListViewHolder holder;
		// A new row is built and configured once. Recycled rows keep that setup and only get new
		// data, which relies on getItemViewType giving rows with another cssid a different type.
		if (conView == null) {
			holder = new ListViewHolder();
			itemView = getViewByCssid(bean.getCssid(), bean.getModule_id());
			itemView.initView(holder, itemView, fdb);
			itemView.setModuleData(module_data, list_data);
			itemView.setParams(isVodTypeTwo);
			itemView.setImageSize();
			itemView.resetView(holder, itemView);
			itemView.setList((ArrayList) items);

			itemView.setTag(holder);
		} else {
			holder = (ListViewHolder) itemView.getTag();
		}
		// Runs for new and recycled rows alike, so per-row state belongs here and not in the
		// creation block.
		itemView.setData(holder, bean);

		itemView.setPosition(position);
		return itemView;
	}

	public BaseItemView getViewByCssid(String cssid, String module_id) {
		BaseItemView itemView = null;
		// listType 0 picks a class per cssid by name through reflection; other values use one
		// waterfall view for every row and ignore cssid.
		if (listType == 0){// 公共样式列表
			if (!TextUtils.isEmpty(cssid)) {
				itemView = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView"+cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
			}
			if (itemView == null){// 默认样式：图集用5，其余用9
				if(TextUtils.equals("tuji", module_id)) {
					cssid = "5";
					itemView = ItemView5.getInstance(mContext);
				}else{
					cssid = "9";
					itemView = ItemView9.getInstance(mContext);
				}
			}
			// Stores the resolved id, so a fallback view carries 5 or 9 rather than the requested
			// cssid.
			itemView.setCssid(cssid);
		}else if (listType == MultipleDataListTypeTwo.LIST_WATERFALLSFLOW){//瀑布流
			itemView = WaterfallFlowView.getInstance(mContext);
		}else{
			itemView = WaterfallFlowView2.getInstance(mContext);
		}
		return itemView;
	}

	@Override
	public int getItemViewType(int position) {
		ItemBaseBean itemBaseBean = (ItemBaseBean) items.get(position);
		String cssid = itemBaseBean.getCssid();
		// The cache is static, so all adapter instances share it; a null cssid is stored under the
		// null key.
		Boolean found = VIEW_CLASS_FOUND.get(cssid);
		if (found == null) {
			try {
				Class.forName("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid);
				found = true;
			} catch (ClassNotFoundException e) {
				found = false;
			}
			VIEW_CLASS_FOUND.put(cssid, found);
		}
		if (!found) {
			cssid = null;
		}
		// Empty, "100" or an id with no view class maps to 5 for "tuji" and to 9 otherwise,
		// matching the fallback in getViewByCssid.
		if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", cssid)) {
			if(TextUtils.equals("tuji", itemBaseBean.getModule_id())) {
				cssid = "5";
			}else{
				cssid = "9";
			}
		}
		// Only ids with a view class are left, so types stay within 0..100 to fit
		// getViewTypeCount.
		item_Type = ConvertUtils.toInt(cssid, 1);
		return item_Type;
	}

	@Override
	public int getViewTypeCount() {
		return MAX_ITEM_COUNT;
	}
	
	private void initImageView(final List headerItems, final int pos, SliderImageViewItem slideItem) {
		final NewsBean bean = (NewsBean) headerItems.get(pos);
		if(slideItem.getSlider_suspend_view() != null){
			// The date shows the month and the day, each followed by its localized suffix string,
			// and is set only when the slide has a suspend view.
			slideItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM"+Util.getString(R.string.mix_month)+"dd"+Util.getString(R.string.mix_day)));
			slideItem.getSuspend_title().setText(bean.getTitle());
		}
		ImageView imageView = slideItem.getImageView();
		if (!TextUtils.isEmpty(bean.getImgUrl())) {
			// Requests an image as wide as the screen and 0.56 of that in height: with WIDTH 1080
			// that is 1080 by 604, because the cast truncates 604.8.
			String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(),Variable.WIDTH, (int) ((Variable.WIDTH * 0.56)));
			ImageLoaderUtil.loadingImg(mContext, url,
					imageView, ImageLoaderUtil.loading_400);
		} else {
			ThemeUtil.setImageResource(mContext,imageView, ImageLoaderUtil.loading_400);
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<>();
				// Vod slides open the type-two player only when isVodTypeTwo is 1; every other
				// slide opens its module's default page with id, title and content_fromid.
				if (isVodTypeTwo == 1 && TextUtils.equals("vod", bean.getModule_id())) {
					map.put("id", bean.getId());
					map.put("name", bean.getTitle());
					Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "VodDetailsTypeTwoPlayer", map), bean.getOutlink(), "", null);
				}else {
					map.put("id", bean.getId());
					map.put("title", bean.getTitle());
					map.put("content_fromid", bean.getContent_fromid());
					Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "",null);
				}
				//保存浏览记录
				BrowseHistoryDBUtil.save(fdb,bean.getContent_id(),bean.getId(),bean.getContent_fromid(),bean.getImgUrl(),bean.getOutlink(),bean.getModule_id(),bean.getTitle(),bean.getPublish_time());
			}
		});
		
	}
}
