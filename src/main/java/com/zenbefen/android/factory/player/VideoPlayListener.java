package com.zenbefen.android.factory.player;

/**
 * The host screen's side of the player's controls.
 */
public interface VideoPlayListener {
    void loadVideoUrl(String url);

    void fullScreen();

    void share();

    void comment();

    void back();
}
