package com.zenbefen.android.library.rongim;

/**
 * How an IM request went.
 */
public interface IMCallback {
    void onSuccess();

    void onError(Exception e);
}
