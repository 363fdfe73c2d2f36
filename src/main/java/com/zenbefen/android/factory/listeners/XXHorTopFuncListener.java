package com.zenbefen.android.factory.listeners;

import com.zenbefen.android.factory.bean.XXUserBean;

/**
 * What the live top bar asks of its push view.
 */
public interface XXHorTopFuncListener {
    void showObjectInfoDialog(XXUserBean user);

    void closeVideo();

    void anchorFunc();
}
