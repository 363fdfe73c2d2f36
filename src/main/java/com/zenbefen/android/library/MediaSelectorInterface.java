package com.zenbefen.android.library;

import android.content.Context;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.List;

/**
 * 多媒体（图片/视频/音频）选择器来源接口
 *
 */
public interface MediaSelectorInterface {

    /**
     * These codes are passed to startActivityForResult, and onActivityResult tells which picker
     * returned by comparing requestCode against them, so the four values must stay distinct.
     */
    int TAKE_PHOTO_REQCODE = 76;
    int PICK_IMG_REQCODE = 77;
    int PICK_VIDEO_REQCODE = 78;
    int PICK_AUDIO_REQCODE = 79;

    /**
     * 拍照权限回调
     */
    interface CameraPermissionCallback {

        /**
         * 用户没有内存卡存写权限
         */
        void needUserPermission();
    }

    /**
     * 选择1张图片
     */
    void pickOnePhoto();

    /**
     * 选择多张图片
     *
     * @param maxPickNum 最多选择图片个数
     * @param selectedList 已经选择的图片列表（最后返回的列表包含selectedList）
     */
    void pickMultiplePhoto(int maxPickNum, List<MediaEntity> selectedList);

    /**
     * 选择1个视频
     */
    void pickOneVideo();

    /**
     * 选择多个视频
     *
     * @param maxPickNum 最多选择视频个数
     * @param selectedList 已经选择的视频列表（最后返回的列表包含selectedList）
     */
    void pickMultipleVideo(int maxPickNum, List<MediaEntity> selectedList);

    /**
     * 选择1个音频
     */
    void pickOneAudio();

    /**
     * 选择多个音频
     *
     * @param maxPickNum 最多选择音频个数
     * @param selectedList 已经选择的音频列表（最后返回的列表包含selectedList）
     */
    void pickMultipleAudio(int maxPickNum, List<MediaEntity> selectedList);

    /**
     * @deprecated use takePhotoWithSystemCamera
     * 利用SDK自带相机照相
     */
    @Deprecated
    void takePhoto();

    /**
     * 利用系统自带相机照相
     *
     * @param context 可能需要内存卡存写权限来保存照片，所以需要为页面Context，取权限
     * @param callback 缺少权限时的回调，可为空
     */
    void takePhotoWithSystemCamera(Context context, CameraPermissionCallback callback);

}
