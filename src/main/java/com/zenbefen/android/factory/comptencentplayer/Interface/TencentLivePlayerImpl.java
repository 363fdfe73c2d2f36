package com.zenbefen.android.factory.comptencentplayer.Interface;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A live stream player.
 */
public interface TencentLivePlayerImpl {
    void resume();

    void play(String url, TencentLiveCallback callback);

    boolean isPlaying();

    void release();
}
