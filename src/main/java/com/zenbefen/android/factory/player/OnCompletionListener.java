package com.zenbefen.android.factory.player;

/**
 * Told when the player reaches the end of its video.
 */
public interface OnCompletionListener {
    void onCompletion();
}
