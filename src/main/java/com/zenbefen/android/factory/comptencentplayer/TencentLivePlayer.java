/*
 * Implements the player with a plain TextView. play stores the url, marks it playing and reports
 * success at once; every pause, end, stop or release marks it not playing. Each change goes
 * through state, which updates the view's text and fires onPlay or onPause on the listener when
 * one is set. Type, render, rotation and seek calls are accepted and change nothing, so isPlaying
 * reflects only the last play, resume or stop-like call.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayerImpl;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

/**
 * Stand-in for the Tencent live player (a renderer, not rebuilt), loaded by class name: it keeps the
 * url it is told to play and its state, shows them as the text of its view and reports play and
 * pause to its listener.
 */
public class TencentLivePlayer implements TencentLivePlayerImpl {
    private final TextView view;
    private TencentLivePlayListener listener;
    private String url;
    private boolean playing;

    public TencentLivePlayer(Context context) {
        // The application context keeps the view from holding the activity that created the
        // player.
        view = new TextView(context.getApplicationContext());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
    }

    /**
     * The one place where the flag, the label and the listener stay in step. The info carries the
     * current url, which is null if nothing has been played yet.
     */
    private void state(boolean playing) {
        this.playing = playing;
        view.setText((playing ? "播放中 " : "已暂停 ") + url);
        if (listener != null) {
            TencentLivePlayInfo info = new TencentLivePlayInfo(url);
            if (playing) listener.onPlay(info); else listener.onPause(info);
        }
    }

    @Override
    public View getPlayerView() {
        return view;
    }

    @Override
    public void setLivePlayListener(TencentLivePlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void play(String url, TencentLiveCallback callback) {
        this.url = url;
        state(true);
        // The callback is optional. Success is reported on the caller's thread, before play
        // returns.
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void playtype(int type) {
    }

    @Override
    public void setRenderMode(boolean fillScreen) {
    }

    @Override
    public void setRenderRotation(int rotation) {
    }

    @Override
    public void seekTo(int seconds) {
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void resume() {
        state(true);
    }

    @Override
    public void livePause() {
        state(false);
    }

    @Override
    public void vodPause() {
        state(false);
    }

    @Override
    public void liveEnd() {
        state(false);
    }

    @Override
    public void vodEnd() {
        state(false);
    }

    @Override
    public void vodStop() {
        state(false);
    }

    @Override
    public void release() {
        // Only marks the player stopped and notifies onPause. The view and the listener stay in
        // place, so a later play works again.
        state(false);
    }
}
