package com.zenbefen.android.factory.interfaces;

/**
 * The answer of an asynchronous request: the response text, or an error message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String error);
}
