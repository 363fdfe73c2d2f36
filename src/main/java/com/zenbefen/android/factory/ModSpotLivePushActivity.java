/*
 * Runs a full-screen screen that starts a live push for one topic. onCreate hides the action bar,
 * gets a pusher from SpotTencentLiveEngine and puts the engine's preview view into view_preview.
 * If no pusher is returned, it shows a toast and finishes. initData then asks for camera and audio
 * permissions, reads sign and id from the "extra" bundle, loads that module's config and sends the
 * detail request once. On success it takes the push address from the first spot's first live info
 * and builds a LiveHelper from the root view, that spot and the pusher; activity results and
 * onDestroy are passed on to it. Every failure on the way shows a toast and closes the screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.tencentlive.SpotTencentLiveEngine;
import com.zenbefen.android.factory.tencentlive.helper.LiveHelper;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModSpotLivePushActivity	extends BaseSimpleActivity {

    /**
     * Both come from the "extra" bundle in initData and are empty strings when that bundle is
     * missing.
     */
    private String sign;
    private String topic_id;
    private SpotBean spotBean;
    private ViewGroup view_preview;
    /**
     * Used only in getDetailData, where the response is checked for a usable push address before
     * LiveHelper is built.
     */
    private String push_stream;

    protected View view_root;
    /**
     * Stays null until the detail request succeeds, so onActivityResult and onDestroy skip it
     * until then.
     */
    private LiveHelper mLiveHelper;

    private boolean isShowRecharge = false;
    private SpotTencentLiveEngine mSpotLiveEngine;
    private TencentLivePusherImpl spotLivePusher;
    /**
     * Set before the first detail request so that a later call to initData does not fetch the
     * detail again.
     */
    private boolean isDetailRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_tencent_live_activity);
        mContext = this;
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        }
        // This reads module_data as it stands before initData reloads it for sign; any value other
        // than a true flag gives false.
        isShowRecharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRecharge", "0"), false);
        initToolbar();
        initView();
        // Without a pusher initView has already closed the screen, so nothing more is set up.
        if (spotLivePusher != null) {
            initData();
        }
    }

    @Override
    public View onCreateView(String name,  Context context,  AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void initToolbar() {
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view_root = findViewById(R.id.view_root);
        view_preview = (ViewGroup) findViewById(R.id.view_preview);

        // The engine is kept so addLiveView can take its preview view after setPreviewView has
        // run.
        mSpotLiveEngine = SpotTencentLiveEngine.get(mContext);
        spotLivePusher = SpotTencentLiveEngine.getTencentLivePusher(mContext,false);
        if(spotLivePusher == null){
            CustomToast.showToast(mContext,R.string.spot_get_tx_failure, 0);
            finish();
            return;
        }
        // Must run before addLiveView, which reads the engine's preview view and adds nothing when
        // it is null.
        mSpotLiveEngine.setPreviewView();
        addLiveView();

    }

    /**
     * Moves the engine's preview view into view_preview, keeping its existing size where it has
     * layout params and filling the parent otherwise.
     */
    public void addLiveView() {
        View v = null;
        if(mSpotLiveEngine != null){
            v = mSpotLiveEngine.getPreviewView();
        }
        if (v != null) {
            // A View can have only one parent, and addView throws if the view is still attached
            // somewhere else.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            FrameLayout.LayoutParams lps = null;
            if (v.getLayoutParams() != null) {
                lps = new FrameLayout.LayoutParams(v.getLayoutParams());
            } else {
                lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            }
            lps.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            v.setLayoutParams(lps);
            view_preview.addView(v);
        }
    }

    private void initData(){
        // Request code 0 is camera and 1 is audio; onRequestPermissionsResult matches these codes.
        // The requests do not block, so the detail fetch below starts at once. It is sent only on
        // the first run: a later camera grant runs this again just for the audio check.
        if(!PermissionUtil.Camera(this)){
            PermissionUtil.CameraPermission(this, 0);
        }
        if(!PermissionUtil.Audio(mContext)){
            PermissionUtil.AudioPermission(mActivity, 1);
        }

        // With no bundle, sign and topic_id become empty strings, and the request URL then carries
        // an empty id.
        Bundle bundle = getIntent().getBundleExtra("extra");
        sign = bundle!=null?bundle.getString("sign"):"";
        topic_id = bundle!=null?bundle.getString("id"):"";
        module_data= ConfigureUtils.getModuleData(sign);
        // api_data is null when no module data exists for sign, and getDetailData builds its URL
        // from that map.
        api_data = module_data!=null?ConfigureUtils.toMap(module_data.get("api")):null;

        if (!isDetailRequested) {
            isDetailRequested = true;
            getDetailData();
        }
    }

    private void getDetailData(){
        // For topic_id "12" the URL is the configured detail address followed by
        // "&id=12&start_show=1".
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail")+"&id="+topic_id+"&start_show=1";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if(!ValidateHelper.isValidData(mActivity,response,false)){
                    CustomToast.showToast(mContext,R.string.live_error_get_pushurl, 0);
                    finish();
                    return;
                }
                // The raw response is cached under the request URL before it is parsed.
                Util.save(fdb,DBDetailBean.class, response,url);
                ArrayList<SpotBean> spotDetailList = SpotJsonUtil.getSpotDetailList(response);
                // An empty or null spot list or live-info list throws inside this chain, and the
                // catch turns that into the same toast and finish.
                try {
                    push_stream = spotDetailList.get(0).getSpot_live_infos().get(0).getPush_stream();
                }catch (Exception e){
                    CustomToast.showToast(mContext,R.string.live_error_get_pushurl, 0);
                    finish();
                    return;
                }
                if (Util.isEmpty(push_stream)) {
                    CustomToast.showToast(mContext,R.string.live_error_get_pushurl, 0);
                    finish();
                    return;
                }
                if (Util.isEmpty(push_stream)) {
                    CustomToast.showToast(mContext,R.string.live_error_get_pushurl, 0);
                    finish();
                }
                // LiveHelper receives the whole first spot rather than push_stream, together with
                // the root view, sign, the pusher and module_data.
                mLiveHelper = new LiveHelper(ModSpotLivePushActivity.this, view_root,spotDetailList.get(0), sign, true,spotLivePusher,module_data);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext,R.string.live_error_get_pushurl, 0);
                // A failed request closes the screen just as an invalid response does.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach LiveHelper only after the detail has loaded, because it is null before
        // that.
        super.onActivityResult(requestCode, resultCode, data);
        if(mLiveHelper!=null){
            mLiveHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Every entry in a one- or two-entry result must be granted. initData then runs again,
            // which repeats the audio check; the detail request is not sent a second time.
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                }
            } else if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                }
            }
        }

        // An empty grantResults array never enters the loop and leaves isGranted true, so no
        // dialog is shown.
        if (requestCode == 1) {
            boolean isGranted = true;
            for (Integer result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (!isGranted) {
                // The dialog lets the user ask for audio again or leave; the screen stays open
                // until one of the buttons is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_audio));
                builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Asking again with code 1 sends the answer back into this same branch, so
                        // a denial shows the dialog again.
                        PermissionUtil.AudioPermission((Activity) mContext, 1);
                    }
                });
                builder.setNegativeButton(Util.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // LiveHelper is released after the base class teardown, and only if the detail request had
        // created it.
        super.onDestroy();
        if(mLiveHelper != null){
            mLiveHelper.onDestroy();
        }
    }
}
