package com.zenbefen.android.factory.listeners;

/**
 * Whether a reservation or its cancel was accepted.
 */
public interface ReverserCallbackListener {
    void onResult(boolean result);
}
