/*
 * Contract the live screens use to drive a stream player. It covers a view to place, a listener,
 * play with a callback, render settings, seeking, and separate pause and end calls for live and
 * on-demand streams.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A live or on-demand stream player.
 */
public interface TencentLivePlayerImpl {
    View getPlayerView();

    void setLivePlayListener(TencentLivePlayListener listener);

    void play(String url, TencentLiveCallback callback);

    void playtype(int type);

    void setRenderMode(boolean fillScreen);

    void setRenderRotation(int rotation);

    void seekTo(int seconds);

    boolean isPlaying();

    void resume();

    void livePause();

    void vodPause();

    void liveEnd();

    void vodEnd();

    void vodStop();

    void release();
}
