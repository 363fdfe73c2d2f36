package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;

/**
 * Stand-in for the Tencent live pusher (the camera, microphone and streaming device, not rebuilt),
 * loaded by class name: it keeps what it is told (camera, beauty, mirror, flash, mute, the address
 * pushed to) and shows it as the text of its preview view; a push starts at once.
 */
public class TencentLivePusher implements TencentLivePusherImpl {
    private final TextView preview;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean previewing, front = true, flash, mute, mirror, paused;
    private int beauty;
    private String pushUrl;

    public TencentLivePusher(Context context, boolean landscape) {
        preview = new TextView(context.getApplicationContext());
        preview.setTextColor(Color.WHITE);
        preview.setBackgroundColor(Color.DKGRAY);
    }

    private void show() {
        preview.setText((previewing ? "摄像头预览 " + (front ? "前置" : "后置") : "预览已停")
                + (pushUrl == null ? "" : (paused ? " 推流暂停 " : " 推流中 ") + pushUrl)
                + " 美颜" + beauty + (mirror ? " 镜像" : "") + (flash ? " 闪光灯" : "") + (mute ? " 静音" : ""));
    }

    @Override
    public View getPreviewView() {
        return preview;
    }

    @Override
    public void setPreviewView() {
        previewing = true;
        show();
    }

    @Override
    public void stopPreview() {
        previewing = false;
        show();
    }

    @Override
    public void pausePreview() {
        stopPreview();
    }

    @Override
    public void recoveryPreview() {
        setPreviewView();
    }

    @Override
    public void switchCamera() {
        front = !front;
        show();
    }

    @Override
    public boolean isFrontCamera() {
        return front;
    }

    @Override
    public void switchFlash() {
        flash = !flash;
        show();
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        show();
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        show();
    }

    @Override
    public void beautyFilter(int style, int level) {
        beauty = level;
        show();
    }

    @Override
    public boolean startFilter() {
        return true;
    }

    @Override
    public void setHomeOrientation(int orientation) {
    }

    @Override
    public void setHostRenderRotation(int rotation) {
    }

    /** No frame can be captured without a camera. */
    @Override
    public String captureCurrentFrame() {
        return null;
    }

    @Override
    public void startPushStream(String url, boolean isImage, String screen_mode, final TencentLiveCallback callback) {
        pushUrl = url;
        paused = false;
        show();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void pausePushStream() {
        paused = true;
        show();
    }

    @Override
    public void resumePushStream() {
        paused = false;
        show();
    }

    @Override
    public void stopPushStream() {
        pushUrl = null;
        show();
    }
}
