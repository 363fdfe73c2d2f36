package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;

/**
 * Stand-in for the camera and streaming device (not rebuilt): it keeps the state the host sets
 * (camera, beauty, mirror, mute, flash, pushing or paused) and shows it in a plain preview view.
 * A push starts for an rtmp:// address and fails for any other.
 */
public class TencentLivePusher implements TencentLivePusherImpl {
    /**
     * Main-thread handler, so push callbacks run after startPushStream has returned.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mPreview;
    private final boolean landscape;
    /**
     * Public so the host can read the state directly. frontCamera and mirror start true; the other
     * flags start false.
     */
    public boolean previewing, pushing, paused, frontCamera = true, mirror = true, mute, flash;
    public int beautyStyle, beautyLevel;
    public String pushUrl, screenMode;
    public Bitmap pauseImg;

    public TencentLivePusher(Context context, boolean landscape) {
        this.landscape = landscape;
        mPreview = new TextView(context);
        mPreview.setBackgroundColor(Color.DKGRAY);
        mPreview.setTextColor(Color.WHITE);
        mPreview.setGravity(Gravity.CENTER);
        show();
    }

    /**
     * Builds the label from the state. A front camera in portrait, pushing, paused, with the
     * preview on, gives "CAMERA FRONT PAUSED"; with the preview off, " OFF" is appended.
     */
    private void show() {
        mPreview.setText("CAMERA " + (frontCamera ? "FRONT" : "BACK") + (landscape ? " LANDSCAPE" : "")
                + (pushing ? (paused ? " PAUSED" : " LIVE") : "") + (previewing ? "" : " OFF"));
    }

    @Override
    public void setPushPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    @Override
    public void startPushStream(final String url, boolean isFry, String screenMode, final TencentLiveCallback callback) {
        // A null url or any other scheme leaves the state as it was and only reports an error.
        final boolean ok = url != null && url.startsWith("rtmp://");
        if (ok) {
            pushUrl = url;
            this.screenMode = screenMode;
            pushing = true;
            paused = false;
            show();
        }
        // Posted even on failure, so the callback is never called inside this method. A null
        // callback makes the posted task throw on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(new Exception("cannot push to " + url));
                }
            }
        });
    }

    @Override
    public void stopPushStream() {
        // Clears paused as well, so the label shows neither LIVE nor PAUSED.
        pushing = false;
        paused = false;
        show();
    }

    @Override
    public void stopPreview() {
        previewing = false;
        show();
    }

    @Override
    public void pausePreview() {
        // Same effect as stopPreview here: both only clear previewing.
        previewing = false;
        show();
    }

    @Override
    public void recoveryPreview() {
        previewing = true;
        show();
    }

    @Override
    public void pausePushStream() {
        // Sets paused even when not pushing; the label shows PAUSED only while pushing is true.
        paused = true;
        show();
    }

    @Override
    public void resumePushStream() {
        paused = false;
        show();
    }

    /** Turns the beauty filter on, as the push view's beauty switch does (style 7, level 3). */
    @Override
    public boolean startFilter() {
        // With the preview off, nothing is stored and false is returned.
        if (previewing) {
            beautyFilter(7, 3);
        }
        return previewing;
    }

    @Override
    public View getPreviewView() {
        return mPreview;
    }

    @Override
    public void setPreviewView() {
        previewing = true;
        show();
    }

    @Override
    public void beautyFilter(int style, int level) {
        beautyStyle = style;
        beautyLevel = level;
    }

    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
        // Flash resets on each camera switch, so switchFlash starts from off for the new camera.
        flash = false;
        show();
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public void switchFlash() {
        // Only toggles the field; the label does not show the flash.
        flash = !flash;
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
}
