package com.zenbefen.android.factory.player;

/**
 * What a player asks of the screen holding it.
 */
public interface VideoPlayListener {
    void loadVideoUrl(String url);

    void fullScreen();

    void share();

    void comment();

    void back();
}
