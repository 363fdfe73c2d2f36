package com.zenbefen.android.factory.listeners;

/**
 * Whether a follow or unfollow was accepted.
 */
public interface AttentionListener {
    void next(boolean isSuccess);
}
