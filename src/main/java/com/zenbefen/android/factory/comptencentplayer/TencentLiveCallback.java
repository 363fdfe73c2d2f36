package com.zenbefen.android.factory.comptencentplayer;

/**
 * The answer of a live player or pusher call, with its result when it has one.
 */
public abstract class TencentLiveCallback<T> {
    private T result;

    public abstract void onSuccess();

    public abstract void onError(Exception e);

    /** The stream broke; isConnect: it cannot come back by itself. */
    public void onStreamError(boolean isConnect) {
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
