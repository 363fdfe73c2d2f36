package com.zenbefen.android.factory.comptencentplayer;

/**
 * How a live step went; a success may carry a result, such as the room id.
 */
public abstract class TencentLiveCallback<T> {
    private T result;

    public abstract void onSuccess();

    public abstract void onError(Exception e);

    /** The stream broke off; wifiDisconnect tells whether the network went. */
    public void onStreamError(boolean wifiDisconnect) {
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
