/*
 * Contract for the host's camera and stream push. It covers preview control, starting, pausing and
 * stopping the push with a callback that reports the outcome, and camera settings such as beauty,
 * mirror, mute, flash and orientation. startFilter returns whether the filter could be turned on.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * The camera and the stream it pushes to the live server.
 */
public interface TencentLivePusherImpl {
    void setPushPauseImg(Bitmap bitmap);

    void startPushStream(String url, boolean isFry, String screenMode, TencentLiveCallback callback);

    void stopPushStream();

    void stopPreview();

    void pausePreview();

    void recoveryPreview();

    void pausePushStream();

    void resumePushStream();

    boolean startFilter();

    View getPreviewView();

    void setPreviewView();

    void beautyFilter(int style, int level);

    void switchCamera();

    void setMirror(boolean mirror);

    void setMute(boolean mute);

    boolean isFrontCamera();

    void switchFlash();

    void setHomeOrientation(int orientation);

    void setHostRenderRotation(int rotation);

    String captureCurrentFrame();
}
