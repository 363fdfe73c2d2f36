package com.zenbefen.android.factory.comptencentplayer.bean;

/**
 * What a live player reports with a play event: the url it plays.
 */
public class TencentLivePlayInfo {
    public final String url;

    public TencentLivePlayInfo(String url) {
        this.url = url;
    }
}
