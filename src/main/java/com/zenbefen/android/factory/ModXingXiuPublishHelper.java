/*
 * Runs a live-broadcast publish form that sits inside an existing view tree: it binds the views,
 * fills in a cover and a title, lets the user shoot or pick a photo that is cropped and uploaded
 * as the cover, and tracks a landscape flag and a single selected share icon. The cover comes from
 * the notice bean or, without one, the user avatar, and only a successful upload sets isImage. On
 * start it hands the title, a no-image flag and the screen mode to OnPublishListener, then hides
 * the form. The host activity must forward its onActivityResult and onRequestPermissionsResult
 * calls here, because the photo, crop, upload and permission steps continue there.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.compqiniustorages.interfaces.QiNiuUploadListener;
import com.zenbefen.android.factory.compqiniustorages.rs.UploadTaskExecutor;
import com.zenbefen.android.factory.engine.XXLiveEngine;
import com.zenbefen.android.factory.progress.ProgressHold;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.xxlivebase.R;
import com.zenbefen.android.factory.xxutil.XXUtil;
import com.zenbefen.android.library.MediaSelectorInterface;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.UCropUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

/**
 * One onClick serves every view registered in initListener and tells them apart by id. Any view
 * that matches none of the named ids is treated as a share icon.
 */
public class ModXingXiuPublishHelper implements View.OnClickListener {
    /**
     * Each request code is passed to requestPermission and matched in onRequestPermissionsResult,
     * which runs the matching action again once access is granted.
     */
    private static final int PERMISSION_REQCODE_PICKIMAGE = 101;
    private static final int PERMISSION_REQCODE_TAKEPHOTO = 102;
    /**
     * Loaded in initData; getTitle appends it to the user name when the title field is empty.
     */
    private String title_default = "";
    protected Activity mContext;
    protected Bitmap logo;
    protected View view_root;
    /**
     * These three strings are loaded from resources in initData.
     */
    protected String title = "";
    protected String text = "";
    protected String url = "";
    protected RelativeLayout rl_live_publish;
    protected View iv_publish_image_view_close;
    protected EditText et_publish_title;
    protected ImageView iv_share_qzone;
    protected ImageView iv_share_weixin_pyq;
    protected ImageView iv_share_weixin;
    protected ImageView iv_share_qq;
    protected ImageView iv_share_weibo;
    protected Button btn_publish_start;
    protected RelativeLayout rl_publish_photo_style1;
    protected RelativeLayout rl_publish_photo_style1_rl;
    protected CheckBox xx_live_isScreen;
    private Button btn_publish_select_photo_style1;
    private Button btn_publish_take_style1;
    private ImageView iv_publish_photo_style1;
    private ImageView iv_publish_photo_style2;
    private MediaSelectorUtil mImagePicker;
    /**
     * titleText holds the Editable captured in beforeTextChanged, and editStart and editEnd hold
     * the cursor range read in afterTextChanged.
     */
    private CharSequence titleText;
    private int editStart;
    private int editEnd;
    private OnPublishListener mOnPublishListener;
    /**
     * Set to the notice cover URL by setCoverByUrl or to the upload's remote URL by onFinish.
     * getCover overwrites it with the avatar when it is empty or does not start with "http".
     */
    private String coverImagePath;
    /**
     * Becomes true only when an upload finishes, so a cover taken from the notice bean still gives
     * noImage = true in startLive.
     */
    private boolean isImage = false;
    /**
     * Starts from the constructor's isHorPush and then follows the checkbox on each click;
     * startLive maps it to "landscape" or "vertical".
     */
    private boolean isLandscape = false;
    private String screen_mode = "vertical";
    /**
     * When this is non-null, its cover and title prefill the form and the start button starts
     * enabled.
     */
    private XXNoticesBean mNoticesBean;
    /**
     * The same object as mContext; the permission calls, the cropper and the toasts use this
     * reference.
     */
    private Activity mActivity;

    /**
     * init runs from here, so view_root must already contain every id that initView looks up. The
     * picker is created first, before any click can reach it.
     */
    public ModXingXiuPublishHelper(Activity context, View view_root, XXNoticesBean noticesBean, boolean isHorPush) {
        mContext = context;
        mActivity = context;
        this.view_root = view_root;
        mNoticesBean = noticesBean;
        isLandscape = isHorPush;
        mImagePicker = new MediaSelectorUtil(mActivity);
        init();
    }

    /**
     * The order matters: initListener attaches listeners to the views that initView has just
     * bound.
     */
    public void init() {
        initData();
        initView();
        initListener();
    }

    private void initData() {
        title_default = ResourceUtils.getString(R.string.publisher_title_default);
        title = ResourceUtils.getString(R.string.publisher_title);
        text = ResourceUtils.getString(R.string.publisher_share_content);
        url = ResourceUtils.getString(R.string.publisher_share_url);
    }

    /**
     * style1 is the small 100dp preview shown in the form, and style2 is a full-width square
     * preview that stays hidden until the small area is tapped.
     */
    private void initView() {
        rl_live_publish = (RelativeLayout) view_root.findViewById(R.id.rl_live_publish);
        iv_publish_image_view_close = view_root.findViewById(R.id.iv_publish_image_view_close);
        iv_publish_image_view_close.setVisibility(View.VISIBLE);
        rl_publish_photo_style1 = (RelativeLayout) view_root.findViewById(R.id.rl_publish_photo_style1);
        rl_publish_photo_style1_rl = (RelativeLayout) view_root.findViewById(R.id.rl_publish_photo_style1_rl);
        iv_publish_photo_style2 = (ImageView) view_root.findViewById(R.id.iv_publish_photo_style2);
        XXUtil.setViewLength(iv_publish_photo_style2, Variable.WIDTH, Variable.WIDTH);
        iv_publish_photo_style2.setVisibility(View.GONE);
        et_publish_title = (EditText) view_root.findViewById(R.id.et_publish_title);
        iv_publish_photo_style1 = (ImageView) view_root.findViewById(R.id.iv_publish_photo_style1);
        iv_share_qzone = (ImageView) view_root.findViewById(R.id.iv_share_qzone);
        iv_share_weixin_pyq = (ImageView) view_root.findViewById(R.id.iv_share_weixin_pyq);
        iv_share_weixin = (ImageView) view_root.findViewById(R.id.iv_share_weixin);
        iv_share_qq = (ImageView) view_root.findViewById(R.id.iv_share_qq);
        iv_share_weibo = (ImageView) view_root.findViewById(R.id.iv_share_weibo);
        btn_publish_select_photo_style1 = (Button) view_root.findViewById(R.id.btn_publish_select_photo_style1);
        btn_publish_take_style1 = (Button) view_root.findViewById(R.id.btn_publish_take_style1);
        iv_publish_photo_style1 = (ImageView) view_root.findViewById(R.id.iv_publish_photo_style1);
        iv_publish_photo_style2 = (ImageView) view_root.findViewById(R.id.iv_publish_photo_style2);
        btn_publish_start = (Button) view_root.findViewById(R.id.btn_publish_start);
        xx_live_isScreen = (CheckBox) view_root.findViewById(R.id.xx_live_isScreen);
        // With a notice the cover URL is used and stored as the cover path. Without one, the user
        // avatar is shown under the same two sizes, with the same placeholder, and coverImagePath
        // stays null.
        if (mNoticesBean != null) {
            setCoverByUrl(mNoticesBean.getCover());
        } else {
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, iv_publish_photo_style1, R.mipmap.xx_host_icon_anchor_375, Util.dip2px(100), Util.dip2px(100));
            iv_publish_photo_style1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, iv_publish_photo_style2, R.mipmap.xx_host_icon_anchor_375, Variable.WIDTH, Variable.WIDTH);
            iv_publish_photo_style2.setVisibility(View.GONE);
        }
        // Only platforms returned by ShareUtils make their icon visible. Names must match exactly,
        // and icons whose names are not listed keep the visibility set in the layout.
        ArrayList<IShare> sharePlatsList = ShareUtils.getSharePlats(mContext);
        for (int i = 0; i < sharePlatsList.size(); i++) {
            if (sharePlatsList.get(i).getName().equals("weiXinFriend")) {
                iv_share_weixin.setVisibility(View.VISIBLE);
            } else if (sharePlatsList.get(i).getName().equals("weiXinTimeline")) {
                iv_share_weixin_pyq.setVisibility(View.VISIBLE);
            } else if (sharePlatsList.get(i).getName().equals("qqZone")) {
                iv_share_qzone.setVisibility(View.VISIBLE);
            } else if (sharePlatsList.get(i).getName().equals("qq")) {
                iv_share_qq.setVisibility(View.VISIBLE);
            } else if (sharePlatsList.get(i).getName().equals("sina")) {
                iv_share_weibo.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initListener() {
        iv_publish_image_view_close.setOnClickListener(this);
        iv_share_qzone.setOnClickListener(this);
        iv_share_weixin_pyq.setOnClickListener(this);
        iv_share_weixin.setOnClickListener(this);
        iv_share_qq.setOnClickListener(this);
        iv_share_weibo.setOnClickListener(this);
        btn_publish_start.setOnClickListener(this);
        // The button starts disabled and is enabled by the watcher once the title is non-empty, or
        // right away when a notice is given.
        btn_publish_start.setEnabled(false);
        rl_publish_photo_style1_rl.setOnClickListener(this);
        btn_publish_select_photo_style1.setOnClickListener(this);
        btn_publish_take_style1.setOnClickListener(this);
        xx_live_isScreen.setOnClickListener(this);
        // The watcher is added only after this block, so this setText does not run it, and the
        // button must be enabled here directly.
        if (mNoticesBean != null) {
            et_publish_title.setText(mNoticesBean.getTitle());
            btn_publish_start.setEnabled(true);
        }
        // The length limit and the button state both read titleText, the title's Editable itself, so
        // they see the text after this edit. When it is over 60 characters, the character before
        // the cursor is removed, the cursor is put back at its old start and a toast is shown.
        et_publish_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Because this is the same Editable that afterTextChanged receives, its length in
                // that method is the length after the edit.
                titleText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_publish_title.getSelectionStart();
                editEnd = et_publish_title.getSelectionEnd();
                if (titleText.length() > 60) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_publish_title.setText(s);
                    et_publish_title.setSelection(tempSelection);
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.publisher_title_too_long), Toast.LENGTH_SHORT);
                }
                // The start button follows the title: one or more characters enable it, and an
                // empty field disables it again.
                if (titleText.length() >= 1) {
                    btn_publish_start.setEnabled(true);
                } else {
                    btn_publish_start.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against the bound views at click time. The close icon is checked before
        // the preview area, and the preview area before the start button.
        int id = v.getId();
        if (id == btn_publish_select_photo_style1.getId()) {
            pickFromGallery();
        } else if (id == btn_publish_take_style1.getId()) {
            takePhoto();
        } else if (id == iv_publish_image_view_close.getId()) {
            // Close works in two steps: if the full-size preview is showing it goes back to the
            // small form layout, and only otherwise does it finish the activity.
            if (iv_publish_photo_style2.getVisibility() == View.VISIBLE) {
                rl_live_publish.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                rl_publish_photo_style1.setVisibility(View.VISIBLE);
                iv_publish_photo_style2.setVisibility(View.GONE);
            } else {
                // The isFinishing check means a second tap during shutdown does not call finish
                // again.
                if (!mContext.isFinishing()) {
                    mContext.finish();
                }
            }
        } else if (id == rl_publish_photo_style1_rl.getId()) {
            // Tapping the small cover area switches to the full-width preview on a black
            // background; the close icon reverses this.
            rl_live_publish.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            rl_publish_photo_style1.setVisibility(View.GONE);
            iv_publish_photo_style2.setVisibility(View.VISIBLE);
        } else if (id == btn_publish_start.getId()) {
            startLive();
        } else if (id == xx_live_isScreen.getId()) {
            // isLandscape simply mirrors the checkbox after each click, whatever value the
            // constructor gave it.
            if (xx_live_isScreen.isChecked()) {
                this.isLandscape = true;
            } else {
                this.isLandscape = false;
            }
        } else {
            // A share icon toggles, and resetShareState first clears all five, so at most one is
            // ever selected. For example, with qq selected, tapping qq gives none selected, while
            // tapping weibo gives only weibo.
            boolean isSelected = v.isSelected();
            resetShareState();
            v.setSelected(!isSelected);
        }
    }

    /**
     * Only when the small preview is hidden, this copies style2's layout params into FrameLayout
     * params sized Variable.WIDTH square and applies them.
     */
    private void addCover() {
        FrameLayout.LayoutParams lps = null;
        if (iv_publish_photo_style1.getVisibility() != View.VISIBLE) {
            if (iv_publish_photo_style2.getLayoutParams() != null) {
                lps = new FrameLayout.LayoutParams(iv_publish_photo_style2.getLayoutParams());
            }
            lps.width = Variable.WIDTH;
            lps.height = Variable.WIDTH;
            iv_publish_photo_style2.setLayoutParams(lps);
        }
    }

    /**
     * Hides both previews, detaches them from their parents and nulls both fields. After this, no
     * method that touches the previews can be called, including close, the cover upload and
     * setCoverByUrl.
     */
    public void removeCover() {
        iv_publish_photo_style1.setVisibility(View.GONE);
        iv_publish_photo_style2.setVisibility(View.GONE);
        ViewGroup previewViewGroup1 = (ViewGroup) iv_publish_photo_style1.getParent();
        ViewGroup previewViewGroup2 = (ViewGroup) iv_publish_photo_style2.getParent();
        if (previewViewGroup1 != null) {
            previewViewGroup1.removeView(iv_publish_photo_style1);
        }
        if (previewViewGroup2 != null) {
            previewViewGroup2.removeView(iv_publish_photo_style2);
        }
        iv_publish_photo_style1 = iv_publish_photo_style2 = null;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The picker calls needUserPermission when it cannot proceed. The request uses
        // PERMISSION_REQCODE_TAKEPHOTO, and onRequestPermissionsResult calls takePhoto again once
        // access is granted.
        mImagePicker.takePhotoWithSystemCamera(mContext, new MediaSelectorInterface.CameraPermissionCallback() {
            @Override
            public void needUserPermission() {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceUtils.getString(mContext, R.string.permission_write_storage_rationale), PERMISSION_REQCODE_TAKEPHOTO);
            }
        });
    }

    /**
     * 从相册选择
     */
    private void pickFromGallery() {
        // The picked image comes back through the host's onActivityResult with PICK_IMG_REQCODE.
        mImagePicker.pickOnePhoto();
    }

    /**
     * If the system says a rationale should be shown, a dialog appears first and the permission is
     * requested only when the user taps OK; Cancel has no listener and does nothing. Otherwise the
     * request goes out at once, and its answer arrives through onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            DialogUtil.showCustomDialog(mContext, ResourceUtils.getString(R.string.permission_title_rationale),
                    rationale, ResourceUtils.getString(R.string.label_ok), new DialogUtil.OnDialogClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick() {
                            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
                        }
                    }, true, ResourceUtils.getString(R.string.label_cancel), null, 0);
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
        }
    }


    /**
     * The host activity must forward its results here. Apart from a failed crop, any result other
     * than RESULT_OK is ignored.
     * Codes 76 and 77 go to the picker, which starts the crop; the crop returns with
     * UCrop.REQUEST_CROP and leads to the upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check runs before the RESULT_OK test, because a failed crop does not come back with
        // RESULT_OK.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP://裁剪结果处理
                    handleCropResult(data);
                    break;
                case MediaSelectorInterface.TAKE_PHOTO_REQCODE:
                    // The camera and gallery paths pass the same pairs, {1, 1} and {1024, 1024},
                    // so both crops are set up the same way.
                    mImagePicker.handleTakeResultToCrop(new int[]{1, 1}, new int[]{1024, 1024});
                    break;
                case MediaSelectorInterface.PICK_IMG_REQCODE:
                    mImagePicker.handlePickResultToCrop(data, new int[]{1, 1}, new int[]{1024, 1024});
                    break;
                case UCrop.RESULT_ERROR://裁剪图片失败
                    handleCropError(data);
                    break;
            }
        }
    }

    /**
     * @see #handleCropError
     */
    private void handleCropResult(Intent result) {
        // A null intent or a missing output Uri both end in the same short toast and no upload. A
        // valid Uri calls XXLiveEngine.recoveryPreview and then uploads.
        if (result == null) {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri resultUri = UCropUtil.getUCropResult(result);
        if (null != resultUri) {
            XXLiveEngine.recoveryPreview();
            uploadCover(resultUri);
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        if (result == null) {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        XXLiveEngine.recoveryPreview();
        // The cropper's own error message is preferred and shown as a long toast; without one, the
        // generic short toast is used.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(mActivity, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first grant result is checked, because each request asks for a single permission. A
     * denial, or an empty array from a cancelled request, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQCODE_PICKIMAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                break;
            case PERMISSION_REQCODE_TAKEPHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
        }
    }

    private void uploadCover(final Uri uri) {
        // The loading indicator is hidden in both onFinish and onError, so it stays up until the
        // upload ends either way.
        ProgressHold.showLoading(mActivity, ResourceUtils.getString(mContext, R.string.xx_live_tips_publish_set_cover));
        XXUtil.getQiniuStorageManager(mContext)
                .uploadImg(mContext, 4, uri, new QiNiuUploadListener() {
                    @Override
                    public void onProgress(long totalSize, long uploadedSize) {

                    }

                    @Override
                    public void onStart(UploadTaskExecutor uploadTaskExecutor, String affixId) {

                    }

                    @Override
                    public void onFinish(String remoteUrl) {
                        // The cover path becomes the remote URL, but the preview is decoded from
                        // the local cropped Uri. If decoding throws, the bitmap stays null and
                        // both previews are set to no image.
                        coverImagePath = remoteUrl;
                        isImage = true;
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iv_publish_photo_style1.setImageBitmap(bitmap);
                        iv_publish_photo_style2.setImageBitmap(bitmap);
                        ProgressHold.hideLoading();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ProgressHold.hideLoading();
                        String errorStr = ResourceUtils.getString(mContext, R.string.xx_live_tips_publish_set_cover_error);
                        CustomToast.showToast(mContext, errorStr, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * This uses the same two-size loading as the avatar fallback and stores the URL as the cover
     * path. isImage is left unchanged, so this cover still counts as no image.
     */
    private void setCoverByUrl(final String url) {
        ImageLoaderUtil.loadingImg(mContext, url, iv_publish_photo_style1, R.mipmap.xx_host_icon_anchor_375, Util.dip2px(100), Util.dip2px(100));
        iv_publish_photo_style1.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, url, iv_publish_photo_style2, R.mipmap.xx_host_icon_anchor_375, Variable.WIDTH, Variable.WIDTH);
        iv_publish_photo_style2.setVisibility(View.GONE);
        coverImagePath = url;
    }

    /**
     * 封面图片path
     */
    public String getCover() {
        if (Util.isEmpty(coverImagePath) || !coverImagePath.startsWith("http")) {
            coverImagePath = Variable.MOD_XX_USER_AVATAR;
        }
        return coverImagePath;
    }

    /**
     * 开始直播
     */
    public void startLive() {
        // The room id and push URL are passed as empty strings, and noImage is the opposite of
        // isImage. The form is hidden even when no listener is set.
        String title = getTitle();
        if (mOnPublishListener != null) {
            if(isLandscape){
                screen_mode = "landscape";
            }else{
                screen_mode = "vertical";
            }
            mOnPublishListener.onStartLive(title, "", "", !isImage, screen_mode);
        }
        close();
    }

    /**
     * Only the form's root view is hidden; the activity keeps running.
     */
    protected void close() {
        view_root.setVisibility(View.GONE);
    }

    /**
     * Clears the selection on all five share icons, which keeps the single-selection rule in
     * onClick.
     */
    protected void resetShareState() {
        resetShareState(iv_share_qq);
        resetShareState(iv_share_qzone);
        resetShareState(iv_share_weibo);
        resetShareState(iv_share_weixin);
        resetShareState(iv_share_weixin_pyq);
    }

    private void resetShareState(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
        }
    }

    /**
     * True when any share icon is selected, because getSelectPlatform returns "" when none is.
     */
    public boolean isShare() {
        return !TextUtils.isEmpty(getSelectPlatform());
    }

    /**
     * Icons are checked in a fixed order, qq, qzone, weibo, weixin, then timeline, and the first
     * selected one wins. Its tag is returned trimmed, so a selected icon needs a tag set.
     */
    public String getSelectPlatform() {
        return iv_share_qq.isSelected() ? iv_share_qq.getTag().toString().trim() :
                iv_share_qzone.isSelected() ? iv_share_qzone.getTag().toString().trim() :
                        iv_share_weibo.isSelected() ? iv_share_weibo.getTag().toString().trim() :
                                iv_share_weixin.isSelected() ? iv_share_weixin.getTag().toString().trim() :
                                        iv_share_weixin_pyq.isSelected() ? iv_share_weixin_pyq.getTag().toString().trim() : "";
    }

    /**
     * Sharing adds nothing to the start flow here; it goes through startLive in the same way.
     */
    public void share() {
        startLive();
    }

    /**
     * The logo is decoded from resources on the first call, and later calls return the same cached
     * bitmap.
     */
    public Bitmap getLogo() {
        if (logo == null) {
            logo = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xx_core_logo_live);
        }
        return logo;
    }


    @NonNull
    private String getTitle() {
        // An empty field becomes the user name followed by title_default. The text is not trimmed,
        // so a title of only spaces is sent as it is.
        String title = et_publish_title.getText().toString();
        if (TextUtils.isEmpty(title)) {
            title = Variable.MOD_XX_USER_NAME + title_default;
        }
        return title;
    }

    //直播各种数据回掉
    public interface OnPublishListener {
        /**
         * noImage is true unless an upload has finished, and screen_mode is either "landscape" or
         * "vertical".
         */
        public void onStartLive(String title, String roomId, String pushUrl,
                                boolean noImage, String screen_mode);
    }

    /**
     * Needs to be set before the start button is tapped; otherwise startLive only hides the form.
     */
    public void setOnPublishListener(OnPublishListener l) {
        mOnPublishListener = l;
    }
}
