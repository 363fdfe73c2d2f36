package com.zenbefen.android.library.rongim.bean;

/**
 * Hears the messages of the live's group.
 */
public interface XXIMListener {
    void onNewMessage(XXIMMessage message);
}
