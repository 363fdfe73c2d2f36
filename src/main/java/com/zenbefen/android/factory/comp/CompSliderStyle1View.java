/*
 * Builds an image slider with a row of page dots and a fading title line, all configured from
 * module_data. initBaseView and initTitleLayout read the alignment, margins and dot sizes that
 * initModuleData stores, so it has to run first. initPageIndicator fills mPointViews and
 * indicator_layout with dots, and changePictureText sets the title, the ad marker and which dot
 * looks selected. Pressing the pager stops paging and releasing it restarts paging, both through
 * the base class.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle1View extends CompSliderBaseView {
    private ViewGroup indicator_layout;
    /**
     * One dot per entry, in the same order as the children of indicator_layout; changePictureText
     * indexes it by the real page position.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    private RelativeLayout slider_title_rl;
    private TextSwitcher titleView;
    private String indicator_alignment;
    private int indicator_bottom;
    private int title_bottom;
    private String offColor;
    private String onColor;
    private int indicatorDiameter;
    /**
     * Extra size added to indicatorDiameter for the selected dot; with the default 0 the selected
     * dot is the same size as the others.
     */
    private int indicator_select_Diameter;
    private int indicatorSpace;
    /**
     * Two-entry table where index 0 is the unselected dot and index 1 the selected one. Entries
     * are Integer drawable resource ids in indicatorStyle 1 and Drawable objects otherwise, and
     * every consumer branches on that type.
     */
    private Object[] page_indicatorId;
    private TextView mark_ad_tv;
    private boolean pageControl_hidden;


    public CompSliderStyle1View(Context context) {
        super(context);
    }


    public static CompSliderStyle1View getInstance(Context context) {
        return new CompSliderStyle1View(context);
    }


    @Override
    public void initModuleData() {
        super.initModuleData();
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        indicator_select_Diameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        // Halved because the value becomes both the left and the right margin of every dot, so two
        // neighbouring dots end up the full configured spacing apart: a configured 8 gives 4 on
        // each side and 8 between dots.
        indicatorSpace = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        indicator_bottom = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        title_bottom = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");

        if (indicatorStyle == 1) {
            page_indicatorId = new Object[]{R.drawable.indicator_common, R.drawable.indicator_selected};
        } else {
            // Other styles draw dots from the configured colours; Color.parseColor throws
            // IllegalArgumentException if either colour string is malformed.
            page_indicatorId = new Object[]{
                    SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                    SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))
            };
        }
    }


    /**
     * 初始化 view
     */
    @Override
    public void initBaseView() {
        // slideView is assigned before super.initBaseView() runs, so the base setup sees this
        // style's layout rather than an unset field.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
        super.initBaseView();
        slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (ViewGroup) slideView.findViewById(R.id.indicator_layout);
        RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
        // Alignment "1" centres the title above the dots, which initTitleLayout also centres; "2"
        // puts the title to the right of the dots, which initTitleLayout pins to the left; any
        // other value keeps the layout's own rules.
        if (TextUtils.equals(indicator_alignment, "1")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // RelativeLayout.LayoutParams.removeRule exists only from API 17, so on older devices
            // the left rules from the layout stay in force alongside the rules added here.
            if (Build.VERSION.SDK_INT >= 17) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
            titlepar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titlepar.addRule(RelativeLayout.ABOVE, indicator_layout.getId());
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            if (Build.VERSION.SDK_INT >= 17) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            titlepar.addRule(RelativeLayout.RIGHT_OF, indicator_layout.getId());
        }
        // This edits the title's params object in place without another setLayoutParams call, so
        // the margin takes effect at the next layout pass.
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        par.bottomMargin = title_bottom;

        slider_title_rl.setLayoutParams(titlepar);
        addView(slideView);
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });
        initTextSwitcher();
    }

    /**
     * setFactory calls makeView right away for both children of the TextSwitcher, so the title
     * colour, size and bold settings are read at this point and later changes to them do not
     * restyle these views. Nothing happens if the title view was not found in the layout.
     */
    public void initTextSwitcher() {
        if (titleView != null) {
            FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            titleView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = Util.getNewTextView(getContext());
                    tv.setSingleLine(true);
                    tv.setTextColor(title_textColor);
                    tv.setTextSize(title_font_size);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    if(isFontBold){
                        tv.getPaint().setFakeBoldText(true);
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(title_tvpar);
                    return tv;
                }
            });
            Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            titleView.setInAnimation(in);
            titleView.setOutAnimation(out);
        }
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        if (sliderDatas != null && sliderDatas.size() > 0) {
            if(showTitle){
                Util.setVisibility(titleView, View.VISIBLE);
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                par.width = width;
                par.height = height;
                titlelayout.setLayoutParams(par);
                titlelayout.setGravity(Gravity.BOTTOM);
                if (isShowtitleBackground) {
                    titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
                }
            }else {
                Util.setVisibility(titleView, View.GONE);
            }
        } else if (showTitle && titles != null && titles.size() > 0) {
            Util.setVisibility(titleView, View.VISIBLE);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
            par.width = width;
            par.height = height;
            titlelayout.setLayoutParams(par);
            titlelayout.setGravity(Gravity.BOTTOM);
            if (isShowtitleBackground) {
                titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
            }
        }else {
            Util.setVisibility(titleView, View.GONE);
        }

        // Alignment "0" puts the dots on the right, "1" centres them and "2" puts them on the
        // left; other values keep the layout's placement.
        if(TextUtils.equals(indicator_alignment, "0")){
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }else if(TextUtils.equals(indicator_alignment, "1")){
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
        }else if(TextUtils.equals(indicator_alignment, "2")){
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        par.bottomMargin = indicator_bottom;

        if(TextUtils.equals(title_show_status, "1")){
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if(TextUtils.equals(title_show_status, "0")){
            Util.setVisibility(titleView, View.GONE);
        }
    }

    /**
     * All three horizontal rules are written on every call, each as TRUE or 0, so exactly one is
     * active and any earlier alignment is cleared; addRule with 0 clears a rule on every API
     * level, unlike removeRule.
     */
    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicator_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void initPageIndicator() {
        // Rebuilds the row from scratch, clearing both indicator_layout and mPointViews so
        // repeated calls do not stack dots. It makes views.size() - 2 dots, so 5 page views give 3
        // dots and fewer than 3 give none.
        if (indicator_layout != null) {
            indicator_layout.removeAllViews();
            mPointViews.clear();
            if (views != null) {
                for (int count = 0; count < views.size() - 2; count++) {
                    ImageView pointView = new ImageView(getContext());
                    LinearLayout.LayoutParams pointpar = null;
                    if (indicatorStyle == 1) {
                        // Style 1 dots are 7 by 3 bars; other styles are round dots of
                        // indicatorDiameter.
                        pointpar = new LinearLayout.LayoutParams(Util.toDip(7), Util.toDip(3));
                    } else {
                        pointpar = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
                    }
                    pointpar.leftMargin = indicatorSpace;
                    pointpar.rightMargin = indicatorSpace;
                    Object page_indicator;
                    // An empty mPointViews means this is the first dot, so it starts selected and
                    // takes the enlarged square size, which replaces the 7 by 3 bar size in style
                    // 1 as well.
                    if (mPointViews.isEmpty()) {
                        page_indicator = page_indicatorId[1];
                        pointpar.height = indicatorDiameter + indicator_select_Diameter;
                        pointpar.width = indicatorDiameter + indicator_select_Diameter;
                    } else {
                        page_indicator = page_indicatorId[0];
                    }
                    // Resource ids go into the image and Drawables into the background. The
                    // selection update in changePictureText uses the same split.
                    if (page_indicator instanceof Integer) {
                        pointView.setImageResource((int) page_indicator);
                    } else if (page_indicator instanceof Drawable) {
                        pointView.setBackgroundDrawable((Drawable) page_indicator);
                    }
                    mPointViews.add(pointView);
                    indicator_layout.addView(pointView, pointpar);
                }
            }
        }
    }

    /**
     * With slider data, the title and ad marker come from the bean at viewPager.getCurrentItem(),
     * while the plain titles list and the dots use getRealPosition(). A current item past the end
     * of sliderDatas leaves the title and marker unchanged.
     */
    @Override
    public void changePictureText() {
        super.changePictureText();
        int pos = getRealPosition();
        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle ) {
            if (this.titleView != null) {
                SliderDataBean sliderDataBean = null;
                if(sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()){
                    sliderDataBean = sliderDatas.get(viewPager.getCurrentItem());
                }
                if(sliderDataBean != null){
                    String title = sliderDataBean.getTitle();
                    this.titleView.setText(TextUtils.isEmpty(title)? "":title);
                    // Ad pages show the marker styled from the bean; empty text and colour strings
                    // fall back to the base ad defaults, which also serve as the
                    // ConvertUtils.toInt defaults for font size and corner. Other pages hide the
                    // marker.
                    if(sliderDataBean.isAd()){
                        String ad_text = sliderDataBean.getAd_text();
                        String ad_textFontSize = sliderDataBean.getAd_textFontSize();
                        String ad_bgColor = sliderDataBean.getAd_bgColor();
                        String ad_textColor = sliderDataBean.getAd_textColor();
                        String ad_bgCorner = sliderDataBean.getAd_bgCorner();

                        this.mark_ad_tv.setText(TextUtils.isEmpty(ad_text)?Util.getString(R.string.slider_ad):ad_text);
                        this.mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize,adTextFontSize));
                        this.mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor)?adTextColor:ColorUtil.getColor(ad_textColor));
                        this.mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner),
                                TextUtils.isEmpty(ad_bgColor)?adBackgroundColor:ColorUtil.getColor(ad_bgColor), 0, 0));
                        Util.setVisibility(this.mark_ad_tv, View.VISIBLE);
                    }else{
                        Util.setVisibility(this.mark_ad_tv, View.GONE);
                    }
                }
            }
        } else if (titles != null && this.titleView != null && showTitle) {
            // Works on a copy so titles itself is not altered. When mCount is above 1 the first
            // title is dropped before indexing by pos, so with mCount 3, pos 0 shows
            // titles.get(1).
            List<String> titleCopy = new ArrayList<>();
            titleCopy.addAll(titles);
            if (mCount > 1) {
                titleCopy.remove(0);
            }
            String title = titleCopy.get(pos);
            this.titleView.setText(title);
        }
        // A single page, or none, gets no dots; otherwise pageControl_hidden decides whether the
        // row shows.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden? View.GONE: View.VISIBLE);
            // The dot at pos gets the selected look and enlarged size, and every other dot is
            // reset to the unselected look. Only Drawable dots are shrunk back to
            // indicatorDiameter; a resource dot keeps the selected size once it has had it. pos
            // must be below mPointViews.size().
            for (int i = 0; i < mPointViews.size(); i++) {
                if (page_indicatorId[1] instanceof Integer) {
                    mPointViews.get(pos).setImageResource((int) page_indicatorId[1]);
                } else if (page_indicatorId[1] instanceof Drawable) {
                    mPointViews.get(pos).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                }
                if (pos != i) {
                    if (page_indicatorId[0] instanceof Integer) {
                        mPointViews.get(i).setImageResource((int) page_indicatorId[0]);
                    } else if (page_indicatorId[0] instanceof Drawable) {
                        mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                        ViewGroup.LayoutParams params = mPointViews.get(i).getLayoutParams();
                        params.width = indicatorDiameter;
                        params.height = indicatorDiameter;
                    }
                } else {
                    ViewGroup.LayoutParams params = mPointViews.get(i).getLayoutParams();
                    params.width = indicatorDiameter + indicator_select_Diameter;
                    params.height = indicatorDiameter + indicator_select_Diameter;
                }
            }
        }
    }
}
