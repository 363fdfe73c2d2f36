/*
 * Callback interface that receives three strings: service, version and download URL.
 */
package com.zenbefen.android.jinhua.my_interface;

public interface NetWorkInfoCallBack {
    void infoCallBack(String service, String version, String downLoadUrl);
}
