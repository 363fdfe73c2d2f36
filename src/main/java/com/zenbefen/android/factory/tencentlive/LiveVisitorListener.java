/*
 * Callback a live view uses to report an error to its host.
 */
package com.zenbefen.android.factory.tencentlive;

public interface LiveVisitorListener {
    /**
     * 出错时回调
     * */
    void onViewError();
}
