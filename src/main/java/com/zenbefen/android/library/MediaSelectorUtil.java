/*
 * Lets an Activity pick images, videos or audio through the Phoenix picker library, or take a
 * photo with the system camera, each started with startActivityForResult under the request codes
 * from MediaSelectorInterface. Every pick method funnels into pickAll, which turns the MIME type
 * into a request code and configures the picker. takePhotoWithSystemCamera stores the target file
 * path in takePhotoTmpFileName, and handleTakePhotoResult later reads it, so the take-result
 * handlers must be called on the same instance after the camera returns. Both result paths can
 * pass the image to UCropUtil.startUCrop instead of returning it, and the cropped image then
 * arrives in a later activity result.
 */
package com.zenbefen.android.library;

import android.Manifest;
import android.app.Activity;
import android.support.v4.content.FileProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体（图片/视频/音频）选择器
 *
 */
public class MediaSelectorUtil implements MediaSelectorInterface {

    /**
     * Every picker, camera and crop screen is launched from this Activity, so its onActivityResult
     * receives all results.
     */
    private Activity mActivity;
    private int appThemeColor = PhoenixOption.THEME_DEFAULT;
    /**
     * Stays empty until takePhotoWithSystemCamera builds a path, and handleTakePhotoResult treats
     * the empty value as no photo taken.
     */
    private String takePhotoTmpFileName = "";

    /**
     * MediaSelectorUtil选择器
     */
    public MediaSelectorUtil(Activity activity) {
        mActivity = activity;
        appThemeColor = PhoenixOption.THEME_DEFAULT;
    }

    /**
     * MediaSelectorUtil选择器
     *
     * @param themeColor 主题色，为0时使用默认主题
     */
    public MediaSelectorUtil(Activity activity, int themeColor) {
        mActivity = activity;
        // A theme color of 0 falls back to the library default instead of being passed to the
        // picker.
        if (themeColor == 0) {
            appThemeColor = PhoenixOption.THEME_DEFAULT;
        } else {
            appThemeColor = themeColor;
        }
    }

    /**
     * 初始化自定义图片加载类
     */
    public static void initWithImageLoader(final ImageLoader selfImageLoader) {
        Phoenix.config().imageLoader(selfImageLoader);
    }

    /**
     * 获取选中的多媒体结果
     *
     * <p>例如：</p>
     * <pre>
     * List<MediaEntity> result = Phoenix.result(intent);
     * //判断结果的文件类型
     * result.get(0).getFileType();
     * //获取结果图片路径
     * result.get(0).getFinalPath();
     * </pre>
     *
     * @param data 反回结果intent
     * @return 选择的多媒体文件
     */
    public static List<MediaEntity> getResult(Intent data) {
        return Phoenix.result(data);
    }

    @Override
    public void pickOnePhoto() {
        // The single-item pick methods pass a fresh empty list, so nothing is preselected.
        pickAll(MimeType.ofImage(), 1, new ArrayList<MediaEntity>());
    }

    @Override
    public void pickMultiplePhoto(final int maxPickNum, final List<MediaEntity> selectedList) {
        pickAll(MimeType.ofImage(), maxPickNum, selectedList);
    }

    @Override
    public void pickOneVideo() {
        pickAll(MimeType.ofVideo(), 1, new ArrayList<MediaEntity>());
    }

    @Override
    public void pickMultipleVideo(final int maxPickNum, final List<MediaEntity> selectedList) {
        pickAll(MimeType.ofVideo(), maxPickNum, selectedList);
    }

    @Override
    public void pickOneAudio() {
        pickAll(MimeType.ofAudio(), 1, new ArrayList<MediaEntity>());
    }

    @Override
    public void pickMultipleAudio(final int maxPickNum, final List<MediaEntity> selectedList) {
        pickAll(MimeType.ofAudio(), maxPickNum, selectedList);
    }

    @Override
    @Deprecated
    public void takePhoto() {
        // This method launches nothing, so no activity result follows it; it only shows a toast.
        Toast.makeText(mActivity, "cannot be called", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takePhotoWithSystemCamera(Context context, MediaSelectorInterface.CameraPermissionCallback callback) {
        // On API 16 and above a missing storage write permission stops the capture. If the
        // callback is null nothing happens, and takePhotoTmpFileName keeps its earlier value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //缺少内存卡存写权限
            if (null != callback) {
                callback.needUserPermission();
            }
        } else {
            // The millisecond timestamp gives each capture a new file name under
            // UCropUtil.getPath, and the stored path is what the take-result handlers read back.
            takePhotoTmpFileName = UCropUtil.getPath(context) + System.currentTimeMillis() + ".jpg";
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(takePhotoTmpFileName);
            //兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0以上通过FileProvider将File转化为Uri
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // The camera is started from mActivity, not from the passed context, so the result
            // goes to mActivity under TAKE_PHOTO_REQCODE.
            mActivity.startActivityForResult(takeIntent, MediaSelectorInterface.TAKE_PHOTO_REQCODE);
        }
    }

    /**
     * A null selectedList becomes an empty list. Any MIME type other than video or audio, for
     * example a combined type, is reported under the image request code.
     */
    private void pickAll(final int mimeType, final int maxPickNum, List<MediaEntity> selectedList) {
        if (null == selectedList) {
            selectedList = new ArrayList<MediaEntity>();
        }
        int reqCode;
        if (mimeType == MimeType.ofVideo()) {
            reqCode = MediaSelectorInterface.PICK_VIDEO_REQCODE;
        } else if (mimeType == MimeType.ofAudio()) {
            reqCode = MediaSelectorInterface.PICK_AUDIO_REQCODE;
        } else {//默认当做图片
            reqCode = MediaSelectorInterface.PICK_IMG_REQCODE;
        }
        // selectedList is passed to the picker as already-picked items, and maxPickNum caps the
        // total; start mode 1 opens the media list.
        Phoenix.with().theme(appThemeColor)
                .fileType(mimeType)
                .maxPickNumber(maxPickNum)
                .spanCount(3)
                .enablePreview(false)// 是否打开预览选项
                .enableCamera(false)// 是否打开相机选项
                .enableCompress(false)// 是否打开压缩选项
                .enableClickSound(false)// 是否开启点击声音
                .pickedMediaList(selectedList)
                .start(mActivity, 1, reqCode);// 1：选择多媒体
    }

    /**
     * Uses Phoenix's own capture mode 2 with compression on, and reports the result under
     * PICK_IMG_REQCODE rather than TAKE_PHOTO_REQCODE.
     */
    private void takePicture(final int mimeType) {
        Phoenix.with().theme(appThemeColor)
                .fileType(mimeType)
                .maxPickNumber(1)
                .enableCompress(true)
                .enablePreview(false)
                .start(mActivity, 2, MediaSelectorInterface.PICK_IMG_REQCODE);// 2：拍照
    }


    /**
     * 处理图片选择回调结果（不裁剪）
     *
     * @return 获取到图片地址，失败时返回"";
     */
    public String handlePickResult(Intent intent) {
        return handlePickResult(intent, false, null, null);
    }

    /**
     * 处理图片选择回调结果（裁剪），外部捕获回调
     */
    public void handlePickResultToCrop(Intent intent, int[] aspectRatio, int[] maxResultSize) {
        handlePickResult(intent, true, aspectRatio, maxResultSize);
    }

    /**
     * Only the first entry of the result is used. A null intent or an empty list returns "". The
     * crop branch also returns "", because the cropped image comes back through the crop screen's
     * result.
     */
    private String handlePickResult(Intent intent, boolean isCrop, int[] aspectRatio, int[] maxResultSize) {
        String result = "";
        if (intent != null) {
            List<MediaEntity> selectList = getResult(intent);
            if (null != selectList && selectList.size() != 0) {
                // Entries whose file type is not 1 always return their path, even when cropping
                // was requested.
                if (selectList.get(0).getFileType() != 1) {
                    result = selectList.get(0).getFinalPath();
                } else {// 头像裁剪
                    if (!isCrop) {
                        result = selectList.get(0).getFinalPath();
                    } else {
                        // Null arguments default to a 1:1 aspect ratio and a 500 by 500 maximum
                        // output size.
                        int[] aspectRatioR = aspectRatio;
                        if (null == aspectRatio) {
                            aspectRatioR = new int[]{1, 1};
                        }
                        int[] maxResultSizeR = maxResultSize;
                        if (null == maxResultSize) {
                            maxResultSizeR = new int[]{500, 500};
                        }
                        File pickedPhoto = new File(selectList.get(0).getFinalPath());
                        // The picker's final path is wrapped as a file Uri and used as the crop
                        // source.
                        Uri sourceUri = Uri.fromFile(pickedPhoto);
                        //单独调用裁剪逻辑，返回到此的activityResult走
                        UCropUtil.startUCrop(mActivity, appThemeColor, sourceUri, aspectRatioR, maxResultSizeR);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 处理图片拍照回调结果（不裁剪）
     *
     * @return 照片Uri，没有拍照时返回null
     */
    public Uri handleTakeResult() {
        return handleTakePhotoResult(false, null, null);
    }

    /**
     * 处理图片拍照回调结果（裁剪），外部捕获回调
     */
    public void handleTakeResultToCrop(final int[] aspectRatio, final int[] maxResultSize) {
        handleTakePhotoResult(true, aspectRatio, maxResultSize);
    }

    private Uri handleTakePhotoResult(boolean isCrop, final int[] aspectRatio, final int[] maxResultSize) {
        Uri result = null;
        // An empty path means no capture was started on this instance, so null is returned without
        // building a Uri.
        if ("".equals(takePhotoTmpFileName)) {
            return result;
        }
        File cameraSaveFile = new File(takePhotoTmpFileName);
        // The Uri is built only from the stored path; the file itself is not checked.
        result = Uri.fromFile(cameraSaveFile);
        if (isCrop) {
            int[] aspectRatioR = aspectRatio;
            if (null == aspectRatio) {
                aspectRatioR = new int[]{1, 1};
            }
            int[] maxResultSizeR = maxResultSize;
            if (null == maxResultSize) {
                maxResultSizeR = new int[]{500, 500};
            }
            //单独调用裁剪逻辑，返回到此的activityResult走
            UCropUtil.startUCrop(mActivity, appThemeColor, result, aspectRatioR, maxResultSizeR);
            // When cropping, null is returned because the cropped image is delivered later through
            // the crop screen's activity result.
            result = null;
        }
        return result;
    }


}
