/*
 * Lets page JavaScript read the user id that was passed in at construction.
 */
package com.zenbefen.android.jinhua.helper;

import android.webkit.JavascriptInterface;

public class AndroidWebViewInterface {

    String userId;

    public AndroidWebViewInterface(String userId){
        this.userId = userId;
    }

    /**
     * Only annotated methods are callable from JavaScript, and WebView runs those calls off the UI
     * thread.
     */
    @JavascriptInterface
    public String doFromJS() {
        return this.userId;
    }
}
