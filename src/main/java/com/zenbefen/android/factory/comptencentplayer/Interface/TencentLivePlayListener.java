/*
 * Callbacks a player fires on playback events, each with a TencentLivePlayInfo that names the url.
 * TencentLivePlayer calls only onPlay and onPause.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

public interface TencentLivePlayListener {
    void onPlay(TencentLivePlayInfo info);

    void onPause(TencentLivePlayInfo info);

    void onStop(TencentLivePlayInfo info);

    void onBuffer(TencentLivePlayInfo info);

    void onUpdateProgress(TencentLivePlayInfo info);

    void onCompletion(TencentLivePlayInfo info);

    void onVideoSizeChange(TencentLivePlayInfo info);

    void onError(TencentLivePlayInfo info);
}
