/*
 * Drives a looping image slider. setAttr stores the settings and size, reads the title style
 * through initModuleData and wires the pager in initBaseView. setImages and setTitles supply the
 * slide count, the image loader and the titles. show then builds the pages, sets the adapter, lets
 * the style build its title and indicator, and starts automatic paging. With mCount above 1 the
 * pager holds mCount + 2 pages: padding pages at 0 and mCount + 1 copy the last and first slide,
 * and a page listener jumps off them once scrolling stops, so paging wraps around. setAttr must
 * run before show, because show uses viewPager.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The slider's engine: a looping pager of slides (with more than one slide, a copy of the last one
 * leads and a copy of the first one trails), automatic paging, and the hooks a style fills in:
 * initModuleData, initBaseView (which inflates slideView), initTitleLayout, initPageIndicator and
 * changePictureText (called on each page change).
 */
public abstract class CompSliderBaseView extends SliderImageViewBase {
    /**
     * Delay in ms between automatic page advances. It is also the wait before the first advance
     * after setPageStart.
     */
    private static final long INTERVAL = 4000;
    /**
     * The module's settings from setAttr; initModuleData reads the title style from it by path
     * keys.
     */
    protected Map<String, String> module_data;
    protected int indicatorStyle;
    protected View slideView;
    protected SlideViewPager viewPager;
    protected RelativeLayout titlelayout;
    /**
     * Pager size in px, given to setAttr and written into the pager's layout params by
     * initBaseView.
     */
    protected int width, height;
    protected int title_textColor;
    protected float title_font_size;
    protected boolean isFontBold;
    protected boolean isShowtitleBackground;
    protected String title_show_status;
    protected boolean showTitle;
    protected List<SliderDataBean> sliderDatas;
    protected List<String> titles;
    /**
     * Pages handed to the adapter and rebuilt by show. With mCount 3 it holds five image views,
     * for slides 2, 0, 1, 2 and 0.
     */
    protected List<View> views = new ArrayList<>();
    /**
     * Number of real slides, set by setImages. A value of 0 or 1 turns off the padding pages,
     * looping and automatic paging.
     */
    protected int mCount;
    protected int adTextFontSize = 10;
    protected int adTextColor = Color.WHITE;
    protected int adBackgroundCorner = 4;
    protected int adBackgroundColor = 0xffef4850;
    private LoadImageCallback callback;

    /**
     * Moves to the next page with animation and posts itself again, so it keeps running until
     * setPageStop removes it. Landing on the trailing padding page is expected: the page listener
     * jumps back to page 1 when the scroll settles.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, INTERVAL);
        }
    };

    public CompSliderBaseView(Context context) {
        super(context);
    }

    /**
     * Each value falls back to its own default when the settings lack it: white, 15, "0", "1" and
     * an empty status. The two flags pass through ConvertUtils.toBoolean.
     */
    public void initModuleData() {
        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");
        title_font_size = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_font_size", 15);
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isFontBold", "0"));
        isShowtitleBackground = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isShowtitleBackground", "1"));
        title_show_status = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "");
    }

    /** Finds the pager and the title layout in slideView, which the style has inflated. */
    public void initBaseView() {
        // slideView must already be inflated by the style, or findViewById throws a
        // NullPointerException. The casts assume the layout's ids hold these view types.
        viewPager = (SlideViewPager) slideView.findViewById(R.id.slider_pager);
        titlelayout = (RelativeLayout) slideView.findViewById(R.id.slider_title_layout);
        // The existing params object is changed in place. The inflated pager must already carry
        // layout params, or lp is null.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.width = width;
        lp.height = height;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Padding pages are skipped, so the text changes once per real slide and not again
                // on the copy just before the jump.
                if (!isPadding(position)) {
                    changePictureText();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int item = viewPager.getCurrentItem();
                // The jump waits until the scroll is idle so it does not cut the swipe animation.
                // From page 0 it goes to mCount, the real last slide; from mCount + 1 it goes to
                // 1, the real first. With mCount 3, page 0 goes to 3 and page 4 goes to 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && isPadding(item)) {
                    viewPager.setCurrentItem(item == 0 ? mCount : 1, false);
                }
            }
        });
    }

    public void initTitleLayout() {
    }

    public abstract void initPageIndicator();

    public void changePictureText() {
    }

    /**
     * True only for the two copy pages, which exist only when mCount > 1.
     */
    private boolean isPadding(int item) {
        return mCount > 1 && (item == 0 || item == mCount + 1);
    }

    /**
     * Turns a pager index into a slide index by dropping the leading padding page and wrapping.
     * With mCount 3, pages 0 to 4 give 2, 0, 1, 2, 0. Adding mCount before the modulo keeps page 0
     * from giving -1.
     */
    public int getRealPosition() {
        return mCount > 1 ? (viewPager.getCurrentItem() - 1 + mCount) % mCount : 0;
    }

    /**
     * Removing any pending step first means repeated calls never stack two timers. With one slide
     * or none, nothing is posted.
     */
    public void setPageStart(Context context) {
        setPageStop();
        if (mCount > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    public void setPageStop() {
        removeCallbacks(next);
    }

    @Override
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        initModuleData();
        initBaseView();
    }

    @Override
    public void setPageIndicator(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void setTitles(List<String> titles) {
        // A new list, because show inserts the padding titles into this list; a null argument
        // makes the ArrayList constructor throw.
        this.titles = new ArrayList<>(titles);
    }

    @Override
    public void setHeadItems(List headItems) {
    }

    @Override
    public void setImages(int count, LoadImageCallback callback) {
        // Only stores the count and the loader; images are loaded when show builds the pages, so
        // this must come first.
        this.mCount = count;
        this.callback = callback;
    }

    @Override
    public void show(Context context) {
        views = new ArrayList<>();
        // With padding, i runs from -1 to mCount; otherwise from 0 to mCount - 1. (i + mCount) %
        // mCount turns -1 into the last slide and mCount into 0, so the loader is only asked for
        // real slide indices. With mCount 0, no page is built.
        for (int i = mCount > 1 ? -1 : 0; i < (mCount > 1 ? mCount + 1 : mCount); i++) {
            int pos = (i + mCount) % mCount;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            callback.loadImage(pos, new SliderImageViewItem(image));
            views.add(image);
        }
        // Wraps the titles like the pages, giving [last, t0, ..., tn-1, t0]; after the first
        // insert, index 1 holds the original first title. titles must hold at least mCount
        // entries, or get(mCount - 1) throws.
        if (titles != null && mCount > 1) {
            titles.add(0, titles.get(mCount - 1));
            titles.add(titles.get(1));
        }
        viewPager.setAdapter(new MyPagerAdapter(views));
        initTitleLayout();
        initPageIndicator();
        if (mCount > 1) {
            // the first slide; the page listener brings it to changePictureText
            viewPager.setCurrentItem(1, false);
        } else {
            // Without padding no page change fires for page 0, so the text is set directly.
            changePictureText();
        }
        // Starts automatic paging, which runs only when mCount > 1.
        setPageStart(context);
    }

    @Override
    public int getCurrentPos() {
        return getRealPosition();
    }
}
