package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A camera and microphone live pusher.
 */
public interface TencentLivePusherImpl {
    View getPreviewView();

    void setPreviewView();

    void stopPreview();

    void pausePreview();

    void recoveryPreview();

    void switchCamera();

    boolean isFrontCamera();

    void switchFlash();

    void setMute(boolean mute);

    void setMirror(boolean mirror);

    void beautyFilter(int style, int level);

    boolean startFilter();

    void setHomeOrientation(int orientation);

    void setHostRenderRotation(int rotation);

    String captureCurrentFrame();

    void startPushStream(String url, boolean isImage, String screen_mode, TencentLiveCallback callback);

    void pausePushStream();

    void resumePushStream();

    void stopPushStream();
}
