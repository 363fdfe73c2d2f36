/*
 * Runs the host's live-streaming screen. It reads a horizontal-or-vertical flag from module
 * configuration, locks the screen orientation and keeps the screen on. Once camera and microphone
 * permissions are held, it builds a ModXingXiuPublishHelper over the inflated publish form and
 * places a matching push view in the preview container. The helper's start callback hands the
 * title, room, URL and cover to the push view and hides the form. Lifecycle callbacks forward
 * pause, resume and destroy to the push view, and back presses open its close dialog instead of
 * finishing.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ModXingXiuPushVideoViewBase;
import com.zenbefen.android.factory.views.ModXingXiuPushVideoViewHor;
import com.zenbefen.android.factory.views.ModXingXiuPushVideoViewVertical;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

public class ModXingXiuLivePushActivity extends BaseSimpleActivity {

    /**
     * Request code for the combined camera and audio request; onRequestPermissionsResult uses it
     * to tell this request apart from ones made through the publish helper.
     */
    private static final int CODE_FOR_OPEN_CAMERA = 100;
    protected View view_root;
    protected View view_publish;// 发布界面

    private ViewGroup view_preview;// 推流预览容器
    private ModXingXiuPushVideoViewBase mPushVideoView; // 推流器
    private XXNoticesBean mNoticesBean;

    private ModXingXiuPublishHelper mPublishHelper;

    private boolean isStartLive;
    /**
     * Read once in onCreate and used for the orientation, for the choice of push view subclass and
     * for the publish helper, so all three agree.
     */
    private boolean isHorizontalPush;// 是否横向推流
    /**
     * Set only when onStop pauses the push view, so onResume resumes it only after such a pause
     * and not on the first resume.
     */
    boolean isPushStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag comes from the module's attrs/isHorizontalPush entry, with "0" used when the
        // entry is missing.
        isHorizontalPush = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHorizontalPush", "0"));
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 防止屏幕锁屏，让屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isHorizontalPush) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else { //默认竖向推流
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.mod_xx_host_live_push_activity);
        // mContext is pointed at this activity before views and data are built, since initData and
        // the lifecycle callbacks pass it to the push view and utilities.
        mContext = this;
        if (tintManager != null)
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        // Order matters: initView inflates the publish form that initData hands to the publish
        // helper.
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void right2Left() {

    }

    private void initToolbar() {
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        view_root = findViewById(R.id.view_root);
        view_preview = (ViewGroup) findViewById(R.id.view_preview);
        ViewStub viewStub = (ViewStub) view_root.findViewById(R.id.view_publish);
        // Inflating the stub replaces it in the hierarchy; view_publish keeps the inflated form,
        // which the publish helper fills and onStartLive hides.
        view_publish = viewStub.inflate();
    }

    private void initData() {
        // Without both permissions nothing is built here; the request fired by the check returns
        // to onRequestPermissionsResult, which calls initData again once both are granted.
        if (checkCameraAudioPermission()) {
            if (bundle != null) {
                // The notice passed under "notice_details" stays null when no bundle was given,
                // and is handed to the helper as is.
                mNoticesBean = (XXNoticesBean) bundle.getSerializable("notice_details");
            }
            mPublishHelper = new ModXingXiuPublishHelper(ModXingXiuLivePushActivity.this, view_publish, mNoticesBean, isHorizontalPush);

            if (isHorizontalPush) {
                mPushVideoView = new ModXingXiuPushVideoViewHor(mContext);
            } else {
                mPushVideoView = new ModXingXiuPushVideoViewVertical(mContext);
            }
            // Clearing first keeps a single push view in the container.
            view_preview.removeAllViews();
            view_preview.addView(mPushVideoView);
            initListener();
        }
    }

    private void initListener() {
        mPublishHelper.setOnPublishListener(new ModXingXiuPublishHelper.OnPublishListener() {

            @Override
            public void onStartLive(String title, String roomId, String pushUrl, boolean isImage, String screen_mode) {

                // The cover is read from the helper before removeCover below clears it, so the
                // push view receives it first.
                mPushVideoView.setPushVideoView(sign, title, mPublishHelper.getCover());
                mPushVideoView.startLive(title, roomId, pushUrl, isImage, screen_mode);

                if (mPublishHelper != null) {
                    mPublishHelper.removeCover();
                }

                // Hiding the publish form leaves only the live push view on screen.
                view_publish.setVisibility(View.GONE);
            }


        });
    }

    /**
     * 检查相机和录音权限，未授予时发起请求
     */
    private boolean checkCameraAudioPermission() {
        boolean isPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            int audioPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR is nonzero when
            // either permission is missing; for example 0 | -1 gives -1 and triggers the request.
            if ((cameraPermission | audioPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, CODE_FOR_OPEN_CAMERA);
            } else {
                isPermission = true;
            }
        } else {
            // Below Android M permissions are granted at install time, so no runtime check is
            // made.
            isPermission = true;
        }
        return isPermission;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPublishHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_FOR_OPEN_CAMERA:
                // Both results must be present in the order they were requested, camera then
                // audio, and both must be granted; anything else, including an interrupted request
                // with empty arrays, shows a toast and closes the screen.
                if (grantResults.length > 1 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        permissions[1].equals(Manifest.permission.RECORD_AUDIO) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                } else {
                    CustomToast.showToast(ModXingXiuLivePushActivity.this, R.string.live_error_permission_miss, Toast.LENGTH_SHORT);
                    finish();
                }
                break;
            default:
                // Other request codes belong to the publish helper and are forwarded only once it
                // exists.
                if (mPublishHelper != null) {
                    mPublishHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPushVideoView != null) {
            if (isPushStopped) {
                mPushVideoView.onResume();
                isPushStopped = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The push view is paused only when the whole app has left the foreground, so opening
        // another screen of this app keeps the stream running.
        if (!XXUtil.isAppOnForeground(mContext)) {// 当前应用不在前台
            if (mPushVideoView != null) {
                isPushStopped = true;
                mPushVideoView.onStop();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: it shows the push view's close dialog, created on first use
        // and reused afterwards, and does nothing if no push view was built.
        if (mPushVideoView != null) {
            if (mPushVideoView.closeDialog == null) {
                mPushVideoView.closeDialog = mPushVideoView.getCloseDialog(mContext);
            }
            mPushVideoView.closeDialog.show();
        }
    }

    @Override
    public void goBack() {
        if (mPushVideoView != null) {
            if (mPushVideoView.closeDialog == null) {
                mPushVideoView.closeDialog = mPushVideoView.getCloseDialog(mContext);
            }
            mPushVideoView.closeDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPushVideoView != null) {
            // The push view is torn down before super.onDestroy runs.
            mPushVideoView.onDestroy();
        }
        super.onDestroy();
    }
}
