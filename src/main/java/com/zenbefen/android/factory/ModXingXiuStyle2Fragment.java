/*
 * Hosts a three-page ViewPager (notice, living, host pages) with a scaling tab indicator placed in
 * the action bar, plus a draggable floating button that, on a tap, logs the user in and then
 * routes them by live or host-application status. getContentView builds everything in a fixed
 * order: module attributes, views, tab titles with indicator and pager, then the first-draw
 * listener that places the button. onResume logs in to m2o each time and, on success, acts once on
 * a push "id" argument. screenWidth and screenHeight are shared between the pre-draw listener and
 * the drag listener, and both read the static IMAGE_WIDTH and IMAGE_HEIGHT.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.LivePagerAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModXingXiuApi;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.modxingxiustyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.xxutil.XXApiUtil;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新秀直播Fragment
 */
public class ModXingXiuStyle2Fragment extends BaseSimpleFragment implements View.OnClickListener {

    /**
     * Button size in pixels; initView overwrites both with 40 scaled by Variable.DESITY, and being
     * static the last written value is shared by every instance of this fragment.
     */
    static int IMAGE_WIDTH = 72;
    static int IMAGE_HEIGHT = 72;

    private MagicIndicator titleView;
    private ViewPager mViewPager;
    /**
     * Tab titles; the title at index i is shown above the fragment at index i of fragmentList, and
     * the indicator reads this list live for its count.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    private LivePagerAdapter adapter;
    /**
     * True until dynamicChangeTab has selected the middle page once, so rebuilding the pager does
     * not jump back to it.
     */
    private boolean isFirstIn = true;
    private ImageView ivGotoHost;

    private List<Fragment> fragmentList = new ArrayList();

    private View bottomSpace;
    private boolean mLivePermission = false;
    /**
     * Lets the pre-draw listener place the button on the first pass only; later passes return
     * without touching the layout.
     */
    boolean isInit = true;
    int screenWidth;
    int screenHeight;
    private RelativeLayout mContainer;
    /**
     * Read from module attrs with default "0" (false): IsJumpAnthorApplyView picks the host-status
     * flow over the live-permission flow on a tap, and isShowJumpBtn sets the button's visibility.
     */
    boolean IsJumpAnthorApplyView, isShowJumpBtn;
    int selectedColor;
    int menuHeight;
    /**
     * isPush comes from the "ispush" argument; pushType latches the "id" argument so
     * initPushParams acts on a given push once.
     */
    private boolean isPush = false;
    private String pushType = "";

    /**
     * Initialises the API singleton with the application instance on every construction.
     */
    public ModXingXiuStyle2Fragment() {
        ModXingXiuApi.getInstance().init(BaseApplication.getInstance());
    }

    private void initModuleData() {
        // getArguments() must be non-null here, since its result is dereferenced directly.
        isShowJumpBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowJumpBtn", "0"));
        IsJumpAnthorApplyView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/IsJumpAnthorApplyView", "0"));
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "0x909499");
        isPush = getArguments().getBoolean("ispush", false);
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        // Fallback chain when no menu height was passed and this is not a "more" module: global
        // menuActualHeight, else global menuHeight, else 0.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign))
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The order below matters: initData needs mViewPager from initView, and initListener needs
        // mContainer and ivGotoHost.
        mContentView = inflater.inflate(R.layout.mod_xx_fragment_home, null);
        initBaseViews(mContentView);
        initModuleData();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loginM2o();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The null check on titleView covers a call made before initData has built the indicator.
        actionBar.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        actionBar.removeAllLeftView();
        if (titleView != null)
            actionBar.addView(titleView);
        // A positive menuHeight means a bottom menu sits under this page: the spacer is shown and
        // content is padded by that height converted with Util.toDip, with no back view; otherwise
        // a back icon is set and padding cleared.
        if (menuHeight > 0) {
            actionBar.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
            actionBar.removeAllLeftView();
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        } else {
            bottomSpace.setVisibility(View.GONE);
            actionBar.setBackView(R.mipmap.xx_base_icon_nav_back);
            mContentView.setPadding(0, 0, 0, 0);
        }

        if (isPush) {
            actionBar.removeTitleViews();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initCusActionBar() {
        // Indicator width is Variable.WIDTH less 80 dp, height 29 dp, centred in the bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(80.0F), Util.toDip(29.0F));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        titleView.setPadding(Util.toDip(20.0F), 0, Util.toDip(20.0F), 0);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Titles start gray and scale toward the darker selected colour as the pager moves;
        // getIndicator returns null, so no underline is drawn.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(Util.toDip(20.0F), 0, Util.toDip(20.0F), 0);
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.color_gray_909499));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.live_color_1d1d1d));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is compared with the adapter's page count.
                        if (index < adapter.getCount()) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);
        titleView.setNavigator(commonNavigator);
        initCusActionBar();
    }

    private void setViewPagerListener() {
        // Forwards every pager event to the indicator so the title scaling follows swipes as well
        // as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);

            }
        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Menu id -2 closes the host activity; every other id goes to the base handling.
            case -2:
                getActivity().finish();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    protected void initView() {
        // Converts 40 to pixels; with Variable.DESITY 3.0 the button becomes 120 by 120 px.
        IMAGE_WIDTH = (int) (40 * Variable.DESITY);
        IMAGE_HEIGHT = (int) (40 * Variable.DESITY);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        bottomSpace = mContentView.findViewById(R.id.xx_bottom_empty_space);
        ivGotoHost = (ImageView) mContentView.findViewById(R.id.iv_goto_host);
        mContainer = (RelativeLayout) mContentView.findViewById(R.id.rl_container);
        // Hidden until loginM2o calls initGoToBtn, which applies isShowJumpBtn.
        ivGotoHost.setVisibility(View.GONE);
    }

    protected void initData() {
        ModuleBean moduleBean1 = new ModuleBean();
        moduleBean1.setName(ResourceUtils.getString(mContext, R.string.xx_home_title1));
        ModuleBean moduleBean2 = new ModuleBean();
        moduleBean2.setName(ResourceUtils.getString(mContext, R.string.xx_home_title2));
        ModuleBean moduleBean3 = new ModuleBean();
        moduleBean3.setName(ResourceUtils.getString(mContext, R.string.xx_home_title3));

        columnContent.add(moduleBean1);
        columnContent.add(moduleBean2);
        columnContent.add(moduleBean3);

        // customActionBar must run before initViewPager, because the page listener it adds
        // forwards to titleView.
        customActionBar();
        initViewPager();
    }

    @Override
    public void left2Right() {
    }

    public void initViewPager() {
        setViewPagerListener();

        Fragment livingFragment = new ModXingXiuStyle2LivingFragment();
        Fragment noticeFragment = ModXingXiuStyle2NoticeFragment.newInstance();
        Fragment orderFragment = ModXingXiuStyle2HostFragment.newInstance();
        if (null == livingFragment)
            return;
        // Pages are ordered notice, living, host; the list is cleared first so a repeat call does
        // not append duplicates.
        fragmentList.clear();
        fragmentList.add(noticeFragment);//添加预告的fragment
        fragmentList.add(livingFragment);
        fragmentList.add(orderFragment);//添加我的预约的fragment
        // The first call creates the adapter on the child fragment manager; later calls hand the
        // new list to the existing adapter.
        if (adapter == null) {
            adapter = new LivePagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }

        if (isFirstIn) {
            dynamicChangeTab();
        }

    }

    protected void initListener() {
        ViewTreeObserver vto = mContainer.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isInit) {
                    isInit = false;
                    // The container is measured by the first pre-draw, so its size is read here
                    // rather than in initView.
                    screenHeight = mContainer.getMeasuredHeight();   //height is ready
                    screenWidth = mContainer.getMeasuredWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGotoHost.getLayoutParams();
                    layoutParams.width = IMAGE_WIDTH;
                    layoutParams.height = IMAGE_HEIGHT;

                    ArrayList<Integer> goBtnSavedLocs = XXUtil.getGoAuthorBtnLocation(mContext);
                    // With no saved position the button sits 1.2 button sizes from the right and
                    // bottom edges: a 1080 by 1800 container and 120 px button give left 936, top
                    // 1656.
                    if (null == goBtnSavedLocs || goBtnSavedLocs.size() <= 0) { //根据保存的位置判断跳转按钮显示的位置
                        layoutParams.leftMargin = (int) (screenWidth - IMAGE_WIDTH * 1.2);
                        layoutParams.topMargin = (int) (screenHeight - IMAGE_HEIGHT * 1.2);
                    } else {
                        // Entries 0 and 1 are the left and top saved by the drag listener on
                        // release.
                        layoutParams.leftMargin = goBtnSavedLocs.get(0);
                        layoutParams.topMargin = goBtnSavedLocs.get(1);
                    }
                    ivGotoHost.setLayoutParams(layoutParams);
                }
                // Returning true lets the draw proceed; the listener stays registered but does
                // nothing after the first pass.
                return true;
            }
        });
        ivGotoHost.setOnTouchListener(mRedButtonDragListener);
    }

    @Override
    protected void dynamicChangeTab() {
        // Opens on page 1, the living page, on the first build only.
        mViewPager.setCurrentItem(1);
        isFirstIn = false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * startX and startY hold the raw touch-down point; lastX and lastY hold the last point applied
     * during a move.
     */
    private float startX, startY;
    private int lastX;
    private int lastY;
    private View.OnTouchListener mRedButtonDragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Down records the start and container size, move drags the button by the delta since
            // the last move, and up decides between tap and drag.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    screenWidth = mContainer.getWidth();
                    screenHeight = mContainer.getHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    // The new position is the view's current edge plus the finger delta, so
                    // movement stays relative to where the button was.
                    int left = view.getLeft() + dx;
                    int top = view.getTop() + dy;


                    // Clamps keep the button between 0.2 and container size minus 1.2 button
                    // sizes; for a 120 px button in a 1080 px container left stays within 24 to
                    // 936. The upper clamp is applied last, so it wins if the container is too
                    // small for both.
                    if (left <= IMAGE_WIDTH * 0.2) {    //检测边界
                        left = (int) (IMAGE_WIDTH * 0.2);
                    }
                    if (left >= screenWidth - IMAGE_WIDTH * 1.2) {
                        left = (int) (screenWidth - IMAGE_WIDTH * 1.2);
                    }
                    if (top < IMAGE_HEIGHT * 0.2) {
                        top = (int) (IMAGE_HEIGHT * 0.2);
                    }
                    if (top >= screenHeight - IMAGE_HEIGHT * 1.2) {
                        top = (int) (screenHeight - IMAGE_HEIGHT * 1.2);
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = IMAGE_WIDTH;
                    layoutParams.height = IMAGE_HEIGHT;
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                    view.setLayoutParams(layoutParams);

                    // Updating the reference point after each move keeps deltas incremental
                    // instead of cumulative.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                    // lastX and lastY are not updated on up, so this is the distance from the down
                    // point to the last move point.
                    float clickx = lastX - startX;
                    float clicky = lastY - startY;
                    // Movement under 10 px on both axes counts as a tap: it logs in first, and
                    // only on success checks permission by the configured flow; a login error does
                    // nothing.
                    if (Math.abs(clickx) < 10 && Math.abs(clicky) < 10) {
                        XXUtil.loginAction(mContext, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                if (!IsJumpAnthorApplyView) {
                                    getLivePermission();
                                } else {
                                    getHostPermissionStatus();
                                }
                            }

                            @Override
                            public void onError(String s) {
                            }
                        });
                    } else {
                        // Stores all four edges after a drag; initListener reads back only left
                        // and top.
                        XXUtil.saveGoAuthorBtnLocation(mContext, view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    }
                    break;
            }
            ivGotoHost.invalidate();
            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        }
    };

    /**
     * 获取直播权限
     */
    private void getLivePermission() {
        // Reads the boolean "live_right": true opens the host page, false shows a no-permission
        // toast; a missing key or bad JSON, like a request error, shows the fetch-error toast.
        XXApiUtil.getInstance(mContext).getLivePermission(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    mLivePermission = jsonObject.getBoolean("live_right");
                    if (mLivePermission) {
                        Go2Util.goTo(mContext, Go2Util.join("xxliveHost", "", null), "xxliveHost#", "", null);
                    } else {
                        CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.xx_have_no_permission), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(ResourceUtils.getString(mContext, R.string.xx_obtain_permission_error));
                }
            }

            @Override
            public void onError(String s) {
                showToast(ResourceUtils.getString(mContext, R.string.xx_obtain_permission_error));
            }
        });
    }

    /**
     * 获取进入申请主播页面时主播申请状态
     */
    private void getHostPermissionStatus() {
        // apply_status routes as follows: 0 opens the result page at step 2, 1 and 4 open the host
        // page, 2 opens the result page at step 3 with the refusal reason, 3 opens the
        // authentication page, and any other value does nothing.
        XXApiUtil.getInstance(mContext).getApplyHostStatus(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int applyStatus = jsonObject.getInt("apply_status");
                    String refuse_reason = "";
                    // refuse_reason is read only for status 2; if it is missing there, the
                    // JSONException path shows the error toast instead.
                    if (applyStatus == 2) {
                        refuse_reason = jsonObject.getString("refuse_reason");
                    }
                    switch (applyStatus) {
                        case 0:
                            Bundle bundle = new Bundle();
                            bundle.putInt("authen_step", 2);
                            Go2Util.startDetailActivity(mContext, "xxlive", "ModXingXiuAuthenResult", null, bundle);
                            break;
                        case 1:
                        case 4:
                            mLivePermission = true;
                            Go2Util.goTo(mContext, Go2Util.join("xxliveHost", "", null), "xxliveHost#", "", null);
                            break;
                        case 2:
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("authen_step", 3);
                            bundle2.putString("authen_refuse_reason", refuse_reason);
                            Go2Util.startDetailActivity(mContext, "xxlive", "ModXingXiuAuthenResult", null, bundle2);
                            break;
                        case 3:
                            Go2Util.startDetailActivity(mContext, "xxlive", "ModXingXiuAuthentication", null, null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(ResourceUtils.getString(mContext, R.string.xx_obtain_permission_error));
                }
            }

            @Override
            public void onError(String s) {
                showToast(ResourceUtils.getString(mContext, R.string.xx_obtain_permission_error));
            }
        });
    }

    /**
     * 自动登录
     **/
    public void loginM2o() {

        // Runs on every resume: refreshes the button's visibility, then uses visitor login when no
        // user token is stored and token login otherwise. Both reach initPushParams only on
        // success; errors are ignored, so push handling is skipped for that resume.
        initGoToBtn();
        //登录m2o
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            XXApiUtil.getInstance(mContext).visitorLoginM2o(new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    initPushParams();
                }

                @Override
                public void onError(String s) {

                }
            });
        } else {
            XXApiUtil.getInstance(mContext).loginM2o(new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    initPushParams();
                }

                @Override
                public void onError(String s) {

                }
            });
        }

    }

    private void initGoToBtn() {
        // Visibility follows the module attribute alone, so the button shows on each resume
        // whenever it is configured.
        if (isShowJumpBtn) {
            ivGotoHost.setVisibility(View.VISIBLE);
        } else {
            ivGotoHost.setVisibility(View.GONE);
        }
    }

    private void initPushParams() {
        Bundle bundle = getArguments();
        // Acts only while pushType is still empty; once an "id" value has been read, later resumes
        // skip push handling.
        if (bundle != null && "".equals(pushType)) {
            // With no "id" key pushType stays empty, so the check repeats on each later successful
            // login.
            if (bundle.containsKey("id")) {
                pushType = bundle.getString("id");
            }
            if (!"".equals(pushType)) {
                //1代表申请主播的返回状态的推送，3代表直播拉取直播的推送
                switch (pushType) {
                    // Push ids "1" and "2" both re-check the host application status and route
                    // from it; other ids apart from "3" are ignored.
                    case "1":
                    case "2":
                        getHostPermissionStatus();
                        break;
                    case "3":
                        // Selects the first (notice) page only once the pager has child views.
                        if (mViewPager.getChildCount() > 0) {
                            mViewPager.setCurrentItem(0);
                        }
                        break;
                }
            }
        }
    }
}
