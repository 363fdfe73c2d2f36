package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.player.bean.PlayBean;

/**
 * The full-screen player (a stand-in for the renderer, see VideoPlayerBase): it keeps the bean it is
 * given and plays it on play().
 */
public class FullVideoPlayer extends VideoPlayerBase {
    private PlayBean bean;

    public FullVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void setPlayBean(PlayBean bean) {
        this.bean = bean;
    }

    public void play() {
        super.setPlayBean(bean);
    }
}
