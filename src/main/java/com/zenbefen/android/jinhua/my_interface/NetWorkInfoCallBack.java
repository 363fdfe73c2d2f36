package com.zenbefen.android.jinhua.my_interface;

public interface NetWorkInfoCallBack {
    /**
     * Hands over the service, version and download URL as three plain strings.
     */
    void infoCallBack(String Service, String version, String downLoadUrl);
}
